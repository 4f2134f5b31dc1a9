package unnamed;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Runnable that forwards a diagnostic result code and data to the callback. Kind 0 delivers it as a
 * result, and any other kind as a diagnostic.
 */
public final class ProfileInstallTask implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int kind;
    public final int resultCode;
    public final Object data;

    public ProfileInstallTask(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int resultCode, Object data, int kind) {
        this.kind = kind;
        this.callback = diagnosticsCallback;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.onResultReceived(this.resultCode, this.data);
                return;
            default:
                this.callback.onDiagnosticReceived(this.resultCode, this.data);
                return;
        }
    }
}
