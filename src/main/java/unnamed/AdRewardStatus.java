package unnamed;

/**
 * The answer to a reward claim (ad reward or mini program): coins after it, the reward given, the
 * cooldown, the server's message, success, and whether the session had expired.
 */
public final class AdRewardStatus {
    public final int coins;
    public final int reward;
    public final int cooldownSeconds;
    public final String message;
    public final boolean ok;
    public final boolean sessionExpired;

    public AdRewardStatus(int coins, int reward, int cooldownSeconds, String message, boolean ok, boolean sessionExpired) {
        this.coins = coins;
        this.reward = reward;
        this.cooldownSeconds = cooldownSeconds;
        this.message = message == null ? "" : message;
        this.ok = ok;
        this.sessionExpired = sessionExpired;
    }

    /** No claim was made or no answer came. */
    public static AdRewardStatus unavailable() {
        return new AdRewardStatus(0, 0, 0, "", false, false);
    }
}
