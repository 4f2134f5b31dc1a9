/*
 * Fades a view in as a ScrollView scrolls and switches the status bar style once the view is
 * mostly opaque. The view starts hidden; setVisible shows it and applies the current fade, and
 * each scroll change reported by the scroll view's tree recalculates alpha.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.garrilor.yhsp.MainActivity;

/** 滚动超过阈值后淡入指定视图，并按透明度切换状态栏样式。 */
public final class ScrollFadeController {

    public final MainActivity activity;
    public final ScrollView scrollView;
    public final View fadeView;
    public final int fadeStartDp;
    public final int fadeRangeDp;
    public final boolean lightStatusBars;

    public ScrollFadeController(MainActivity activity, ScrollView scrollView, View fadeView, boolean lightStatusBars) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.fadeView = fadeView;
        this.fadeStartDp = 28;
        this.fadeRangeDp = 96;
        this.lightStatusBars = lightStatusBars;
        fadeView.setVisibility(View.GONE);
        fadeView.setAlpha(0f);
        // The view tree observer reports scrolls anywhere in the tree, so updateFade can also run
        // for other views' scrolls.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateFade);
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            fadeView.setVisibility(View.GONE);
            fadeView.setAlpha(0f);
            return;
        }
        fadeView.setVisibility(View.VISIBLE);
        updateFade();
    }

    public void updateFade() {
        // Nothing changes while the scroll view is not visible, leaving the last alpha in place.
        if (scrollView.getVisibility() != View.VISIBLE) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int startPx = (int) (fadeStartDp * density + 0.5f);
        int rangePx = (int) (fadeRangeDp * density + 0.5f);
        // Alpha rises linearly over fadeRangeDp after fadeStartDp and is clamped to 0..1. Example:
        // density 3 gives start 84 px and range 288 px, so scrollY 228 yields (228 - 84) / 288 =
        // 0.5.
        float sheetFade = Math.max(0f, Math.min(1f, (float) (scrollView.getScrollY() - startPx) / rangePx));
        fadeView.setAlpha(sheetFade);
        // The light status bar flag is passed only when requested and alpha exceeds 0.58.
        NativeAdUtils.setFullscreenUi(activity.getWindow(), lightStatusBars && sheetFade > 0.58f);
    }
}
