/*
 * Waits for the parent's layout pass, then unregisters itself and calls
 * NativeAdUtils.verifyExpressHeight once with the child and the parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class AttachLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View child;
    public final ViewGroup parent;

    public AttachLayoutListener(ViewGroup viewGroup, View view) {
        this.parent = viewGroup;
        this.child = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        ViewGroup view = this.parent;
        // An attached parent that is not yet laid out keeps the listener for the next pass. A
        // detached parent falls through, unregisters and skips the check.
        if (view.isAttachedToWindow() && !view.isLaidOut()) {
            return;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Removing a listener from a dead observer throws IllegalStateException, hence the isAlive
        // guard.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        if (view.isAttachedToWindow()) {
            NativeAdUtils.verifyExpressHeight(0, this.child, view);
        }
    }
}
