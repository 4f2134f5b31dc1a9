// Stand-in for the ad SDK's banner view (ATBannerView). loadAd answers on the main thread: once the
// SDK is started the banner holds a placeholder and onBannerLoaded comes, else onBannerFailed. A tap
// on the placeholder is the banner's close: it empties the view and onBannerClose comes.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    /** Read by the app only to make sure the class is there. */
    public static int b;

    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    /** The size extras are not needed: the placeholder fills the view the app sizes. */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!ATSDK.started) {
                listener.onBannerFailed("sdk not initialized");
                return;
            }
            removeAllViews();
            addView(ATSDK.placeholder(getContext(), this::close), new LayoutParams(-1, -1));
            listener.onBannerLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    private void close() {
        removeAllViews();
        if (listener != null) {
            listener.onBannerClose();
        }
    }
}
