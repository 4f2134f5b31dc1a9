package unnamed;

/** What the ANR monitor starts with (AnrMonitor.init, MultiTaskRunnable's stack-file sweep). */
public final class InitParams {
    /** A Context; the dump and stack directories default to tktp_anr under its cache dir. */
    public Object context;
    /** Where native stack dumps go; empty for the default. */
    public String dumpDir;
    /** Where collected stack files are kept (and expire after 7 days); empty for the default. */
    public String stackCacheDir;
    public boolean collectStacks;
}
