// Stand-in for the ad SDK's loaded native ad. It is self-rendered (not express): its material has
// plain placeholder texts and, as its media view, the placeholder block; a tap on that block is the
// ad's close button (onAdCloseButtonClick). renderAdContainer puts the app's view into the ad view;
// destory (spelled as the app calls it) empties it.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATSDK;

public class NativeAd {
    private final Context context;
    private ATNativeEventListener listener;
    private ATNativeAdView adView;

    NativeAd(Context context) {
        this.context = context;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public Material getAdMaterial() {
        return new Material();
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        if (selfRenderView != null) {
            view.addView(selfRenderView);
        }
    }

    /** Click tracking is not done by the stand-in. */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
    }

    public void destory() {
        if (adView != null) {
            adView.removeAllViews();
        }
        listener = null;
    }

    public class Material {
        public String getTitle() {
            return "AD";
        }

        public String getDescriptionText() {
            return "Placeholder ad";
        }

        public String getCallToActionText() {
            return "Open";
        }

        public View getAdMediaView(Object... args) {
            return ATSDK.placeholder(context, () -> {
                if (listener != null) {
                    listener.onAdCloseButtonClick(adView);
                }
            });
        }
    }
}
