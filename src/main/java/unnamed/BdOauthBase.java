package unnamed;

/** Common part of the sign-in service's answers: outcome codes and the state of the sign-in. */
public class BdOauthBase {
    public int code;
    public boolean isDegrade;
    public boolean isVisibleAuth;
    public boolean isInstallBdApp;
    public boolean isPassNewVersion;
    public int retCode;
    public int retSubCode;
    public String retSubMsg;
    public String appVersion;
    public String passSdkVersion;
    public boolean allowLaunchAuthApp;
    public boolean loginStateBeforeAuth;
    public boolean loginStateAfterAuth;

    // The text of retCode: 0 is success, anything else a failure with that code.
    public String retMsg() {
        return retCode == 0 ? "success" : "failed: " + retCode;
    }
}
