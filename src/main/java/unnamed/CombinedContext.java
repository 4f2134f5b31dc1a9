/*
 * A coroutine context of two or more elements, stored as a left-leaning chain: adding A, then B,
 * then C gives CombinedContext(CombinedContext(A, B), C). Lookups, removal and folding all walk
 * from element down through left.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/** A context of two or more elements: left holds the older ones, element the newest. */
public final class CombinedContext implements CoroutineContext {
    public final CoroutineContext left;
    public final ContextElement element;

    public CombinedContext(CoroutineContext left, CoroutineContext element) {
        this.left = left;
        this.element = (ContextElement) element;
    }

    @Override
    public ContextElement get(ContextKey key) {
        CombinedContext cur = this;
        // Checks the newest element first and steps left, so for [A, B, C] it asks C, then B, then
        // A; the non-combined tail ends the loop.
        while (true) {
            ContextElement found = cur.element.get(key);
            if (found != null) {
                return found;
            }
            if (!(cur.left instanceof CombinedContext)) {
                return cur.left.get(key);
            }
            cur = (CombinedContext) cur.left;
        }
    }

    // Folds left to right: the oldest element first.
    @Override
    public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        // A match drops this node's element by returning left.
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        // When left empties, the lone element stands alone.
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(newLeft, element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return DeviceEnvironmentUtils.plusContext(this, context);
    }

    @Override
    public String toString() {
        return "[" + fold("", new ContextOp(0)) + "]";
    }
}
