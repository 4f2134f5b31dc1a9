package unnamed;

/** Key of a context element; keys compare by identity. */
public interface ContextKey {
}
