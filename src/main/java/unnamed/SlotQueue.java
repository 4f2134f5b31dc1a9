package unnamed;

/** A ring buffer of tasks: elements (a power-of-two length), and head and tail indexes into it. */
public final class SlotQueue {
    public Object[] elements;
    public int head;
    public int tail;

    public SlotQueue(int head) {
        this.head = head;
    }
}
