package unnamed;

/** The answer to a risk report (AppUiHelper.reportRisk): reported or not, the HTTP status (0: no answer) and message. */
public final class RiskReportResult {
    public final boolean riskReported;
    public final int status;
    public final String message;

    public RiskReportResult(boolean riskReported, int status, String message) {
        this.riskReported = riskReported;
        this.status = status;
        this.message = message == null ? "" : message;
    }
}
