// Stand-in for the WeChat OpenSDK's factory and the WeChat app behind it (which is not here). The
// API answers as on a device with one WeChat user signed in: it is installed; a sign-in request
// (SendAuth.Req) is granted: a SendAuth.Resp (errCode 0, a one-time code "<openId>.<nonce>", the
// request's state) goes to the app's own <package>.wxapi.WXEntryActivity, started by intent with the
// answer in its extras, where handleIntent reads it back. The openId is made once per device and
// kept in WeChat's own file (not the app's data); the nonce is fresh for each answer. A mini-program
// launch is answered there the same way, with the page path it was opened with as extMsg; a share
// is answered with errCode 0.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext());
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String pkg = context.getPackageName();
            Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof SendAuth.Req) {
                SharedPreferences wechat = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
                if (!wechat.contains("open_id")) {
                    wechat.edit().putString("open_id", "wx" + UUID.randomUUID().toString().replace("-", "")).commit();
                }
                answer.putExtra("wx_type", "auth")
                        .putExtra("wx_code", wechat.getString("open_id", "") + "." + UUID.randomUUID().toString().replace("-", ""))
                        .putExtra("wx_state", ((SendAuth.Req) req).state);
            } else if (req instanceof WXLaunchMiniProgram.Req) {
                answer.putExtra("wx_type", "mini_program")
                        .putExtra("wx_ext_msg", ((WXLaunchMiniProgram.Req) req).path);
            } else if (req instanceof SendMessageToWX.Req) {
                // A shared text is answered like WeChat does once it is sent: errCode 0.
                answer.putExtra("wx_type", "share");
            } else {
                return true;
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent == null ? null : intent.getStringExtra("wx_type");
            BaseResp resp;
            if ("auth".equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx_code");
                auth.state = intent.getStringExtra("wx_state");
                resp = auth;
            } else if ("mini_program".equals(type)) {
                WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
                launch.extMsg = intent.getStringExtra("wx_ext_msg");
                resp = launch;
            } else if ("share".equals(type)) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
