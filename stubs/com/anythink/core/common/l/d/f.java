// Stand-in for an internal class of the ad SDK and its nested a (obfuscated names kept as the
// caller spells them); MultiTask case 12 only passes them on to d.a. Nothing in the app makes one.
package com.anythink.core.common.l.d;

public class f {
    public static class a {
    }
}
