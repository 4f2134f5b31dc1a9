/*
 * A two-argument fold step whose behaviour is chosen by op. Op 0 joins the elements' text with ",
 * ". Any other op merges an element into an accumulated context: an element with the same key is
 * replaced, and any InterceptorElement is kept last.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ContextOp implements Function2 {

    public final int op;

    public ContextOp(int op) {
        this.op = op;
    }

    @Override
    public Object invoke(Object acc, Object element) {
        switch (op) {
            case 0:
                String accumulated = (String) acc;
                ContextElement cur = (ContextElement) element;
                // These getClass calls throw NullPointerException when either argument is null.
                accumulated.getClass();
                cur.getClass();
                // An empty accumulator yields the element's text alone, so elements A then B give
                // "A" and then "A, B".
                if (accumulated.length() == 0) {
                    return cur.toString();
                }
                return accumulated + ", " + cur;
            default:
                CoroutineContext a = (CoroutineContext) acc;
                ContextElement b = (ContextElement) element;
                CoroutineContext bContext = b;
                a.getClass();
                b.getClass();
                CoroutineContext minusKeyResult = a.minusKey(b.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                // If removing b's key leaves nothing, b alone is the result.
                if (minusKeyResult == emptyContext) {
                    return bContext;
                }
                // Keep the interceptor element at the end of the combined context
                ElementKey elementKey = ElementKey.KEY;
                InterceptorElement cElement = (InterceptorElement) minusKeyResult.get(elementKey);
                if (cElement == null) {
                    return new CombinedContext(minusKeyResult, bContext);
                }
                // The interceptor is taken out so that b goes in before it; for example, [X, I]
                // plus B becomes [[X, B], I].
                CoroutineContext minResult = minusKeyResult.minusKey(elementKey);
                if (minResult == emptyContext) {
                    return new CombinedContext(bContext, cElement);
                }
                return new CombinedContext(new CombinedContext(minResult, bContext), cElement);
        }
    }
}
