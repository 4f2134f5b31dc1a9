// Stand-in for the SDK class com.byazt.lsx.a (not used here; its internal calls do nothing).
package com.byazt.lsx;

public final class a {
    public static void a(j target) {
    }
}
