/*
 * Fits the home header to the status bar each time window insets are applied: the header gets the
 * inset as top padding, the listened view gets a height of fade area plus inset plus
 * extraTopOffset, and the gradient view inside it gets inset plus extraTopOffset as its solid
 * height.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.SakuraBreathingHeaderView;

public final class HomeHeaderInsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public final View header;

    public final int extraTopOffset;

    public HomeHeaderInsetsListener(MainActivity activity, View header, int extraTopOffset) {
        this.activity = activity;
        this.header = header;
        this.extraTopOffset = extraTopOffset;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int topInset;
        // API 30 and later read only the status bar inset; older releases fall back to the system
        // window top inset.
        if (Build.VERSION.SDK_INT >= 30) {
            topInset = insets.getInsets(WindowInsets.Type.statusBars()).top;
        } else {
            topInset = insets.getSystemWindowInsetTop();
        }
        // Padding and layout params are changed only when they differ, since each setter requests
        // a new layout.
        if (header.getPaddingTop() != topInset) {
            header.setPadding(
                    header.getPaddingLeft(), topInset, header.getPaddingRight(), header.getPaddingBottom()
            );
        }
        int offset = topInset + extraTopOffset;
        // The fade area is larger when the announcement bar is visible: bar height plus gap plus
        // compact fade, otherwise the plain fade dimension. Example: inset 24 px, extra 8 px and
        // fade 100 px give offset 32 and height 132.
        int fadeBase = activity.findViewById(R.id.announcement_bar) != null
                && activity.findViewById(R.id.announcement_bar).getVisibility() == View.VISIBLE
                ? activity.getResources().getDimensionPixelSize(R.dimen.home_announcement_bar)
                + activity.getResources().getDimensionPixelSize(R.dimen.home_announcement_bar_gap)
                + activity.getResources().getDimensionPixelSize(R.dimen.home_header_fade_compact)
                : activity.getResources().getDimensionPixelSize(R.dimen.home_header_fade);
        int height = fadeBase + offset;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        View gradient = view.findViewById(R.id.home_header_gradient);
        if (gradient instanceof SakuraBreathingHeaderView) {
            ((SakuraBreathingHeaderView) gradient).setSolidHeightPx(offset);
        }
        // Insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
