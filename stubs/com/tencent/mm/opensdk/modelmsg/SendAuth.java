// Stand-in for the WeChat OpenSDK's sign-in request and its answer (SendAuth.Req / SendAuth.Resp):
// the app asks with a scope and a state; the answer carries a one-time code and the same state.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
