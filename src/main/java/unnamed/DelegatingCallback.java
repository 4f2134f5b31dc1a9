/*
 * One adapter object serves many listener interfaces from the platform, AndroidX and the ad SDK,
 * holding a single target and an int kind. Each callback casts the stored target to the type it
 * expects and forwards to a method on that type. So an instance only works through the interface
 * whose target type it was built with, and any other cast throws ClassCastException. Only
 * onAddExtra reads kind to choose among several static handlers; the other callbacks ignore it.
 */
package unnamed;

import android.content.ClipData;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.czhj.volley.VolleyError;
import com.garrilor.yhsp.SplashActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DelegatingCallback implements InputConnectionCompat.OnCommitContentListener, SplashScreen.KeepOnScreenCondition, com.sigmob.sdk.base.common.ad.a, com.sigmob.sdk.nativead.q.e, com.sigmob.sdk.mraid.v.a, com.sigmob.sdk.base.views.gif.e.c, com.sigmob.sdk.base.views.ae.a, com.sigmob.sdk.base.common.ac, com.sigmob.sdk.mraid.h.b, com.sigmob.sdk.mraid.h.e {
    public final int kind;
    /**
     * Typed as Object because its real type depends on which interface this instance is used
     * through.
     */
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdClick(boolean flag, com.sigmob.sdk.base.a ad) {
        com.sigmob.sdk.newInterstitial.i.v((com.sigmob.sdk.newInterstitial.i) this.target, flag, ad);
    }

    @Override // com.sigmob.sdk.base.common.ad.a
    public void onAddExtra(Object extra) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 5, 6, 7, 9 and 14 each cast the target to a different type, and any other kind, 0
        // included, treats it as a List. The kind must match what was stored, or the cast fails
        // before any handler runs.
        switch (kind) {
            case 5:
                com.sigmob.sdk.base.common.ad.d((com.sigmob.sdk.base.common.ad.a) target, extra);
                return;
            case 6:
                com.sigmob.sdk.base.common.ad.e((VolleyError) target, extra);
                return;
            case 7:
                com.sigmob.sdk.base.common.ad.b((PackageInfo) target, extra);
                return;
            case 9:
                com.sigmob.sdk.manager.b.g((Map) target, extra);
                return;
            case 14:
                com.sigmob.sdk.base.common.l.b((HashMap) target, extra);
                return;
            default:
                com.sigmob.sdk.nativead.y.c((List) target, extra);
                return;
        }
    }

    @Override
    public void onApkDownloadProcess() {
        com.sigmob.sdk.base.views.g view = (com.sigmob.sdk.base.views.g) this.target;
        view.a();
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
        // The IME's content goes to the target view's receive-content listener; true when it was taken.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        // Wraps the single content URI in a ClipData labelled with the IME's description so it can
        // travel as a ContentInfoCompat tagged as coming from an input method.
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(opts).build();
        // performReceiveContent returns the part the view did not consume; null means all of it
        // was taken, which is reported to the IME as true.
        return ViewCompat.performReceiveContent((View) this.target, payload) == null;
    }

    @Override
    public Bitmap onFrameAvailable(Bitmap bitmap) {
        return com.sigmob.sdk.splash.c.e((com.sigmob.sdk.splash.c) this.target, bitmap);
    }

    @Override
    public void onItemClick(int index, String value) {
        com.sigmob.sdk.nativead.b.c((com.sigmob.sdk.nativead.b) this.target, index, value);
    }

    @Override
    public void onReady(com.sigmob.sdk.mraid.v mraid, com.sigmob.sdk.base.common.v common) {
        com.sigmob.sdk.base.views.z.a((com.sigmob.sdk.base.views.z) this.target, mraid, common);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        com.sigmob.sdk.mraid.c.a((com.sigmob.sdk.mraid.c) this.target, visible);
    }

    @Override // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        // The splash screen stays up while the activity's keepOnScreen flag is true; setting it to
        // false lets the splash be dismissed.
        return ((SplashActivity) this.target).keepOnScreen;
    }

    @Override
    public void useCustomCloseChanged(boolean useCustomClose) {
        com.sigmob.sdk.nativead.z.q((com.sigmob.sdk.nativead.z) this.target, useCustomClose);
    }
}
