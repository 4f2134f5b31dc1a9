// Stand-in for the content SDK's listener of a NetworkLoader request.
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.model.BaseResultData;

public class SimpleRequestListener {
    public void onError(NetworkRequest request, int code, String message) {
    }

    public void onSuccess(NetworkRequest request, BaseResultData data) {
    }
}
