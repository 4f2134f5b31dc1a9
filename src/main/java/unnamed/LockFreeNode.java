package unnamed;

/**
 * Node of a circular doubly linked list of job handlers; the list head is a SentinelNode. Links
 * change only under the owning job's lock, while readers may walk it without the lock: a removed
 * node keeps its prev and wraps its next in a RemovedNode, so a walk that stands on it goes on.
 */
public class LockFreeNode {
    public volatile Object next = this;
    public volatile LockFreeNode prev = this;

    public boolean isRemoved() {
        return next instanceof RemovedNode;
    }

    public final LockFreeNode nextNode() {
        Object n = next;
        return n instanceof RemovedNode ? ((RemovedNode) n).node : (LockFreeNode) n;
    }

    // Links node in before this list head, i.e. at the end of the list.
    public final void addLast(LockFreeNode node) {
        LockFreeNode last = prev;
        node.prev = last;
        node.next = this;
        last.next = node;
        prev = node;
    }

    public final boolean remove() {
        Object n = next;
        if (n instanceof RemovedNode) {
            return false;
        }
        LockFreeNode after = (LockFreeNode) n;
        next = new RemovedNode(after);
        prev.next = after;
        after.prev = prev;
        return true;
    }
}
