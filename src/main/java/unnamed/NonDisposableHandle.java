/*
 * Gives one shared handle that does nothing: cancel has no effect, and handleError returns false,
 * so the error is reported as not handled.
 */
package unnamed;

public final class NonDisposableHandle implements Cancellable, ErrorHandler {

    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final void cancel() {}
    @Override
    public final boolean handleError(Throwable error) {
        return false;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
