/*
 * Receives WeChat's callback intents and passes each to the WeChat API, which reports the answer
 * through onResp. The activity shows nothing and finishes right after handling.
 */
package com.garrilor.yhsp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrilor.yhsp.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.ActivityUtils;

/**
 * WeChat 回调入口：登录授权结果交给当前等待的页面，小程序返回的 extMsg 存给福利页领取奖励。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getWxApi(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback rather than the one that
        // first started this activity.
        setIntent(intent);
        ActivityUtils.getWxApi(this).handleIntent(intent, this);
        finish();
    }

    /**
     * Requests that start in WeChat are ignored.
     */
    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // Only a granted answer to our own request (same state) counts; cancel/deny and
            // foreign answers are failures.
            if (resp.errCode == 0 && "yhsp_wechat_login".equals(auth.state) && auth.code != null && !auth.code.isEmpty()) {
                ActivityUtils.deliverWechatAnswer(auth.code, null);
            } else {
                // A cancelled or denied login (nonzero errCode) reaches the waiting screen as
                // login_unfinished_message. If no screen is registered, it is kept until the next
                // onResume.
                ActivityUtils.deliverWechatAnswer(null, getString(R.string.login_unfinished_message));
            }
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            // MainActivity.onResume claims the mini-program reward once ticket and extMsg are both stored.
            if (extMsg != null && !extMsg.isEmpty()) {
                // apply writes in the background. An empty or null extMsg leaves any earlier
                // stored value in place.
                getSharedPreferences("benefit_state", MODE_PRIVATE).edit().putString("mini_program_ext_msg", extMsg).apply();
            }
        }
    }
}
