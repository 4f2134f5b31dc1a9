package unnamed;

/** Holds the one AppInfo of the process. */
public final class AppInfoProvider {
    private static final AppInfo info = new AppInfo();

    public static AppInfo getInfo() {
        return info;
    }
}
