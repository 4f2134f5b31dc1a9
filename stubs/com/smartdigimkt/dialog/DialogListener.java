// Stand-in for the ad SDK class com.smartdigimkt.dialog.DialogListener (no ad of this SDK runs
// here; its internal calls do nothing).
package com.smartdigimkt.dialog;

public interface DialogListener {
}
