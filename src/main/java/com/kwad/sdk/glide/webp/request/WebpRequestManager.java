/*
 * Issues request builders of type WebpRequestBuilder and hands only WebpRequestOptions to the
 * superclass. as(Class) constructs the builder, and the private helpers call the superclass
 * through super and cast its result. a(RequestOptions) copies options of any other class onto a
 * new WebpRequestOptions before passing them up.
 */
package com.kwad.sdk.glide.webp.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.RequestManager;
import com.kwad.sdk.glide.manager.Lifecycle;
import com.kwad.sdk.glide.manager.RequestManagerTreeNode;
import com.kwad.sdk.glide.request.RequestOptions;

import java.io.File;

public final class WebpRequestManager extends RequestManager {

  public WebpRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                            Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  private <ResourceType> WebpRequestBuilder<ResourceType> createRequestBuilder(
      Class<ResourceType> cls) {
    // Uses the glide and context fields inherited from RequestManager, and passes this manager as
    // the builder's requestManager argument.
    return new WebpRequestBuilder<>(glide, this, cls, context);
  }

  private WebpRequestBuilder<Bitmap> asBitmapInternal() {
    // The cast needs the superclass to return a WebpRequestBuilder, for instance one made through
    // the overridden as(Class); any other class throws ClassCastException.
    return (WebpRequestBuilder) super.ajE();
  }

  private WebpRequestBuilder<Drawable> asDrawableInternal() {
    return (WebpRequestBuilder) super.ajF();
  }

  private WebpRequestBuilder<File> asFileInternal() {
    return (WebpRequestBuilder) super.ajG();
  }

  private WebpRequestBuilder<Drawable> loadStringInternal(String str) {
    return (WebpRequestBuilder) super.load(str);
  }

  @Override
  public final void a(RequestOptions requestOptions) {
    // An argument that already is a WebpRequestOptions goes up unchanged, so it is not wrapped
    // twice. Any other RequestOptions is copied with applyOptions onto a fresh instance.
    if (requestOptions instanceof WebpRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a((new WebpRequestOptions()).applyOptions(requestOptions));
    }
  }

  @Override
  public final RequestBuilder ajE() {
    return asBitmapInternal();
  }

  @Override
  public final RequestBuilder ajF() {
    return asDrawableInternal();
  }

  @Override
  public final RequestBuilder ajG() {
    return asFileInternal();
  }

  @Override
  public final RequestBuilder load(String str) {
    return loadStringInternal(str);
  }

  @Override
  public final RequestBuilder as(Class cls) {
    return createRequestBuilder(cls);
  }
}
