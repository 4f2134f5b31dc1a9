/*
 * Provides request options whose chainable setters keep the WebpRequestOptions type. Each public
 * override delegates to a private helper or to a public typed method, which calls the superclass
 * through super and casts the result. WebpRequestManager creates instances through the implicit
 * no-argument constructor and uses applyOptions to copy other options onto one;
 * b(BaseRequestOptions) runs that same copy. No fields are added, so all state belongs to the
 * superclass.
 */
package com.kwad.sdk.glide.webp.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.kwad.sdk.glide.Priority;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.Key;
import com.kwad.sdk.glide.load.Option;
import com.kwad.sdk.glide.load.Transformation;
import com.kwad.sdk.glide.load.engine.DiskCacheStrategy;
import com.kwad.sdk.glide.load.resource.bitmap.DownsampleStrategy;
import com.kwad.sdk.glide.request.BaseRequestOptions;
import com.kwad.sdk.glide.request.RequestOptions;

/**
 * Because the class is final, every cast below checks for exactly this class. It succeeds when the
 * superclass returns this object or a copy of the same runtime class.
 */
public final class WebpRequestOptions extends RequestOptions implements Cloneable {

  /**
   * super is required in each helper: calling sizeMultiplier without it would reach the override
   * below and recurse until StackOverflowError.
   */
  private WebpRequestOptions setSizeMultiplierInternal(float multiplier) {
    return (WebpRequestOptions) super.sizeMultiplier(multiplier);
  }

  private WebpRequestOptions setOverrideInternal(int width, int height) {
    return (WebpRequestOptions) super.override(width, height);
  }

  /**
   * ajB() and clone() both land here and run super.ajB(), unlike the builder, whose copies run
   * super.ajy(). A copy made by Object.clone() keeps this runtime class, so the cast holds.
   */
  private WebpRequestOptions cloneInternal() {
    return (WebpRequestOptions) super.ajB();
  }

  private WebpRequestOptions centerCropInternal() {
    return (WebpRequestOptions) super.amO();
  }

  private WebpRequestOptions fitCenterInternal() {
    return (WebpRequestOptions) super.amP();
  }

  private WebpRequestOptions centerInsideInternal() {
    return (WebpRequestOptions) super.amQ();
  }

  private WebpRequestOptions optionalCenterCropInternal() {
    return (WebpRequestOptions) super.amR();
  }

  private WebpRequestOptions optionalFitCenterInternal() {
    return (WebpRequestOptions) super.amS();
  }

  private WebpRequestOptions setDecodeFormatInternal(DecodeFormat decodeFormat) {
    return (WebpRequestOptions) super.format(decodeFormat);
  }

