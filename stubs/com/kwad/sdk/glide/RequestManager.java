// Stand-in for the content SDK's Glide fork: the request manager: it keeps the default options and
// hands out request builders.
package com.kwad.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.kwad.sdk.glide.manager.Lifecycle;
import com.kwad.sdk.glide.manager.RequestManagerTreeNode;
import com.kwad.sdk.glide.request.RequestOptions;
import java.io.File;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;
    private RequestOptions requestOptions;

    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        this.glide = glide;
        this.context = context;
        a(new RequestOptions());
    }

    /** setRequestOptions: the defaults every new builder starts from. */
    protected void a(RequestOptions options) {
        requestOptions = options;
    }

    public RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    /** asBitmap */
    public RequestBuilder<Bitmap> ajE() {
        return as(Bitmap.class);
    }

    /** asDrawable */
    public RequestBuilder<Drawable> ajF() {
        return as(Drawable.class);
    }

    /** asFile */
    public RequestBuilder<File> ajG() {
        return as(File.class);
    }

    public RequestBuilder<Drawable> load(String url) {
        return ajF().load(url);
    }

    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }
}
