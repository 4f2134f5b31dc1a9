// Stand-in for the content SDK's Glide fork: the builder of one image request: it takes the
// manager's default options, the model and the listeners (nothing here starts a load).
package com.kwad.sdk.glide;

import android.content.Context;
import com.kwad.sdk.glide.request.BaseRequestOptions;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.RequestOptions;
import java.util.ArrayList;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private Object model;
    private ArrayList<RequestListener<TranscodeType>> listeners = new ArrayList<>();

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        RequestOptions defaults = requestManager.getDefaultRequestOptions();
        if (defaults != null) {
            super.b(defaults);
        }
    }

    public RequestBuilder<TranscodeType> load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Object source) {
        model = source;
        return this;
    }

    /**
     * Unlike Glide, whose load(byte[]) also turns off the disk and memory caches unless they were
     * set already, this stub only keeps the bytes as the model.
     */
    public RequestBuilder<TranscodeType> load(byte[] bytes) {
        model = bytes;
        return this;
    }

    /** apply */
    public RequestBuilder<TranscodeType> a(BaseRequestOptions<?> options) {
        super.b(options);
        return this;
    }

    /** clone */
    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> ajy() {
        RequestBuilder<TranscodeType> copy = super.ajB();
        copy.listeners = (ArrayList<RequestListener<TranscodeType>>) listeners.clone();
        return copy;
    }

    /** listener: this one replaces any earlier */
    public RequestBuilder<TranscodeType> a(RequestListener<TranscodeType> listener) {
        listeners = new ArrayList<>();
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /** addListener */
    public RequestBuilder<TranscodeType> b(RequestListener<TranscodeType> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }
}
