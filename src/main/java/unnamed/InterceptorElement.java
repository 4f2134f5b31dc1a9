package unnamed;

/** The context element under ElementKey.KEY that wraps continuations so they resume through it. */
public interface InterceptorElement extends ContextElement {
    ContinuationFrame interceptContinuation(ContinuationFrame continuation);
}
