// Stand-in for the ad SDK's native "prepare" info: the views the app marks for click tracking. The
// stand-in tracks no clicks, so the views are not kept.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {
    public ATNativePrepareInfo() {
    }

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setMainImageView(View view) {
    }

    public void setClickViewList(List<View> views) {
    }
}
