package unnamed;

import kotlin.Unit;

/** Keys of the machinery's own context elements, and the Unit its handlers return. */
public final class ElementKey implements ContextKey {
    public static final ElementKey jobKey = new ElementKey("Job");
    /** The interceptor (dispatcher) key. */
    public static final ElementKey KEY = new ElementKey("ContinuationInterceptor");
    public static final ElementKey handlerKey = new ElementKey("CoroutineExceptionHandler");
    public static final Unit UNIT = Unit.INSTANCE;

    public final String name;

    private ElementKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
