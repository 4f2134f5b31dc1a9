package com.garrilor.yhsp;

import android.content.Context;
import android.os.Debug;

import unnamed.DeviceEnvironmentUtils;
import unnamed.SecurityCheckResult;

/**
 * The environment check run before sign-in, rewards and on start: the native guard first, then the
 * Java-side checks. The first failing check names the reason.
 */
public final class EnvironmentGuard {
    private EnvironmentGuard() {
    }

    public static SecurityCheckResult checkEnvironment(Context context) {
        boolean nativeTrusted;
        try {
            nativeTrusted = SecurityNative.isEnvironmentTrusted();
        } catch (LinkageError e) {
            // A missing or unloadable security library is itself a tampered install.
            return new SecurityCheckResult(false, "Security library unavailable");
        }
        if (!nativeTrusted) {
            return new SecurityCheckResult(false, "Debugger, root or hook framework detected");
        }
        if (DeviceEnvironmentUtils.isRooted()) {
            return new SecurityCheckResult(false, "Rooted device detected");
        }
        if (DeviceEnvironmentUtils.isHooked()) {
            return new SecurityCheckResult(false, "Hook framework detected");
        }
        if (Debug.isDebuggerConnected()) {
            return new SecurityCheckResult(false, "Debugger attached");
        }
        if (DeviceEnvironmentUtils.isAutoClick(context)) {
            return new SecurityCheckResult(false, "Auto-click Accessibility service enabled");
        }
        return new SecurityCheckResult(true, "");
    }
}
