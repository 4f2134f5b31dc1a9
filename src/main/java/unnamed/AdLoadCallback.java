package unnamed;

import java.util.concurrent.CancellationException;

/** The cancellation of a job (kotlinx JobCancellationException): message, cause and the job. */
public final class AdLoadCallback extends CancellationException {
    public final AdHostImpl job;

    public AdLoadCallback(String message, Throwable cause, AdHostImpl job) {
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
