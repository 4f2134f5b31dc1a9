package unnamed;

import com.garrilor.yhsp.R;

/** Styleable attributes of SakuraBreathingHeaderView (res/values/attrs.xml). */
public final class SakuraAttrs {
    // Index 0: sakuraGradientEnabled.
    public static final int[] HEADER_ATTRS = R.styleable.SakuraBreathingHeaderView;
}
