package unnamed;

/**
 * The reward video's listener side for one attempt: the benefit page (target) and the attempt's
 * AdRewardStart (payload). The ad callbacks reach the page through RewardAdEventTask (shown, closed,
 * rewarded) and DelayedTask 25 (failed), which read these two.
 */
public final class RewardAdAttempt {
    public final int kind;
    public final Object target;
    public final Object payload;

    public RewardAdAttempt(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
