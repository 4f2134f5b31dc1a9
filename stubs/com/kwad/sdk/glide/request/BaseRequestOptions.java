// Stand-in for the content SDK's Glide fork: the options of an image request. Each setter records
// its option and returns this object; the methods call no other overridable setter, since the Webp
// subclasses route their overrides back here.
package com.kwad.sdk.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.kwad.sdk.glide.Priority;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.Key;
import com.kwad.sdk.glide.load.Option;
import com.kwad.sdk.glide.load.Transformation;
import com.kwad.sdk.glide.load.engine.DiskCacheStrategy;
import com.kwad.sdk.glide.load.resource.bitmap.DownsampleStrategy;
import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    /** Every option set so far, by name, by Option or by resource class. */
    private HashMap<Object, Object> options = new HashMap<>();

    private T put(Object key, Object value) {
        options.put(key, value);
        return (T) this;
    }

    public T sizeMultiplier(float multiplier) {
        return put("sizeMultiplier", multiplier);
    }

    public T override(int width, int height) {
        return put("override", Arrays.asList(width, height));
    }

    /** A copy of the same class with its own options. */
    public T ajB() {
        try {
            BaseRequestOptions<?> copy = (BaseRequestOptions<?>) super.clone();
            copy.options = new HashMap<>(options);
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** centerCrop */
    public T amO() {
        return put("transform", "centerCrop");
    }

    /** fitCenter */
    public T amP() {
        return put("transform", "fitCenter");
    }

    /** centerInside */
    public T amQ() {
        return put("transform", "centerInside");
    }

    /** optionalCenterCrop */
    public T amR() {
        return put("optionalTransform", "centerCrop");
    }

    /** optionalFitCenter */
    public T amS() {
        return put("optionalTransform", "fitCenter");
    }

    public T format(DecodeFormat format) {
        return put("format", format);
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        return put("diskCacheStrategy", strategy);
    }

    /** transform */
    public T a(Transformation<Bitmap> transformation) {
        return put("transform", transformation);
    }

    /** optionalTransform */
    public T b(Transformation<Bitmap> transformation) {
        return put("optionalTransform", transformation);
    }

    /** transform for one resource class */
    public <Y> T a(Class<Y> resourceClass, Transformation<Y> transformation) {
        return put(resourceClass, transformation);
    }

    /** transform with several transformations in turn */
    public T a(Transformation<Bitmap>... transformations) {
        return put("transform", Arrays.asList(transformations));
    }

    /** dontAnimate */
    public T dj(boolean dontAnimate) {
        return put("dontAnimate", dontAnimate);
    }

    /** dontTransform */
    public T dk(boolean dontTransform) {
        return put("dontTransform", dontTransform);
    }

    /** skipMemoryCache */
    public T dl(boolean skipMemoryCache) {
        return put("skipMemoryCache", skipMemoryCache);
    }

    /** placeholder */
    public T d(Drawable drawable) {
        return put("placeholder", drawable);
    }

    /** error */
    public T e(Drawable drawable) {
        return put("error", drawable);
    }

    /** fallback */
    public T f(Drawable drawable) {
        return put("fallback", drawable);
    }

    public T signature(Key key) {
        return put("signature", key);
    }

    public T decode(Class<?> resourceClass) {
        return put("decode", resourceClass);
    }

    public T priority(Priority priority) {
        return put("priority", priority);
    }

    public T downsample(DownsampleStrategy strategy) {
        return put("downsample", strategy);
    }

    public <Y> T set(Option<Y> option, Y value) {
        return put(option, value);
    }

    /** apply: takes over every option the other one has set. */
    public T b(BaseRequestOptions<?> other) {
        options.putAll(other.options);
        return (T) this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseRequestOptions && options.equals(((BaseRequestOptions<?>) o).options);
    }

    @Override
    public int hashCode() {
        return options.hashCode();
    }
}
