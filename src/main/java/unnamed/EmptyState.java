package unnamed;

// A job state with no handlers yet: active, or new (not started).
public final class EmptyState implements StateHolder {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    /**
     * Always null, because an empty state carries no placeholder node.
     */
    @Override
    public final SentinelNode getList() {
        return null;
    }

    @Override
    public final String toString() {
        // Prints Active or New according to the flag.
        return "Empty{" + (active ? "Active" : "New") + '}';
    }
}
