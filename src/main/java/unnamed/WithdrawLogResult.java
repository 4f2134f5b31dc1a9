package unnamed;

/** The withdrawal records WithdrawLogTask loaded; ActionRunnable case 1 shows them. */
public final class WithdrawLogResult {
    /** Never null; empty when nothing was loaded. */
    public final WithdrawLogEntry[] records;
    public final boolean success;
    public final boolean loginRequired;

    public WithdrawLogResult(WithdrawLogEntry[] records, boolean success, boolean loginRequired) {
        this.records = records;
        this.success = success;
        this.loginRequired = loginRequired;
    }
}
