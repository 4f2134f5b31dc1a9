/*
 * One click listener serves several dialogs, and its action code decides how the four untyped
 * slots are cast back. The actions are: install or download of an update, closing the update
 * dialog, invite-code binding, leaving youth mode by password, and a default that forwards
 * everything to an external static handler. Each caller must pass objects that match the casts for
 * its code, otherwise onClick throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DialogClickListener(Object first, Object second, Object third, Object fourth, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            case 0: {
                int[] downloadState = (int[]) first;
                Activity activity = (Activity) second;
                long[] downloadId = (long[]) third;
                UpdateDownloadTask updateDownloadTask = (UpdateDownloadTask) fourth;
                MainActivity.popView(view);
                int state = downloadState[0];
                // State 3 installs the finished file, if DownloadManager still reports a URI for
                // the stored id. States 0 and 2 run the download task, and any other state does
                // nothing.
                if (state == 3) {
                    // "download" is the DownloadManager service name. A null item or a null uri
                    // ends the click silently.
                    DownloadInfo downloadItem = AppHelper.queryDownload((DownloadManager) activity.getSystemService("download"), downloadId[0]);
                    if (downloadItem != null && downloadItem.uri != null) {
                        AppHelper.installUpdate(activity, downloadItem.uri);
                        return;
                    }
                    return;
                } else if (state == 0 || state == 2) {
                    updateDownloadTask.run();
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                int[] dialogState = (int[]) first;
                Activity activity = (Activity) second;
                UpdateDialogDismissTask updateDialogDismisser = (UpdateDialogDismissTask) third;
                Runnable runnable = (Runnable) fourth;
                // In state 1 the dialog closes with the background-download toast and the optional
                // runnable is skipped. In any other state the dialog closes and the runnable runs
                // if it is non-null.
                if (dialogState[0] == 1) {
                    Toast.makeText(activity, R.string.update_download_background_tip, Toast.LENGTH_SHORT).show();
                    updateDialogDismisser.run();
                    return;
                }
                updateDialogDismisser.run();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 2: {
                EditText editText = (EditText) first;
                Activity activity = (Activity) second;
                OverlayDismissTask dismissTask = (OverlayDismissTask) third;
                DelegatingCallback delegatingCallback = (DelegatingCallback) fourth;
                String inviteCode = YhspApiClient.normalizeInviteCode(editText.getText().toString());
                // An empty normalized code keeps the overlay open and puts an error on the field.
                if (inviteCode.isEmpty()) {
                    editText.setError(activity.getString(R.string.invite_bind_code_invalid));
                    return;
                }
                // The overlay is dismissed before the busy check. A second confirm while a bind is
                // in progress therefore closes the dialog but starts nothing.
                dismissTask.run();
                MainActivity mainActivity = (MainActivity) delegatingCallback.target;
                if (mainActivity.isBindingInvite) {
                    return;
                }
                // The flag is set before InviteTask is queued, so any confirm handled after this
                // point sees it.
                mainActivity.isBindingInvite = true;
                Toast.makeText(mainActivity, R.string.invite_bind_binding, Toast.LENGTH_SHORT).show();
                ActivityGuard.runInBackground(mainActivity, new InviteTask(mainActivity, inviteCode, 3));
                return;
            }
            case 3: {
                EditText passwordInput = (EditText) first;
                Activity activity = (Activity) second;
                ViewCleanupTask callback = (ViewCleanupTask) third;
                Runnable onDisabled = (Runnable) fourth;
                String password = passwordInput.getText().toString().trim();
                String storedPassword = activity.getApplicationContext().getSharedPreferences("yhsp_youth_mode", Context.MODE_PRIVATE).getString("password", "");
                // The trimmed input must equal the stored password exactly, so a missing or empty
                // stored password always fails. For example, stored "1234" and typed " 1234 "
                // pass.
                if (storedPassword == null || storedPassword.isEmpty() || !storedPassword.equals(password)) {
                    Toast.makeText(activity, R.string.youth_mode_password_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password and end_at are removed together with the flag. After that, the
                // cleanup callback runs first, then the toast, then onDisabled.
                activity.getApplicationContext().getSharedPreferences("yhsp_youth_mode", Context.MODE_PRIVATE).edit().putBoolean("enabled", false).remove("password").remove("end_at").apply();
                callback.run();
                Toast.makeText(activity, R.string.youth_mode_disabled_toast, Toast.LENGTH_SHORT).show();
                onDisabled.run();
                return;
            }
            default:
                com.smartdigimkt.v1.v4.a((com.smartdigimkt.l3.a) first, (com.smartdigimkt.m3.c) second, (com.smartdigimkt.v1.u4) third, (Dialog) fourth, view);
                return;
        }
    }
}
