/*
 * Loads the yhsp_security native library on class initialization and exposes two static native
 * methods.
 */
package com.garrilor.yhsp;

final class SecurityNative {
    static {
        System.loadLibrary("yhsp_security");
    }

    private SecurityNative() {
    }

    public static native boolean isEnvironmentTrusted();

    public static native String appSecret();
}
