package unnamed;

/** Hands a finished ad-reward claim to the benefit page on the main thread (AdRewardUpdateTask 1). */
public final class BenefitClaimResultTask implements Runnable {
    public final BenefitPage page;
    public final String attemptId;
    public final boolean automatic;
    public final RiskReportResult risk;
    public final AdRewardStatus status;

    public BenefitClaimResultTask(BenefitPage page, String attemptId, boolean automatic, RiskReportResult risk, AdRewardStatus status) {
        this.page = page;
        this.attemptId = attemptId;
        this.automatic = automatic;
        this.risk = risk;
        this.status = status;
    }

    @Override
    public final void run() {
        // The attempt leaves the in-flight set first, so a later resume may claim it again.
        page.inFlightAttempts.remove(attemptId);
        page.handleAdResult(attemptId, automatic, risk, status);
    }
}
