// Stand-in for the WeChat OpenSDK's mini-program launch (WXLaunchMiniProgram.Req / .Resp): the app
// names the mini program and the page path; the answer carries the mini program's extMsg.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }

    public static class Resp extends BaseResp {
        public String extMsg;
    }
}
