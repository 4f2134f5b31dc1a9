package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

/** The reflection factory used when kotlin-reflect is absent. */
public final class ReflectionFactoryHolder {
    public static final ReflectionFactory factory = new ReflectionFactory();
}
