package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * An indexed set of context elements, each under its own key (kotlin's CoroutineContext). The
 * empty context, a single element and a combined context are its three forms.
 */
public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation);

    ContextElement get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
