// Stand-in for the ad SDK class com.smartdigimkt.dialog.DialogActions (no ad of this SDK runs
// here).
package com.smartdigimkt.dialog;

import android.app.Dialog;
import android.view.View;
import com.smartdigimkt.core.Controller;
import com.smartdigimkt.model.Item;

public final class DialogActions {
    /** A dialog button: closes the dialog. */
    public static void onButtonClick(Controller controller, Item item, DialogListener listener, Dialog dialog,
                                     Runnable then, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
