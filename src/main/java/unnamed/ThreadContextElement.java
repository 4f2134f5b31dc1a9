package unnamed;

/**
 * A context element that sets thread state while a continuation of its context runs:
 * updateThreadContext installs it and returns the old value, restoreThreadContext puts that back.
 */
public interface ThreadContextElement extends ContextElement {
    Object updateThreadContext(CoroutineContext context);

    void restoreThreadContext(CoroutineContext context, Object oldState);
}
