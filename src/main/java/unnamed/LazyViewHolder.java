/*
 * Keeps a view object for a container of MainActivity and tears it down only once. release hides
 * and empties the container and calls the object's destroy method reflectively. After release,
 * both release and refresh do nothing. refresh hides the container and, only if a refresh was
 * pending, resets the bottom inset and the banner for the current page.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.garrilor.yhsp.MainActivity;

public final class LazyViewHolder {

    public boolean destroyed;
    public Object view;
    public boolean pendingRefresh;
    public final MainActivity activity;
    public final ViewGroup container;
    public final MainScreenPart controller;

    public LazyViewHolder(MainActivity activity, ViewGroup container, MainScreenPart controller) {
        this.activity = activity;
        this.container = container;
        this.controller = controller;
    }

    public final void release() {
        if (!destroyed) {
            destroyed = true;
            Object view = this.view;
            // The field is cleared before destroy is invoked, so the holder does not keep the
            // object afterwards.
            this.view = null;
            container.setVisibility(View.GONE);
            container.removeAllViews();
            if (view != null) {
                // The held view's destroy() is looked up reflectively; failures are ignored.
                try {
                    view.getClass().getMethod("destroy").invoke(view);
                } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
                }
            }
        }
    }

    public final void refresh() {
        if (destroyed || !ActivityGuard.isAlive(activity)) return;
        boolean pending = pendingRefresh;
        // Clearing the flag first means one pending request triggers at most one inset and banner
        // update.
        pendingRefresh = false;
        container.setVisibility(View.GONE);
        if (pending) {
            MainActivity pageController = controller.activity;
            pageController.applyBottomInset(0);
            pageController.updateBannerForPage(pageController.currentPage);
        }
    }
}
