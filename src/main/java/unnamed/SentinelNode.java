/*
 * List head node that always reports itself active and never removed, and returns itself as its
 * own list.
 */
package unnamed;

public final class SentinelNode extends LockFreeNode implements StateHolder {
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final SentinelNode getList() {
        return this;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }
}
