package unnamed;

/**
 * The benefit state from /api/benefit/status or /api/benefit/sign-in: coins, the reward just given,
 * the daily sign-in reward, the server's business date and whether today's sign-in is done. ready
 * says the reply carried the state; loggedOut that the session is gone.
 */
public final class BenefitStatus {
    public final int coins;
    public final int reward;
    public final int signInReward;
    public final String businessDate;
    public final boolean signedInToday;
    public final boolean ready;
    public final boolean loggedOut;

    public BenefitStatus(int coins, int reward, int signInReward, String businessDate, boolean signedInToday,
                     boolean ready, boolean loggedOut) {
        this.coins = coins;
        this.reward = reward;
        this.signInReward = signInReward;
        this.businessDate = businessDate == null ? "" : businessDate;
        this.signedInToday = signedInToday;
        this.ready = ready;
        this.loggedOut = loggedOut;
    }
}
