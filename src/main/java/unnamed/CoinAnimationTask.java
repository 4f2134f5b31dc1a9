package unnamed;

/**
 * Passes the stored index and the status's value to animateCoins.
 */
public final class CoinAnimationTask implements Runnable {
    public final BenefitPage animator;
    public final int index;
    public final AdRewardStatus status;
    public final int type;

    public CoinAnimationTask(BenefitPage coinAnimator, int index, AdRewardStatus adRewardStatus, int type) {
        this.type = type;
        this.animator = coinAnimator;
        this.index = index;
        this.status = adRewardStatus;
    }

    @Override
    public final void run() {
        // Every type ends in the same animateCoins call. status.coins is read when run() executes,
        // not when the task is built.
        switch (this.type) {
            case 0:
                this.animator.animateCoins(this.index, this.status.coins);
                return;
            default:
                this.animator.animateCoins(this.index, this.status.coins);
                return;
        }
    }
}
