/*
 * Click listener for a screen from the OAuth SDK. Kind 0 casts the context to WebViewActivity and
 * calls f on its field d, and other kinds open the system settings screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.oauth.sdkbqt.view.WebViewActivity;

public final class WebViewClickListener implements View.OnClickListener {
    public final int kind;
    public final com.baidu.oauth.sdkbqt.view.a activity;

    public WebViewClickListener(com.baidu.oauth.sdkbqt.view.a activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored a instance is used as a Context; the kind 0 cast holds only when that
        // instance is a WebViewActivity, else it throws ClassCastException.
        Context context = this.activity;
        switch (kind) {
            default:
                // Opens settings through its generic intent action with fixed launch flags,
                // started from the stored context.
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(270532608);
                context.startActivity(intent);
                return;
            case 0:
                ((WebViewActivity) context).d.f();
                return;
        }
    }
}
