// Stand-in for the ad SDK's constants: the local-extra keys for an ad's size.
package com.anythink.core.api;

public final class ATAdConst {
    public static final class KEY {
        public static final String AD_WIDTH = "key_width";
        public static final String AD_HEIGHT = "key_height";
    }
}
