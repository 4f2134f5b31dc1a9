package unnamed;

/** A thread context element that a child coroutine gets its own copy of. */
public interface CopyableThreadContextElement extends ThreadContextElement {
    // The copy for a new child coroutine.
    CopyableThreadContextElement copyForChild();

    // This element combined with overwritingElement, which the child's context adds under the same key.
    ContextElement mergeForChild(ContextElement overwritingElement);
}
