// Stand-in for the WeChat OpenSDK's request base type: what IWXAPI.sendReq takes.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
