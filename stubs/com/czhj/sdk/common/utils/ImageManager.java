// Stand-in for the Sigmob common library class com.czhj.sdk.common.utils.ImageManager (no Sigmob ad
// runs here; its internal calls do nothing).
package com.czhj.sdk.common.utils;

public class ImageManager {
    public interface BitmapLoadedListener {
        void onBitmapLoadFailed();
    }
}
