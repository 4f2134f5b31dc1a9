package unnamed;

/**
 * Result of a withdrawal request (/api/withdraw/apply), built off the main thread and shown by
 * DelayedTask's default branch. amount is in fen, balance is the coin balance after the request.
 */
public final class WithdrawApplyResult {
    public final int amount;
    public final boolean success;
    public final int balance;
    /** SUCCESS, PENDING, REVIEW or FAILED; "" when the server gave none. */
    public final String status;
    public final int deductCoins;
    public final String message;
    public final boolean loginRequired;

    public WithdrawApplyResult(int amount, boolean success, int balance, String status, int deductCoins, String message, boolean loginRequired) {
        this.amount = amount;
        this.success = success;
        this.balance = balance;
        this.status = status;
        this.deductCoins = deductCoins;
        this.message = message;
        this.loginRequired = loginRequired;
    }
}
