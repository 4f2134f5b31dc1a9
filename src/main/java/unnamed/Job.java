package unnamed;

/** A job as a context element, found under ElementKey.jobKey; JobSupport is its implementation. */
public interface Job extends ContextElement {
}
