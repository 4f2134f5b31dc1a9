package unnamed;

import android.app.Activity;
import android.content.Context;

import com.garrilor.yhsp.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Opens WeChat mini programs. */
public final class MiniProgramLauncher {
    /** The customer-service mini program (placeholder, like the other ids). */
    public static final String SERVICE_MINI_PROGRAM_ID = "MINI_PROGRAM_ORIGINAL_ID";

    /** "Contact service": opens the service mini program; without WeChat, the install-WeChat dialog. */
    public static boolean launch(Activity activity) {
        IWXAPI api = ActivityUtils.getWxApi(activity);
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = SERVICE_MINI_PROGRAM_ID;
            req.path = "";
            // 0: the released version.
            req.miniprogramType = 0;
            if (api.sendReq(req)) {
                return true;
            }
        }
        AppUtils.showSimpleDialog(activity, activity.getString(R.string.common_unable_open_wechat),
                activity.getString(R.string.common_install_wechat_first), activity.getString(R.string.common_known));
        return false;
    }

    /** Opens the released mini program appId at path; false when WeChat is missing or refuses. */
    public static boolean open(Context context, String appId, String path) {
        IWXAPI api = ActivityUtils.getWxApi(context);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        req.path = path;
        req.miniprogramType = 0;
        return api.sendReq(req);
    }

    /** Shares text to a WeChat chat; without WeChat, the install-WeChat dialog. */
    public static boolean shareText(Activity activity, String text) {
        IWXAPI api = ActivityUtils.getWxApi(activity);
        if (api.isWXAppInstalled()) {
            WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
            message.description = text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            if (api.sendReq(req)) {
                return true;
            }
        }
        AppUtils.showSimpleDialog(activity, activity.getString(R.string.common_unable_open_wechat),
                activity.getString(R.string.common_install_wechat_first), activity.getString(R.string.common_known));
        return false;
    }
}
