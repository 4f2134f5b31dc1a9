package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.garrilor.yhsp.R;
import com.garrilor.yhsp.SplashActivity;

/** The first-start privacy dialog: its view over the splash window and the spans of its text. */
public final class PrivacyDialog {
    public final SplashActivity activity;
    public final SplashCallback callback;
    /** The dialog_privacy view while it is (or was) added to the window. */
    public View contentView;

    public PrivacyDialog(SplashActivity activity, SplashCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** The first occurrence of heading in text is set bold in the text colour. */
    public final void highlightSection(SpannableString spannable, String text, String heading) {
        int start = text.indexOf(heading);
        if (start < 0) {
            return;
        }
        int end = start + heading.length();
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(activity.getColor(R.color.yhsp_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The first occurrence of label in text opens the policy page of kind when tapped. */
    public final void addPolicyLink(SpannableString spannable, String text, String label, String kind) {
        int start = text.indexOf(label);
        if (start >= 0) {
            spannable.setSpan(new ActivityLinkSpan(this, kind, 1), start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Takes the dialog off the window and gives the window back its splash style. */
    public final void dismiss() {
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            NativeAdUtils.setImmersiveStickyFlags(activity.getWindow());
        }
    }
}
