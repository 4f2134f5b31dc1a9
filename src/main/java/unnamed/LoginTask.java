/*
 * Runnable that does one of two LoginActivity jobs chosen by mode. Mode 0 runs the WeChat login
 * with payload and returns its result to the activity through ActivityGuard.runIfActive. Any other
 * mode treats payload as a failure message and resets the login UI.
 */
package unnamed;

import com.garrilor.yhsp.LoginActivity;
import com.garrilor.yhsp.YhspApiClient;

public final class LoginTask implements Runnable {
    public final int mode;
    public final LoginActivity activity;
    public final String payload;

    public LoginTask(LoginActivity loginActivity, String str, int i) {
        this.mode = i;
        this.activity = loginActivity;
        this.payload = str;
    }

    @Override
    public final void run() {
        String str2 = this.payload;
        LoginActivity loginActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The restoreAccount flag is read and cleared before the login call, so each value is used
                // for only one attempt.
                boolean z = loginActivity.restoreAccount;
                loginActivity.restoreAccount = false;
                Object wechatLogin = YhspApiClient.wechatLogin(loginActivity, str2, z);
                // runIfActive receives the result only while the activity is still active; code 11
                // selects the DelayedTask job.
                ActivityGuard.runIfActive(loginActivity, new DelayedTask(11, loginActivity, wechatLogin));
                return;
            default:
                // The failure path also clears restoreAccount, so a later attempt doesn't reuse a
                // stale flag.
                loginActivity.restoreAccount = false;
                loginActivity.resetLoginButton();
                loginActivity.showLoginFailure(str2);
                return;
        }
    }
}
