/*
 * Runnable for reward ad events on a BenefitPage. Every mode removes the ad loading overlay. Each
 * mode other than 1 also claims the reward for the payload's attempt id, passing false.
 */
package unnamed;

public final class RewardAdEventTask implements Runnable {
    public final int mode;
    public final RewardAdAttempt holder;

    public RewardAdEventTask(RewardAdAttempt attempt, int i) {
        this.mode = i;
        this.holder = attempt;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // holder.target must be a BenefitPage and holder.payload an AdRewardStart.
                BenefitPage benefitPage = (BenefitPage) this.holder.target;
                ActivityUtils.removeAdLoadingOverlay(benefitPage.activity);
                // The overlay is removed first, so it is gone before claimReward runs.
                benefitPage.claimReward(((AdRewardStart) this.holder.payload).attemptId, false);
                return;
            case 1:
                // Mode 1 only removes the overlay and never reads the payload.
                ActivityUtils.removeAdLoadingOverlay(((BenefitPage) this.holder.target).activity);
                return;
            default:
                BenefitPage benefitPage2 = (BenefitPage) this.holder.target;
                ActivityUtils.removeAdLoadingOverlay(benefitPage2.activity);
                benefitPage2.claimReward(((AdRewardStart) this.holder.payload).attemptId, false);
                return;
        }
    }
}
