package unnamed;

import java.util.concurrent.CancellationException;

/** The cancellation of a job (kotlinx JobCancellationException): message, cause and the job. */
public final class JobCancellationException extends CancellationException {
    public final JobSupport job;

    public JobCancellationException(String message, Throwable cause, JobSupport job) {
        super(message);
        this.job = job;
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "; job=" + job;
    }
}
