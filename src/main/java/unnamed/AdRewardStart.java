package unnamed;

/**
 * The answer to /api/benefit/ad-reward/start: the attempt, the ad to show for it, the cooldown,
 * the server's message, success, and whether the session had expired. Its string fields are never
 * null.
 */
public final class AdRewardStart {
    public final String attemptId;
    public final String adProvider;
    public final String adPlacementId;
    public final String adScenarioId;
    public final String adExtraData;
    public final String accountId;
    public final int cooldownSeconds;
    public final String message;
    public final boolean success;
    public final boolean sessionExpired;

    /**
     * Null strings become empty strings. The cooldown and the two flags are stored as given.
     */
    public AdRewardStart(String attemptId, String adProvider, String adPlacementId, String adScenarioId, String adExtraData, String accountId, int cooldownSeconds, String message, boolean success, boolean sessionExpired) {
        attemptId = attemptId == null ? "" : attemptId;
        adProvider = adProvider == null ? "" : adProvider;
        adPlacementId = adPlacementId == null ? "" : adPlacementId;
        adScenarioId = adScenarioId == null ? "" : adScenarioId;
        adExtraData = adExtraData == null ? "" : adExtraData;
        accountId = accountId == null ? "" : accountId;
        message = message == null ? "" : message;
        this.attemptId = attemptId;
        this.adProvider = adProvider;
        this.adPlacementId = adPlacementId;
        this.adScenarioId = adScenarioId;
        this.adExtraData = adExtraData;
        this.accountId = accountId;
        this.cooldownSeconds = cooldownSeconds;
        this.message = message;
        this.success = success;
        this.sessionExpired = sessionExpired;
    }

    /**
     * All text blank, no cooldown, and neither success nor sessionExpired.
     */
    public static AdRewardStart empty() {
        return new AdRewardStart("", "", "", "", "", "", 0, "", false, false);
    }
}
