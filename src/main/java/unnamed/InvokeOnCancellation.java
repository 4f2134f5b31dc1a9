/*
 * Forwards a cancellation cause to a JobNode at most once. Both invoke and onFailure go through a
 * compare-and-set on the volatile _invoked flag, so repeated or concurrent calls reach the handler
 * only once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnCancellation extends CancellationHandler {
    public static final AtomicIntegerFieldUpdater invokedUpdater;
    private volatile int _invoked;
    public final JobNode handler;
    
    public InvokeOnCancellation(final JobNode handler) {
        super();
        this.handler = handler;
        this._invoked = 0;
    }
    
    @Override
    public Object invoke(final Object o) {
        this.onFailure((Throwable)o);
        return ElementKey.UNIT;
    }
    
    @Override
    public void onFailure(final Throwable t) {
        // Only the first call passes the cause on to the handler
        if (InvokeOnCancellation.invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(t);
        }
    }
    
    static {
        // The field name is given as a string, so renaming _invoked breaks this at class load.
        invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancellation.class, "_invoked");
    }
}
