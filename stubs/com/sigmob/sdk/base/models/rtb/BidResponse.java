// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.models.rtb.BidResponse (no Sigmob ad
// runs here; its internal calls do nothing).
package com.sigmob.sdk.base.models.rtb;

public class BidResponse {
}
