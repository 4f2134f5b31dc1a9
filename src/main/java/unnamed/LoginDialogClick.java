package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.garrilor.yhsp.LoginActivity;
import com.garrilor.yhsp.R;

/**
 * The login page's posted and dialog actions: 0 logo float after its entrance, 1 agree to the
 * terms and log in, 2 log in again restoring an account pending cancellation, 3 WeChat came back
 * without an answer, 4 logging in, 5 retry after a failure.
 */
public final class LoginDialogClick implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public LoginDialogClick(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        switch (kind) {
            case 0: {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // Endless gentle bob of the logo; kept in agreementAnimator so onDestroy cancels it.
                ValueAnimator floating = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
                floating.setDuration(2600);
                floating.setRepeatCount(ValueAnimator.INFINITE);
                floating.setInterpolator(new LinearInterpolator());
                floating.addUpdateListener(new ShakeAnimationUpdater(activity, activity.findViewById(R.id.login_logo), 0));
                activity.agreementAnimator = floating;
                floating.start();
                return;
            }
            case 1:
                activity.agreementCheck.setChecked(true);
                activity.startWechatLogin(false);
                return;
            case 2:
                activity.startWechatLogin(true);
                return;
            case 3:
                // A late answer clears waitingForWechat and removes this task; only a real miss resets.
                if (!activity.loginInProgress || !activity.waitingForWechat) return;
                activity.restoreAccount = false;
                activity.resetLoginButton();
                Toast.makeText(activity, R.string.login_unfinished_message, Toast.LENGTH_SHORT).show();
                return;
            case 4:
                activity.loginInProgress = true;
                activity.wechatButton.setEnabled(false);
                activity.wechatText.setText(R.string.login_logging_in);
                return;
            default:
                activity.startWechatLogin(false);
                return;
        }
    }
}
