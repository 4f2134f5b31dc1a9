// Stand-in for the WeChat OpenSDK's response base type: what IWXAPIEventHandler.onResp gets;
// errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
