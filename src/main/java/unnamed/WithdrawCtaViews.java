/*
 * Holds two call-to-action groups for a coin withdrawal screen, each made of a button, a title and
 * a hint, and refreshes both from a coin balance and a boolean. bindCta picks the hint text and
 * button background from the boolean and whether the balance reaches 3800. It then resets the
 * button's elevation, scale and animation and restyles the title. The fields are typed Object so
 * one class can hold either six strings or six views, and bind works only with views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.garrilor.yhsp.R;

import java.text.NumberFormat;
import java.util.Locale;

public final class WithdrawCtaViews {
    public final Object primaryButton;

    public final Object primaryTitle;

    public final Object primaryHint;

    public final Object secondaryButton;

    public final Object secondaryTitle;

    public final Object secondaryHint;

    /**
     * Null strings become empty strings. An instance built this way fails in bind, because the
     * casts there expect views.
     */
    public WithdrawCtaViews(String primaryButton, String primaryTitle, String primaryHint, String secondaryButton, String secondaryTitle, String secondaryHint) {
        this.primaryButton = primaryButton == null ? "" : primaryButton;
        this.primaryTitle = primaryTitle == null ? "" : primaryTitle;
        this.primaryHint = primaryHint == null ? "" : primaryHint;
        this.secondaryButton = secondaryButton == null ? "" : secondaryButton;
        this.secondaryTitle = secondaryTitle == null ? "" : secondaryTitle;
        this.secondaryHint = secondaryHint == null ? "" : secondaryHint;
    }

    public WithdrawCtaViews(View primaryButton, TextView primaryTitle, TextView primaryHint, View secondaryButton, TextView secondaryTitle, TextView secondaryHint) {
        this.primaryButton = primaryButton;
        this.primaryTitle = primaryTitle;
        this.primaryHint = primaryHint;
        this.secondaryButton = secondaryButton;
        this.secondaryTitle = secondaryTitle;
        this.secondaryHint = secondaryHint;
    }

    public static View findChild(View view, int viewId) {
            return view == null ? null : view.findViewById(viewId);
    }

    public static void bindCta(View button, TextView title, TextView hint, int balance, boolean data) {
        // The context comes from the first non-null of button, title and hint; if all three are
        // null, nothing is bound.
        Context context = button != null ? button.getContext() : (title != null ? title.getContext() : (hint != null ? hint.getContext() : null));
        if (context == null) {
            return;
        }
        balance = Math.max(0, balance);
        // The ready state needs both the boolean and a balance of at least 3800, so 4000 with true
        // is ready. A negative balance has already been clamped to 0.
        boolean state = data && balance >= 3800;
        if (hint != null) {
            String hintText;
            if (!data) {
                hintText = context.getString(R.string.benefit_withdraw_login_hint);
            } else if (balance >= 3800) {
                hintText = context.getString(R.string.benefit_withdraw_ready_hint);
            } else {
                // The coins still missing are formatted with China-locale grouping; for example, a
                // balance of 1300 shows 2,500.
                String number = NumberFormat.getNumberInstance(Locale.CHINA).format(Math.max(0, 3800 - balance));
                hintText = context.getString(R.string.benefit_gold_goal_format, number, "0.38");
            }
            hint.setText(hintText);
        }
        // The hint can update even when the button or title is missing, but the styling below
        // needs both.
        if (button == null || title == null) {
            return;
        }
        int bgRes = state ? R.drawable.bg_gold_withdraw_cta_ready_sel : R.drawable.bg_gold_withdraw_cta_sel;
        button.setBackgroundResource(bgRes);
        button.setElevation(0.0F);
        button.setTranslationZ(0.0F);
        button.setScaleX(1.0F);
        button.setScaleY(1.0F);
        // Cancelling any running view animation keeps it from overriding the scale reset just
        // applied.
        button.animate().cancel();
        int textColor = context.getColor(R.color.yhsp_withdraw_cta_text);
        title.setText(R.string.benefit_get_coins);
        title.setTextColor(textColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Fake bold is set on the paint in addition to the bold typeface.
        title.getPaint().setFakeBoldText(true);
        title.invalidate();
    }

    public void bind(int balance, boolean data) {
        bindCta((View) this.primaryButton, (TextView) this.primaryTitle, (TextView) this.primaryHint, balance, data);
        bindCta((View) this.secondaryButton, (TextView) this.secondaryTitle, (TextView) this.secondaryHint, balance, data);
    }
}
