package unnamed;

import java.io.Serializable;

/** A failed result passed to resumeWith (kotlin's Result.Failure). */
public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
