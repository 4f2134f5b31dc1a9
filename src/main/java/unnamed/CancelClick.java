package unnamed;

import android.view.View;

/** Cancel / "known" in the youth-mode dialogs: closes the dialog (kind tells the dialogs apart). */
public final class CancelClick implements View.OnClickListener {
    public final ViewCleanupTask dialog;
    public final int kind;

    public CancelClick(ViewCleanupTask dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.run();
    }
}
