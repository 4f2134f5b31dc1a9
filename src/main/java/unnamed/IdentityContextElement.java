/*
 * Singleton coroutine-context element that is its own key. get and minusKey match a key by
 * null-safe equality against this object.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class IdentityContextElement implements ContextElement, ContextKey {
    public static final IdentityContextElement INSTANCE = new IdentityContextElement();

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // A single element folds by applying operation once to the accumulator and this.
        return operation.invoke(obj, this);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        if (DeviceEnvironmentUtils.nullSafeEquals(getKey(), key)) {
            return this;
        }
        return null;
    }

    @Override
    public final ContextKey getKey() {
        return this;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        // Removing its own key leaves EmptyContext; any other key leaves the element unchanged.
        return DeviceEnvironmentUtils.nullSafeEquals(getKey(), key) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return DeviceEnvironmentUtils.plusContext(this, context);
    }
}
