/*
 * Makes a tappable span that opens a policy page through AppUiHelper.openPolicy, passing its text,
 * and draws the link in an accent color without an underline. The kind field decides whether the
 * host is the login screen or a privacy dialog shown over the splash screen, and that choice also
 * sets which color is used.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garrilor.yhsp.LoginActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.SplashActivity;

/**
 * With kind 0, target must be a LoginActivity. Otherwise it must be a PrivacyDialog whose
 * activity is a SplashActivity, or the casts throw.
 */
public final class ActivityLinkSpan extends ClickableSpan {
    public final Object target;
    public final String text;
    public final int kind;

    public ActivityLinkSpan(Object target, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void onClick(View widget) {
        int k = this.kind;
        String t = this.text;
        // Only 0 is matched, so every other kind, such as 1 or 7, takes the privacy dialog path.
        switch (k) {
            case 0:
                AppUiHelper.openPolicy((LoginActivity) this.target, t);
                return;
            default:
                AppUiHelper.openPolicy(((SplashActivity) ((PrivacyDialog) this.target).activity), t);
        }
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        switch (this.kind) {
            case 0:
                // The login link uses yhsp_accent and the dialog link uses yhsp_accent_dark; both
                // turn off the underline so the link shows only as colored text.
                tp.setColor(((LoginActivity) this.target).getColor(R.color.yhsp_accent));
                tp.setUnderlineText(false);
                return;
            default:
                tp.setColor(((SplashActivity) ((PrivacyDialog) this.target).activity).getColor(R.color.yhsp_accent_dark));
                tp.setUnderlineText(false);
        }
    }
}
