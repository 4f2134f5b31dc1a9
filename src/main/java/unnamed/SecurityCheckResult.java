package unnamed;

/**
 * The environment guard's verdict: passed, or the reason it did not.
 */
public final class SecurityCheckResult {
    public final boolean passed;
    public final String message;

    public SecurityCheckResult(boolean passed, String message) {
        this.passed = passed;
        this.message = message == null ? "" : message;
    }
}
