/*
 * Wraps a Throwable with an int flag that callers change atomically through the shared static
 * handledUpdater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ErrorHolder {
    public static final AtomicIntegerFieldUpdater<ErrorHolder> handledUpdater = AtomicIntegerFieldUpdater.newUpdater(ErrorHolder.class, "_handled");
    /**
     * newUpdater needs this exact field name and a volatile int, or class initialisation fails.
     */
    private volatile int _handled = 0;
    public final Throwable cause;

    public ErrorHolder(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "[" + this.cause + ']';
    }
}
