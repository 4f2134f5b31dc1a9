/*
 * Base for a context element that acts as a one-entry context by itself: get, fold and minusKey
 * match only this element's own key, compared through nullSafeEquals. plus hands the combining to
 * DeviceEnvironmentUtils.plusContext.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements ContextElement {

    private final ContextKey key;

    public AbstractContextElement(ContextKey k) {
        this.key = k;
    }

    @Override
    public ContextElement get(ContextKey k) {
        if (DeviceEnvironmentUtils.nullSafeEquals(getKey(), k)) {
            return this;
        }
        return null;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
        // Folding a single element applies the operation once, to the initial value and this
        // element.
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext minusKey(ContextKey k) {
        return DeviceEnvironmentUtils.nullSafeEquals(getKey(), k) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext aContext) {
        return DeviceEnvironmentUtils.plusContext(this, aContext);
    }

    @Override
    public ContextKey getKey() {
        return key;
    }
}
