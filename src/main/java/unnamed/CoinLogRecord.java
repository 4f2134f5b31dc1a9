package unnamed;

/** One coin log row from /api/coin/logs; CoinLogsLoader fills the fields. */
public final class CoinLogRecord {
    /** "income" or "expense". */
    public String changeType = "";
    public int amount;
    public int balance;
    public String remark = "";
    public String createdAt = "";
}
