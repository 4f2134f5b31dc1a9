package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.R;
import com.garrilor.yhsp.WebActivity;

/**
 * Dialog clicks picked by kind. 0: the announcement's action button (first the popup's close
 * runnable, second the activity, third the Announcement) opens its action URL. 1: the update
 * dialog's scrim (first the download state, second the dismiss task, third the skip action or
 * null), the same as its "later" button. 2: "turn youth mode off" (first the dialog, second the
 * activity, third what runs once it is off) asks for the password.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickAction(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) second;
                Announcement announcement = (Announcement) third;
                ((Runnable) first).run();
                activity.startActivity(new Intent(activity, WebActivity.class)
                        .putExtra("title", announcement.title).putExtra("url", announcement.actionUrl));
                return;
            }
            case 1: {
                int[] state = (int[]) first;
                Runnable skip = (Runnable) third;
                ((UpdateDialogDismissTask) second).run();
                // While downloading, closing keeps the download going in the background.
                if (state[0] == 1) {
                    Toast.makeText(((UpdateDialogDismissTask) second).activity, R.string.update_download_background_tip, Toast.LENGTH_SHORT).show();
                } else if (skip != null) {
                    skip.run();
                }
                return;
            }
            default: {
                Activity activity = (Activity) second;
                ((ViewCleanupTask) first).run();
                LinearLayout dialog = AppUiHelper.createDialogLayout(activity);
                AppUiHelper.addTitleText(dialog, activity.getString(R.string.youth_mode_disable_button));
                EditText password = AppUiHelper.createInputField(activity, activity.getString(R.string.youth_mode_password_hint));
                // 18 is a numeric password field.
                password.setInputType(18);
                password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                AppUiHelper.addLabeledInput(dialog, activity.getString(R.string.youth_mode_password_enter), password);
                TextView confirm = AppUiHelper.createDialogButton(activity, activity.getString(R.string.youth_mode_disable_button), true);
                TextView cancel = AppUiHelper.createSecondaryButton(activity, activity.getString(R.string.withdraw_confirm_cancel));
                AppUiHelper.addButtonRow(dialog, confirm, 22);
                AppUiHelper.addButtonRow(dialog, cancel, 4);
                ViewCleanupTask passwordDialog = AppUiHelper.showDialogOverlay(activity, dialog);
                confirm.setOnClickListener(new DialogClickListener(password, activity, passwordDialog, third, 3));
                cancel.setOnClickListener(new CancelClick(passwordDialog, 2));
                return;
            }
        }
    }
}
