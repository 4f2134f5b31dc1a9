/*
 * Click listener for the login screen, where mode picks the action. 0 closes the activity, 1
 * launches a mini program through MiniProgramLauncher, and any other value runs the activity's
 * login handler.
 */
package unnamed;

import android.view.View;

import com.garrilor.yhsp.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                MiniProgramLauncher.launch(this.activity);
                return;
            default:
                this.activity.onLoginClicked();
                return;
        }
    }
}
