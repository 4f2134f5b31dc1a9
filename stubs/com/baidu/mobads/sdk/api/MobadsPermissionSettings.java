// Stand-in for the Baidu ad SDK's permission settings (AdSdkHelper calls it by reflection; nothing
// to switch here).
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    public static void setPermissionAppUpdate(boolean allowed) {
    }
}
