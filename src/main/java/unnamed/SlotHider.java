package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Empties and hides a native ad slot: after its close button (kind 0) or when none of its images
 * loads (kind 1); both kinds do the same.
 */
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
