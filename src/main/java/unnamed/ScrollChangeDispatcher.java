package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.garrilor.yhsp.ProductSearchActivity;

/**
 * Loads the next product page when a scroll comes within half a screen of the end. Kind 0: the
 * product tabs (a TabGridController); any other kind: the search page (a ProductSearchActivity).
 * The loaders themselves skip a load already running, a list that ended and pages past 30.
 */
public final class ScrollChangeDispatcher implements ViewTreeObserver.OnScrollChangedListener {
    public final Object target;
    public final int kind;

    public ScrollChangeDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onScrollChanged() {
        switch (kind) {
            case 0: {
                TabGridController controller = (TabGridController) target;
                if (nearEnd(controller.scrollView)) controller.load();
                return;
            }
            default: {
                ProductSearchActivity activity = (ProductSearchActivity) target;
                if (nearEnd(activity.scrollView)) activity.loadNextPage();
            }
        }
    }

    static boolean nearEnd(ScrollView scrollView) {
        View content = scrollView.getChildAt(0);
        return content != null && content.getBottom() - scrollView.getScrollY() - scrollView.getHeight() <= scrollView.getHeight() / 2;
    }
}
