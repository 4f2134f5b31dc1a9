/*
 * Holds one parsed withdrawal record. The constructor stores each argument as given, so keeping
 * strings non-null is up to the code that builds it.
 */
package unnamed;

/** One withdrawal record from /api/withdraw/logs. Strings are never null ("" when absent). */
public final class WithdrawLogEntry {
    public final String businessKey;
    /** In fen. */
    public final int amount;
    public final int deductedCoins;
    /** SUCCESS, PENDING, REVIEW or FAILED. */
    public final String status;
    public final boolean refunded;
    /**
     * riskScore and riskReason are stored as received, with no range or content check here.
     */
    public final int riskScore;
    public final String riskReason;
    /**
     * The three timestamps stay unparsed strings, in whatever form the server sent them.
     */
    public final String createdAt;
    public final String updatedAt;
    public final String paidAt;

    public WithdrawLogEntry(String businessKey, int amount, int deductedCoins, String status, boolean refunded,
                            int riskScore, String riskReason, String createdAt, String updatedAt, String paidAt) {
        this.businessKey = businessKey;
        this.amount = amount;
        this.deductedCoins = deductedCoins;
        this.status = status;
        this.refunded = refunded;
        this.riskScore = riskScore;
        this.riskReason = riskReason;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.paidAt = paidAt;
    }
}
