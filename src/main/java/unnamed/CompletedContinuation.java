/*
 * Immutable value holder for a finished continuation: a result plus an optional cancellation
 * callback, resume token and cancel cause. Equality, hashing and the text form all cover exactly
 * these four fields, so two instances with equal fields match as map keys or in comparisons.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CompletedContinuation {
    public final Object result;

    public final Function1 onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    public CompletedContinuation(Object result, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) other;
        // Each of the four fields is compared pairwise through
        // DeviceEnvironmentUtils.nullSafeEquals, in declaration order.
        return DeviceEnvironmentUtils.nullSafeEquals(this.result, completedContinuation.result) && DeviceEnvironmentUtils.nullSafeEquals(this.onCancellation, completedContinuation.onCancellation) && DeviceEnvironmentUtils.nullSafeEquals(this.idempotentResume, completedContinuation.idempotentResume) && DeviceEnvironmentUtils.nullSafeEquals(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public final int hashCode() {
        Object obj = this.result;
        // A null field adds 0, and the sum is result·29791 + onCancellation·961 +
        // idempotentResume·31 + cancelCause. For example, result hash 2 with all other fields null
        // gives 59582.
        int hashCode = (obj != null ? obj.hashCode() : 0) * 961;
        Function1 function1 = this.onCancellation;
        int hashCode2 = (hashCode + (function1 != null ? function1.hashCode() : 0)) * 31;
        Object obj2 = this.idempotentResume;
        int hashCode3 = (hashCode2 + (obj2 != null ? obj2.hashCode() : 0)) * 31;
        Throwable th = this.cancelCause;
        return hashCode3 + (th != null ? th.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // cancelHandler is printed as the literal text null; it is not a field of this class.
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=null, onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }
}
