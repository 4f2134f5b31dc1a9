// Stand-in for the content SDK's init callback: the call the stand-in KsAdSDK makes.
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();
}
