// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.network.e (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.network;

import java.io.File;

public class e {
    public interface a {
    }

    public interface b {
    }

    public static void c(b callback, Exception error) {
    }

    public static void d(b callback, Exception error) {
    }

    public static void e(e target, String first, String second, b callback) {
    }

    public static void f(e target, String value, b callback) {
    }

    public static void h(e target, String first, String second, a callback) {
    }

    public static void i(a callback, Exception error, File file) {
    }
}
