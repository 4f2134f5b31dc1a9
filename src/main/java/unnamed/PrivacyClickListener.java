package unnamed;

import android.content.Context;
import android.view.View;

/** The privacy dialog's buttons: kind 0 agrees, any other kind disagrees. */
public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;
    public final int kind;

    public PrivacyClickListener(PrivacyDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The accepted version is stored first: the ad flow reads it (AppUtils.isPrivacyAccepted
                // needs 6 or more).
                dialog.activity.getApplicationContext().getSharedPreferences("yhsp_privacy", Context.MODE_PRIVATE).edit()
                        .putInt("privacy_accepted_version", 6).apply();
                dialog.dismiss();
                dialog.callback.onAgreed();
                return;
            default:
                // Without consent the app cannot be used, so the splash leaves.
                dialog.dismiss();
                dialog.activity.finish();
                return;
        }
    }
}
