/*
 * Provides a request builder whose chainable calls keep returning this subclass. Each public
 * override hands its arguments to a private helper, and that helper calls the superclass version
 * through super and casts the result to WebpRequestBuilder. The two-step split matters: a helper
 * that called the method without super would dispatch back into the override and recurse until
 * StackOverflowError. No fields are declared, so every setting lives in the superclass.
 * WebpRequestManager.as(Class) creates instances, passing its Glide, itself, the requested class
 * and its context.
 */
package com.kwad.sdk.glide.webp.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.Priority;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.RequestManager;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.Key;
import com.kwad.sdk.glide.load.Option;
import com.kwad.sdk.glide.load.Transformation;
import com.kwad.sdk.glide.load.engine.DiskCacheStrategy;
import com.kwad.sdk.glide.load.resource.bitmap.DownsampleStrategy;
import com.kwad.sdk.glide.request.BaseRequestOptions;
import com.kwad.sdk.glide.request.RequestListener;

/**
 * TranscodeType appears only in signatures and the superclass is used raw, so after erasure the
 * casts below check only the class, never the type argument.
 */
public final class WebpRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
  public WebpRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
    super(glide, requestManager, cls, context);
  }

  /**
   * Every helper relies on its cast, which succeeds only when the superclass returns this object
   * or another whose runtime class is WebpRequestBuilder; otherwise it throws ClassCastException.
   */
  private WebpRequestBuilder<TranscodeType> loadInternal(Object obj) {
    return (WebpRequestBuilder) super.load(obj);
  }

  private WebpRequestBuilder<TranscodeType> setSizeMultiplierInternal(float multiplier) {
    return (WebpRequestBuilder) super.sizeMultiplier(multiplier);
  }

  private WebpRequestBuilder<TranscodeType> setOverrideInternal(int width, int height) {
    return (WebpRequestBuilder) super.override(width, height);
  }

  private WebpRequestBuilder<TranscodeType> centerCropInternal() {
    return (WebpRequestBuilder) super.amO();
  }

  private WebpRequestBuilder<TranscodeType> fitCenterInternal() {
    return (WebpRequestBuilder) super.amP();
  }

  private WebpRequestBuilder<TranscodeType> centerInsideInternal() {
    return (WebpRequestBuilder) super.amQ();
  }

  /**
   * ajB(), ajy() and clone() all end here, so every copy made through this class runs super.ajy(),
   * and neither super.ajB() nor super.clone() is called. If that copy comes from Object.clone(),
   * its runtime class stays WebpRequestBuilder and the cast holds.
   */
  private WebpRequestBuilder<TranscodeType> cloneInternal() {
    return (WebpRequestBuilder) super.ajy();
  }

  private WebpRequestBuilder<TranscodeType> setDecodeFormatInternal(DecodeFormat decodeFormat) {
    return (WebpRequestBuilder) super.format(decodeFormat);
  }

  private WebpRequestBuilder<TranscodeType> setDiskCacheStrategyInternal(DiskCacheStrategy diskCacheStrategy) {
    return (WebpRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
  }

  private WebpRequestBuilder<TranscodeType> dontAnimateInternal(boolean dontAnimate) {
    return (WebpRequestBuilder) super.dj(dontAnimate);
  }

  private WebpRequestBuilder<TranscodeType> dontTransformInternal(boolean dontTransform) {
    return (WebpRequestBuilder) super.dk(dontTransform);
  }

  private WebpRequestBuilder<TranscodeType> skipMemoryCacheInternal(boolean skipMemoryCache) {
    return (WebpRequestBuilder) super.dl(skipMemoryCache);
  }

  private WebpRequestBuilder<TranscodeType> transformInternal(Transformation<Bitmap> transformation) {
    return (WebpRequestBuilder) super.a(transformation);
  }

  /**
   * The optional transform: it forwards to super.b(Transformation). The public
   * b(Transformation) override is its only caller.
   */
  private WebpRequestBuilder<TranscodeType> optionalTransformInternal(Transformation<Bitmap> transformation) {
    return (WebpRequestBuilder) super.b(transformation);
  }

  private WebpRequestBuilder<TranscodeType> loadStringInternal(String str) {
    return (WebpRequestBuilder) super.load(str);
  }

  private WebpRequestBuilder<TranscodeType> placeholderInternal(Drawable drawable) {
    return (WebpRequestBuilder) super.d(drawable);
  }

  private WebpRequestBuilder<TranscodeType> errorInternal(Drawable drawable) {
    return (WebpRequestBuilder) super.e(drawable);
  }

  private WebpRequestBuilder<TranscodeType> fallbackInternal(Drawable drawable) {
    return (WebpRequestBuilder) super.f(drawable);
  }

  private WebpRequestBuilder<TranscodeType> loadBytesInternal(byte[] bytes) {
    return (WebpRequestBuilder) super.load(bytes);
  }

  private WebpRequestBuilder<TranscodeType> setResourceClassInternal(Class<?> cls) {
    return (WebpRequestBuilder) super.decode(cls);
  }

  private WebpRequestBuilder<TranscodeType> setDownsampleInternal(DownsampleStrategy downsampleStrategy) {
    return (WebpRequestBuilder) super.downsample(downsampleStrategy);
  }

  /**
   * The array is passed on as given, with no check for null or zero length, so what an empty array
   * does is left to the superclass.
   */
  private WebpRequestBuilder<TranscodeType> setTransformationsInternal(Transformation<Bitmap>... transformations) {
    return (WebpRequestBuilder) super.a(transformations);
  }

  private WebpRequestBuilder<TranscodeType> setPriorityInternal(Priority priority) {
    return (WebpRequestBuilder) super.priority(priority);
  }

  private WebpRequestBuilder<TranscodeType> setSignatureInternal(Key key) {
    return (WebpRequestBuilder) super.signature(key);
  }

  /**
   * Y links the class and the transformation at compile time only. The public a(Class,
   * Transformation) calls this with raw arguments, so a mismatched pair is not caught here.
   */
  private <Y> WebpRequestBuilder<TranscodeType> setTransformationForClassInternal(Class<Y> cls, Transformation<Y> transformation) {
    return (WebpRequestBuilder) super.a(cls, transformation);
  }

  private <Y> WebpRequestBuilder<TranscodeType> setOptionInternal(Option<Y> option, Y value) {
    return (WebpRequestBuilder) super.set(option, value);
  }

  /**
   * a(RequestListener) reaches super.a through this helper, and b(RequestListener) reaches super.b
   * through addListenerInternal. Keep this pairing, since swapping the helpers would run the other
   * superclass method.
   */
  private WebpRequestBuilder<TranscodeType> setListenerInternal(RequestListener<TranscodeType> listener) {
    return (WebpRequestBuilder) super.a(listener);
  }

  /**
   * Both a(BaseRequestOptions) and b(BaseRequestOptions) end here, so either entry point runs
   * super.a(BaseRequestOptions), and this class never calls super.b(BaseRequestOptions).
   */
  private WebpRequestBuilder<TranscodeType> applyBuilderInternal(BaseRequestOptions<?> baseRequestOptions) {
    return (WebpRequestBuilder) super.a(baseRequestOptions);
  }

  private WebpRequestBuilder<TranscodeType> addListenerInternal(RequestListener<TranscodeType> listener) {
    return (WebpRequestBuilder) super.b(listener);
  }

  /**
   * The declared return type is BaseRequestOptions, but the object returned is the
   * WebpRequestBuilder produced by the helper, so a caller may cast it back to keep chaining as
   * this type.
   */
  @Override
  public final BaseRequestOptions sizeMultiplier(float multiplier) {
    return setSizeMultiplierInternal(multiplier);
  }

  @Override
  public final RequestBuilder a(BaseRequestOptions baseRequestOptions) {
    return applyBuilderInternal(baseRequestOptions);
  }

  @Override
  public final BaseRequestOptions override(int width, int height) {
    return setOverrideInternal(width, height);
  }

  @Override
  public final BaseRequestOptions ajB() {
    return cloneInternal();
  }

  @Override
  public final RequestBuilder ajy() {
    return cloneInternal();
  }

  @Override
  public final BaseRequestOptions amO() {
    return centerCropInternal();
  }

  @Override
  public final BaseRequestOptions amP() {
    return fitCenterInternal();
  }

  @Override
  public final BaseRequestOptions amQ() {
    return centerInsideInternal();
  }

  @Override
  public final RequestBuilder a(RequestListener listener) {
    return setListenerInternal(listener);
  }

  /**
   * Returns Object to match Object.clone(); the value is the same copy that cloneInternal() gives
   * ajy().
   */
  @Override
  public final Object clone() {
    return cloneInternal();
  }

  @Override
  public final BaseRequestOptions dj(boolean dontAnimate) {
    return dontAnimateInternal(dontAnimate);
  }

  @Override
  public final BaseRequestOptions dk(boolean dontTransform) {
    return dontTransformInternal(dontTransform);
  }

  @Override
  public final BaseRequestOptions dl(boolean skipMemoryCache) {
    return skipMemoryCacheInternal(skipMemoryCache);
  }

  @Override
  public final RequestBuilder load(String str) {
    return loadStringInternal(str);
  }

  @Override
  public final BaseRequestOptions signature(Key key) {
    return setSignatureInternal(key);
  }

  @Override
  public final BaseRequestOptions decode(Class cls) {
    return setResourceClassInternal(cls);
  }

  /**
   * Overloads are chosen by static type: a String or a byte[] held in a variable typed Object
   * comes here rather than to load(String) or load(byte[]), so it reaches a different superclass
   * method.
   */
  @Override
  public final RequestBuilder load(Object obj) {
    return loadInternal(obj);
  }

  @Override
  public final RequestBuilder load(byte[] bytes) {
    return loadBytesInternal(bytes);
  }

  @Override
  public final BaseRequestOptions format(DecodeFormat decodeFormat) {
    return setDecodeFormatInternal(decodeFormat);
  }

  @Override
  public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return setDiskCacheStrategyInternal(diskCacheStrategy);
  }

  @Override
  public final BaseRequestOptions a(Transformation transformation) {
    return transformInternal(transformation);
  }

  @Override
  public final BaseRequestOptions b(Transformation transformation) {
    return optionalTransformInternal(transformation);
  }

  /**
   * d, e and f each pass the drawable through their own helper to the superclass method of the
   * same name, so keep each name paired with its helper when editing.
   */
  @Override
  public final BaseRequestOptions d(Drawable drawable) {
    return placeholderInternal(drawable);
  }

  @Override
  public final BaseRequestOptions e(Drawable drawable) {
    return errorInternal(drawable);
  }

  @Override
  public final BaseRequestOptions f(Drawable drawable) {
    return fallbackInternal(drawable);
  }

  @Override
  public final RequestBuilder b(RequestListener listener) {
    return addListenerInternal(listener);
  }

  @Override
  public final BaseRequestOptions priority(Priority priority) {
    return setPriorityInternal(priority);
  }

  @Override
  public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return setDownsampleInternal(downsampleStrategy);
  }

  /**
   * The raw Option and Object reach the generic helper, where Y is inferred without checking that
   * the value's type fits the option.
   */
  @Override
  public final BaseRequestOptions set(Option option, Object obj) {
    return setOptionInternal(option, obj);
  }

  @Override
  public final BaseRequestOptions a(Class cls, Transformation transformation) {
    return setTransformationForClassInternal(cls, transformation);
  }

  @Override
  public final BaseRequestOptions a(Transformation[] transformations) {
    return setTransformationsInternal(transformations);
  }

  @Override
  public final BaseRequestOptions b(BaseRequestOptions baseRequestOptions) {
    return applyBuilderInternal(baseRequestOptions);
  }
}