  private WebpRequestOptions setDiskCacheStrategyInternal(DiskCacheStrategy diskCacheStrategy) {
    return (WebpRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  private WebpRequestOptions optionalTransformInternal(Transformation<Bitmap> transformation) {
    return (WebpRequestOptions) super.b(transformation);
  }

  private WebpRequestOptions dontAnimateInternal(boolean dontAnimate) {
    return (WebpRequestOptions) super.dj(dontAnimate);
  }

  private WebpRequestOptions skipMemoryCacheInternal(boolean skipMemoryCache) {
    return (WebpRequestOptions) super.dl(skipMemoryCache);
  }

  private WebpRequestOptions placeholderInternal(Drawable drawable) {
    return (WebpRequestOptions) super.d(drawable);
  }

  private WebpRequestOptions errorInternal(Drawable drawable) {
    return (WebpRequestOptions) super.e(drawable);
  }

  private WebpRequestOptions fallbackInternal(Drawable drawable) {
    return (WebpRequestOptions) super.f(drawable);
  }

  private WebpRequestOptions setSignatureInternal(Key key) {
    return (WebpRequestOptions) super.signature(key);
  }

  private WebpRequestOptions setResourceClassInternal(Class<?> cls) {
    return (WebpRequestOptions) super.decode(cls);
  }

  @Override
  public final BaseRequestOptions sizeMultiplier(float multiplier) {
    return setSizeMultiplierInternal(multiplier);
  }

  @Override
  public final BaseRequestOptions format(DecodeFormat decodeFormat) {
    return setDecodeFormatInternal(decodeFormat);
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
  public final BaseRequestOptions amR() {
    return optionalCenterCropInternal();
  }

  @Override
  public final BaseRequestOptions amS() {
    return optionalFitCenterInternal();
  }

  @Override
  public final BaseRequestOptions dj(boolean dontAnimate) {
    return dontAnimateInternal(dontAnimate);
  }

  /**
   * This override goes through the public dontTransform(boolean) instead of a private helper, so
   * callers can also make the same call typed as WebpRequestOptions without a cast.
   */
  @Override
  public final BaseRequestOptions dk(boolean dontTransform) {
    return dontTransform(dontTransform);
  }

  @Override
  public final BaseRequestOptions dl(boolean skipMemoryCache) {
    return skipMemoryCacheInternal(skipMemoryCache);
  }

  /**
   * Must call super.dk: dk here calls this method, so an unqualified dk call would loop between
   * the two.
   */
  public final WebpRequestOptions dontTransform(boolean dontTransform) {
    return (WebpRequestOptions) super.dk(dontTransform);
  }

  @Override
  public final BaseRequestOptions e(Drawable drawable) {
    return errorInternal(drawable);
  }

  @Override
  public final BaseRequestOptions d(Drawable drawable) {
    return placeholderInternal(drawable);
  }

  @Override
  public final BaseRequestOptions f(Drawable drawable) {
    return fallbackInternal(drawable);
  }

  @Override
  public final BaseRequestOptions decode(Class cls) {
    return setResourceClassInternal(cls);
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
  public final BaseRequestOptions priority(Priority priority) {
    return setPriorityInternal(priority);
  }

  @Override
  public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return setDownsampleInternal(downsampleStrategy);
  }

  /**
   * Raw arguments reach the generic helper, so Y is inferred without checking that the value suits
   * the option.
   */
  @Override
  public final BaseRequestOptions set(Option option, Object obj) {
    return setOptionInternal(option, obj);
  }

  @Override
  public final BaseRequestOptions signature(Key key) {
    return setSignatureInternal(key);
  }

  @Override
  public final BaseRequestOptions a(Class cls, Transformation transformation) {
    return setTransformationForClassInternal(cls, transformation);
  }

  @Override
  public final BaseRequestOptions b(Transformation transformation) {
    return optionalTransformInternal(transformation);
  }

  /**
   * Routes to applyOptions, the same method WebpRequestManager uses to convert options, so both
   * paths run super.b(BaseRequestOptions).
   */
  @Override
  public final BaseRequestOptions b(BaseRequestOptions baseRequestOptions) {
    return applyOptions(baseRequestOptions);
  }

  @SafeVarargs
  @Override
  public final BaseRequestOptions a(Transformation... transformations) {
    return setTransformationsInternal(transformations);
  }

  @Override
  public final Object clone() {
    return cloneInternal();
  }

  private WebpRequestOptions setPriorityInternal(Priority priority) {
    return (WebpRequestOptions) super.priority(priority);
  }

  private WebpRequestOptions setDownsampleInternal(DownsampleStrategy downsampleStrategy) {
    return (WebpRequestOptions) super.downsample(downsampleStrategy);
  }

  @SafeVarargs
  private WebpRequestOptions setTransformationsInternal(Transformation<Bitmap>... transformations) {
    return (WebpRequestOptions) super.a(transformations);
  }

  private <Y> WebpRequestOptions setOptionInternal(Option<Y> option, Y value) {
    return (WebpRequestOptions) super.set(option, value);
  }

  private WebpRequestOptions transformInternal(Transformation<Bitmap> transformation) {
    // A single Transformation selects super.a(Transformation) rather than the varargs overload,
    // since Java tries fixed-arity methods first. One transformation passed to
    // a(Transformation...) instead reaches the superclass as a one-element array.
    return (WebpRequestOptions) super.a(transformation);
  }

  private <Y> WebpRequestOptions setTransformationForClassInternal(Class<Y> cls, Transformation<Y> transformation) {
    return (WebpRequestOptions) super.a(cls, transformation);
  }

  /**
   * Public so that WebpRequestManager can call it on a new instance. The cast requires super.b to
   * return this object or another WebpRequestOptions.
   */
  public final WebpRequestOptions applyOptions(BaseRequestOptions<?> baseRequestOptions) {
    return (WebpRequestOptions) super.b(baseRequestOptions);
  }
}
