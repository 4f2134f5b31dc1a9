package unnamed;

/** A job handler that runs as soon as the job starts cancelling, not only when it completes. */
public abstract class CancellationHandler extends JobNode {
}
