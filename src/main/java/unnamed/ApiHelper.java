package unnamed;

import kotlin.jvm.functions.Function2;

/** Shared helpers. */
public final class ApiHelper {
    private ApiHelper() {
    }

    // The continuation as the context's interceptor wraps it; itself when there is none.
    public static ContinuationFrame interceptContinuation(ContinuationFrame continuation) {
        InterceptorElement interceptor = (InterceptorElement) continuation.getContext().get(ElementKey.KEY);
        return interceptor != null ? interceptor.interceptContinuation(continuation) : continuation;
    }

    // Checks that block takes two arguments before it is called as one.
    public static Function2 checkFunction2(Object block) {
        if (!(block instanceof Function2)) {
            throw new ClassCastException(block + " cannot be cast to kotlin.jvm.functions.Function2");
        }
        return (Function2) block;
    }
}
