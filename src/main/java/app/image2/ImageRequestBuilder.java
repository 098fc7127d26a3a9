/*
 * Subclasses Glide's raw RequestBuilder only to narrow return types. Each override forwards to the
 * superclass unchanged and casts the result to ImageRequestBuilder, so chains such as
 * load(...).centerCrop().placeholder(...) keep this type with no cast at the call site. No state
 * of its own is added; every option lives in the superclass. Each cast holds only while the
 * superclass returns this builder or a copy made by clone(), which keeps the runtime class.
 * Options take effect in call order, and apply(...) merges a whole options object at the point
 * where it is called.
 */
package app.image2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public final class ImageRequestBuilder extends RequestBuilder {
    /**
     * Copies an existing builder's settings and switches the decoded resource to resourceClass;
     * getDownloadOnlyRequest uses this with File.class.
     */
    public ImageRequestBuilder(Class resourceClass, RequestBuilder builder) {
        super(resourceClass, builder);
    }

    /**
     * Creates a fresh builder bound to one Glide instance and RequestManager. resourceClass picks
     * the decoded type, because the raw superclass carries no type parameter.
     */
    public ImageRequestBuilder(Glide glide,
                               RequestManager requestManager,
                               Class resourceClass,
                               Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    /**
     * The cast is sound because clone() keeps the runtime class. Option calls on the copy leave
     * this builder untouched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final ImageRequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }

    /**
     * Copies every option set in the argument onto this builder. Values it sets replace earlier
     * ones, so calling it after individual options can override them.
     */
    @CheckResult
    @Override
    public final ImageRequestBuilder apply(@NonNull BaseRequestOptions baseRequestOptions) {
        return (ImageRequestBuilder) super.apply(baseRequestOptions);
    }

    /**
     * Drawable shown when the load fails. fallback covers the separate case of a null model.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder error(@Nullable Drawable drawable) {
        return (ImageRequestBuilder) super.error(drawable);
    }

    /**
     * Shown when the model passed to load is null, in place of the error drawable.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder fallback(@Nullable Drawable drawable) {
        return (ImageRequestBuilder) super.fallback(drawable);
    }

    /**
     * Generic entry point for a model. The typed overloads below forward the same way, and a null
     * model leads to the fallback drawable when one is set.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    /**
     * Unlike transform, the optional form skips resource types that have no matching
     * transformation instead of requiring one.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder optionalTransform(@NonNull Transformation transformation) {
        return (ImageRequestBuilder) super.optionalTransform(transformation);
    }

    /**
     * Fixes the decode size in pixels, replacing the target view's measured size.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder override(int width, int height) {
        return (ImageRequestBuilder) super.override(width, height);
    }

    /**
     * Drawable shown while the load is in progress.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder placeholder(@Nullable Drawable drawable) {
        return (ImageRequestBuilder) super.placeholder(drawable);
    }

    /**
     * Runs the given request alongside the main one and shows its result until the main load
     * finishes.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder thumbnail(@Nullable RequestBuilder requestBuilder) {
        return (ImageRequestBuilder) super.thumbnail(requestBuilder);
    }

    /**
     * Replaces earlier transformations with this one and marks a transformation as required for
     * the result.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder transform(@NonNull Transformation transformation) {
        return (ImageRequestBuilder) super.transform(transformation);
    }

    /**
     * Resource-id form of error(Drawable).
     */
    @NonNull
    @Override
    public final ImageRequestBuilder error(@DrawableRes int resourceId) {
        return (ImageRequestBuilder) super.error(resourceId);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder fallback(@DrawableRes int resourceId) {
        return (ImageRequestBuilder) super.fallback(resourceId);
    }

    /**
     * Applies the transformation only to resources of type clazz, and only where that type occurs.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder optionalTransform(@NonNull Class clazz,
                                                       @NonNull Transformation transformation) {
        return (ImageRequestBuilder) super.optionalTransform(clazz, transformation);
    }

    /**
     * Same as override(size, size), which gives a square decode size.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder override(int size) {
        return (ImageRequestBuilder) super.override(size);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder placeholder(@DrawableRes int resourceId) {
        return (ImageRequestBuilder) super.placeholder(resourceId);
    }

    /**
     * Each builder in the array becomes its own thumbnail request.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder thumbnail(@Nullable RequestBuilder[] requestBuilders) {
        return (ImageRequestBuilder) super.thumbnail(requestBuilders);
    }

    /**
     * List form of the array overload above.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder thumbnail(@Nullable List list) {
        return (ImageRequestBuilder) super.thumbnail(list);
    }

    /**
     * Loads the same model scaled by sizeMultiplier as a thumbnail. For example, 0.25 decodes at a
     * quarter of the target width and height.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder) super.thumbnail(sizeMultiplier);
    }

    /**
     * Applies the transformations in array order, each to the previous one's output.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder transform(@NonNull Transformation[] transformations) {
        return (ImageRequestBuilder) super.transform(transformations);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder transform(@NonNull Class clazz,
                                               @NonNull Transformation transformation) {
        return (ImageRequestBuilder) super.transform(clazz, transformation);
    }

    /**
     * Starts a whole request when this one fails, rather than showing a single drawable.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder error(@Nullable RequestBuilder requestBuilder) {
        return (ImageRequestBuilder) super.error(requestBuilder);
    }

    /**
     * Builds the error request from this model; it loads only when the main load fails.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder error(@Nullable Object model) {
        return (ImageRequestBuilder) super.error(model);
    }

    /**
     * The typed load overloads each pick the matching superclass overload, so the model's type
     * decides how the data is fetched.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder) super.load(bitmap);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder) super.load(drawable);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable String s) {
        return (ImageRequestBuilder) super.load(s);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable File file) {
        return (ImageRequestBuilder) super.load(file);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable Integer id) {
        return (ImageRequestBuilder) super.load(id);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable URL url) {
        return (ImageRequestBuilder) super.load(url);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder load(@Nullable byte[] bytes) {
        return (ImageRequestBuilder) super.load(bytes);
    }

    /**
     * Adds to the listeners already set, whereas listener(...) replaces them.
     */
    @NonNull
    @Override
    public final ImageRequestBuilder addListener(@Nullable RequestListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder autoClone() {
        return (ImageRequestBuilder) super.autoClone();
    }

    /**
     * Scales the image to fill the target, then crops the overflow. centerInside and fitCenter
     * keep the whole image instead.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder centerInside() {
        return (ImageRequestBuilder) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder circleCrop() {
        return (ImageRequestBuilder) super.circleCrop();
    }

    /**
     * Restricts the decoded resource to clazz for this request.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder decode(@NonNull Class clazz) {
        return (ImageRequestBuilder) super.decode(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder disallowHardwareConfig() {
        return (ImageRequestBuilder) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * Turns off animation for the loaded result.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    /**
     * Drops every transformation set so far, including those from earlier centerCrop or transform
     * calls.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder dontTransform() {
        return (ImageRequestBuilder) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.downsample(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestBuilder) super.encodeFormat(format);
    }

    /**
     * Quality passed to Bitmap.compress, from 0 to 100, when the transformed bitmap is encoded.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder encodeQuality(int quality) {
        return (ImageRequestBuilder) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder format(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequestBuilder) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder frame(@IntRange(from = 0) long frame) {
        return (ImageRequestBuilder) super.frame(frame);
    }

    /**
     * Builds a File-typed copy of this builder and applies Glide's shared download-only options,
     * so the result is the fetched file rather than a decoded image.
     */
    @NonNull
    @Override
    public final RequestBuilder getDownloadOnlyRequest() {
        return new ImageRequestBuilder(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @Override
    public final ImageRequestBuilder listener(@Nullable RequestListener listener) {
        return (ImageRequestBuilder) super.listener(listener);
    }

    /**
     * Freezes the options; later changes must go through clone().
     */
    @NonNull
    @Override
    public final ImageRequestBuilder lock() {
        return (ImageRequestBuilder) super.lock();
    }

    /**
     * With true, a load not found in a cache fails instead of being fetched.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestBuilder) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder optionalCircleCrop() {
        return (ImageRequestBuilder) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder priority(@NonNull Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder set(@NonNull Option option, @NonNull Object t) {
        return (ImageRequestBuilder) super.set(option, t);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder signature(@NonNull Key signature) {
        return (ImageRequestBuilder) super.signature(signature);
    }

    /**
     * Decodes at this fraction of the target size. For example, 0.5 on a 200x100 target gives
     * 100x50.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder sizeMultiplier(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
        return (ImageRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder theme(@NonNull Resources.Theme theme) {
        return (ImageRequestBuilder) super.theme(theme);
    }

    /**
     * Timeout in milliseconds for fetching the data.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder timeout(@IntRange(from = 0) int timeout) {
        return (ImageRequestBuilder) super.timeout(timeout);
    }

    /**
     * Same effect as transform with an array.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder transforms(@NonNull Transformation[] transformations) {
        return (ImageRequestBuilder) super.transforms(transformations);
    }

    /**
     * Sets the animation played when the result replaces the placeholder.
     */
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
        return (ImageRequestBuilder) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder useAnimationPool(boolean flag) {
        return (ImageRequestBuilder) super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public final ImageRequestBuilder useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
