package unnamed;

/** A job state that is not complete yet: whether it is active, and its handler list (null when it has none). */
public interface StateHolder {
    boolean isActive();

    SentinelNode getList();
}
