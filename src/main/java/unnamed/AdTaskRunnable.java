/*
 * Wraps a task and an int selector so the task can be queued as a Runnable; when run, kind 0 calls
 * the static B with the task.
 */
package unnamed;

public final class AdTaskRunnable implements Runnable {
    public final int kind;
    public final com.anythink.core.common.p.d task;

    public AdTaskRunnable(com.anythink.core.common.p.d task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        com.anythink.core.common.p.d task = this.task;
        // Only 0 is singled out, so every other value, negative ones included, ends in the default
        // call to C.
        switch (kind) {
            default:
                com.anythink.core.common.p.d.C(task);
                return;
            case 0:
                com.anythink.core.common.p.d.B(task);
                return;
        }
    }
}
