/*
 * Implements two listener interfaces and forwards onAdClicked and onTimerFinished to static
 * methods on AdActivity, passing the activity held since construction.
 */
package unnamed;

import com.sigmob.sdk.base.common.AdActivity;

public final class AdActivityCallbacks implements com.sigmob.sdk.base.common.j.a, com.sigmob.sdk.base.utils.o.a {
    public final AdActivity activity;

    public AdActivityCallbacks(AdActivity adActivity) {
        this.activity = adActivity;
    }

    @Override
    public void onAdClicked() {
        AdActivity.f(this.activity);
    }

    @Override
    public void onTimerFinished() {
        AdActivity.c(this.activity);
    }
}
