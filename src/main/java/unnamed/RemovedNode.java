/*
 * Marks a LockFreeNode as removed and prints as Removed[node].
 */
package unnamed;

public final class RemovedNode {
    public final LockFreeNode node;

    public RemovedNode(LockFreeNode a) {
        this.node = a;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.node + ']';
    }
}
