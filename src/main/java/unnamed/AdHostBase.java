package unnamed;

/** A job as a context element, found under ElementKey.jobKey; AdHostImpl is its implementation. */
public interface AdHostBase extends ContextElement {
}
