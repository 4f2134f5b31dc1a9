package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** A native ad's close button: empties and hides its slot (kind 0, the only kind). */
public final class SlotHider implements Runnable {
    public final ViewGroup slot;
    public final int kind;

    public SlotHider(ViewGroup slot, int kind) {
        this.slot = slot;
        this.kind = kind;
    }

    @Override
    public final void run() {
        slot.removeAllViews();
        slot.setVisibility(View.GONE);
    }
}
