/*
 * Handles clicks for two roles chosen by kind. Kind 0 checks a youth-mode password and duration
 * from two inputs, saves the enabled state, password and end time to prefs, then runs the cleanup
 * task, shows a toast and runs the callback. Any other kind passes all four objects cast to their
 * dialog types, plus the callback and view, to DialogActions.onButtonClick.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrilor.yhsp.R;
import com.smartdigimkt.core.Controller;
import com.smartdigimkt.dialog.DialogActions;
import com.smartdigimkt.dialog.DialogListener;
import com.smartdigimkt.model.Item;

import java.util.concurrent.TimeUnit;

public final class YouthModeClickListener implements View.OnClickListener {
    /**
     * The four Object fields are cast by kind at click time. A mismatched set throws
     * ClassCastException only when the view is clicked.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Runnable callback;

    public YouthModeClickListener(Object first, Object second, Object third, Object fourth, Runnable callback, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int pwLen;
        switch (this.kind) {
            case 0:
                EditText passwordInput = (EditText) this.first;
                EditText durationInput = (EditText) this.second;
                Activity activity = (Activity) this.third;
                ViewCleanupTask onEnabled = (ViewCleanupTask) this.fourth;
                String password = passwordInput.getText().toString().trim();
                String durationText = durationInput.getText().toString().trim();
                // -1 stands for empty or non-numeric input so that it fails the range check below.
                // For example "abc" gives -1 and shows the duration toast.
                int durationMinutes = -1;
                try {
                    durationMinutes = Integer.parseInt(durationText);
                } catch (NumberFormatException unused) {
                    // keep -1
                }
                // The password must be 4 to 12 characters and all digits. It is checked before the
                // duration, so a bad password is the error reported when both inputs are invalid.
                if (password.length() < 4 || password.length() > 12) {
                    Toast.makeText(activity, R.string.youth_mode_password_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (pwLen = 0; pwLen < password.length(); pwLen++) {
                    // Character.isDigit also accepts digits from non-Latin scripts, not only 0 to
                    // 9.
                    if (!Character.isDigit(password.charAt(pwLen))) {
                        Toast.makeText(activity, R.string.youth_mode_password_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The accepted range is 10 to 240 minutes inclusive.
                if (durationMinutes < 10 || durationMinutes > 240) {
                    Toast.makeText(activity, R.string.youth_mode_duration_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (durationMinutes <= 0) {
                    durationMinutes = 40;
                }
                // For example, 30 minutes gives now plus 1,800,000 ms.
                long endAt = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(durationMinutes);
                // apply() writes asynchronously. The prefs file comes from the application
                // context, so it does not depend on this activity.
                activity.getApplicationContext().getSharedPreferences("yhsp_youth_mode", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("enabled", true)
                        .putString("password", password)
                        .putLong("end_at", endAt)
                        .apply();
                // The cleanup task and the toast come before the callback, and all three run only
                // after the save has been queued.
                onEnabled.run();
                Toast.makeText(activity, R.string.youth_mode_enabled_toast, Toast.LENGTH_SHORT).show();
                this.callback.run();
                return;
            default:
                DialogActions.onButtonClick((Controller) this.first, (Item) this.second, (DialogListener) this.third, (Dialog) this.fourth, this.callback, view);
                return;
        }
    }
}
