package unnamed;

/** One loaded page of coin logs with the current coins and the server's total row count. */
public final class CoinLogPage {
    public final CoinLogRecord[] items;
    public final int balance;
    public final int total;
    public final boolean success;
    public final boolean loginRequired;

    public CoinLogPage(CoinLogRecord[] items, int balance, int total, boolean success, boolean loginRequired) {
        this.items = items;
        this.balance = balance;
        this.total = total;
        this.success = success;
        this.loginRequired = loginRequired;
    }
}
