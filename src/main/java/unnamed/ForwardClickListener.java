package unnamed;

import android.view.View;

/** Runs task on click; kind only tells the views apart (0 the benefit page's entry, 1 the profile's). */
public final class ForwardClickListener implements View.OnClickListener {
    public final Runnable task;
    public final int kind;

    public ForwardClickListener(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        task.run();
    }
}
