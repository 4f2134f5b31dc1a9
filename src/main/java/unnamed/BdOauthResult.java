/*
 * Holds the result of a Baidu OAuth login: the authorization code and state, plus the status
 * fields inherited from BdOauthBase, which toString prints as one line.
 */
package unnamed;

/**
 * BdOauth 百度授权登陆返回结果类
 ***/
public final class BdOauthResult extends BdOauthBase {
    public String code;     //登陆授权code

    public String state;

    @Override
    public String toString() {
        // The message comes from a retMsg() call rather than a field, so the line shows whatever
        // that method returns.
        return "BdOauthResult: , code=" + code + ", state = " + state + ", isDegrade = " + isDegrade + ", isVisibleAuth = " + isVisibleAuth
                + ", isInstallBdApp = " + isInstallBdApp + ", isPassNewVersion = " + isPassNewVersion
                + ", retCode = " + retCode + ", retMsg = " + retMsg() + ", retSubCode = " + retSubCode + ", retSubMsg = " + retSubMsg
                + ", appVersion = " + appVersion + ", passSdkVersion = " + passSdkVersion + ", allowLaunchAuthApp = " + allowLaunchAuthApp
                + ", loginStateBeforeAuth = " + loginStateBeforeAuth + ", loginStateAfterAuth = " + loginStateAfterAuth;
    }
}
