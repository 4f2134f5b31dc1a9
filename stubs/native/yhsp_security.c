/*
 * Stand-in for the app's native guard libyhsp_security.so (not available here). It implements only
 * SecurityNative.isEnvironmentTrusted with the plain checks such a guard makes: a tracer attached
 * to this process, su binaries on Android's paths, hooking libraries mapped into this process.
 * appSecret is not implemented. Built by the build with gcc and the JDK's jni.h.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static int tracer_attached(void) {
    FILE *f = fopen("/proc/self/status", "r");
    char line[256];
    int traced = 0;
    if (f == NULL) return 0;
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, "TracerPid:", 10) == 0) {
            int pid = 0;
            sscanf(line + 10, "%d", &pid);
            traced = pid != 0;
            break;
        }
    }
    fclose(f);
    return traced;
}

static int su_present(void) {
    static const char *paths[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};
    for (size_t i = 0; i < sizeof paths / sizeof paths[0]; i++) {
        if (access(paths[i], F_OK) == 0) return 1;
    }
    return 0;
}

static int hook_mapped(void) {
    static const char *names[] = {"frida", "xposed", "substrate", "lsposed", "libriru"};
    FILE *f = fopen("/proc/self/maps", "r");
    char line[1024];
    int found = 0;
    if (f == NULL) return 0;
    while (!found && fgets(line, sizeof line, f) != NULL) {
        for (size_t i = 0; i < sizeof names / sizeof names[0]; i++) {
            if (strstr(line, names[i]) != NULL) { found = 1; break; }
        }
    }
    fclose(f);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_garrilor_yhsp_SecurityNative_isEnvironmentTrusted(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    return (tracer_attached() || su_present() || hook_mapped()) ? JNI_FALSE : JNI_TRUE;
}
