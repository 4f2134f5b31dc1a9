package unnamed;

import android.content.Context;

/** What the app tells its reporting code about itself. */
public final class AppInfo {
    public Context context;
    // The sign-in service's app key for this app, the hash of its signing key, and its package.
    public String appId;
    public String keyHash;
    public String packageName;
}
