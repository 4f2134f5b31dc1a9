/*
 * Re-checks the button's visibility on every scroll change of the observed view tree.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.garrilor.yhsp.MainActivity;

/** Shows the back-to-top button on the benefit page once it is scrolled past one screen height. */
public final class BackToTopScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final MainActivity activity;
    public final ScrollView scrollView;
    public final View button;

    public BackToTopScrollListener(MainActivity activity, ScrollView scrollView, View button) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.button = button;
    }

    @Override
    public final void onScrollChanged() {
        // It shows only on page 1 and only when scrolled past the view's own height; e.g. with a
        // 1600-pixel view, 1700 shows it and 1600 hides it.
        boolean show = activity.currentPage == 1 && scrollView.getScrollY() > scrollView.getHeight();
        button.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
