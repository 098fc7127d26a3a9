/*
 * Subclasses Glide's RequestOptions so every option call returns ImageRequestOptions, which lets
 * option chains be built and later merged into a request builder through apply. Each override
 * forwards to the superclass and casts the result. The cast holds while the superclass returns
 * this object or a clone of it. Unlike ImageRequestBuilder, these signatures keep Glide's generic
 * types, so transformations are typed on Bitmap and set ties the value type to its Option.
 */
package app.image2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {
    /**
     * Copy of the option set: edits made to the copy leave this instance as it was.
     */
    @NonNull
    @Override
    public final ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * Drawable shown on a failed load.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    /**
     * Drawable shown when the model is null.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Skips resource types that have no matching transformation instead of treating one as
        // required.
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions override(int width, int height) {
        // Decode size in pixels, replacing the target's measured size.
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any earlier transformations with this single Bitmap transformation.
        return (ImageRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions fallback(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> clazz,
                                                           @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(clazz, transformation);
    }

    /**
     * Same as override(size, size).
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    /**
     * Varargs form: the transformations run in the order given, each on the previous output.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transform(transformations);
    }

    /**
     * Applies the transformation only to resources of type clazz.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final <Y> ImageRequestOptions transform(@NonNull Class<Y> clazz,
                                                   @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(clazz, transformation);
    }

    /**
     * Takes only a RequestOptions, whereas apply accepts any BaseRequestOptions; both merge the
     * same way and return this type.
     */
    @NonNull
    public final ImageRequestOptions applyOptions(@NonNull RequestOptions options) {
        return (ImageRequestOptions) super.apply(options);
    }

    /**
     * Options set in the argument overwrite matching ones here; options it leaves unset keep their
     * current values.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions apply(@NonNull BaseRequestOptions baseRequestOptions) {
        return (ImageRequestOptions) super.apply(baseRequestOptions);
    }

    /**
     * After this call each change yields a new copy, so the returned instance must be kept.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    /**
     * Fills the target and crops the overflow; fitCenter and centerInside keep the whole image.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions decode(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    /**
     * Keeps decoded bitmaps out of the hardware config, so their pixels can be read or drawn in
     * software.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * Chooses what the disk cache stores for loads using these options.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * Clears every transformation set so far.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    /**
     * Compression quality, from 0 to 100, for encoded bitmaps.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions encodeQuality(int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions frame(@IntRange(from = 0) long frame) {
        return (ImageRequestOptions) super.frame(frame);
    }

    /**
     * Locked options reject further edits; call clone() first to derive a variant.
     */
    @NonNull
    @Override
    public final ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    /**
     * With true, a load that is not found in a cache fails instead of being fetched.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * Stores a typed value for one loading option; T ties the value's type to its Option.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final <T> ImageRequestOptions set(@NonNull Option<T> option, @NonNull T t) {
        return (ImageRequestOptions) super.set(option, t);
    }

    /**
     * Extra part of the cache key, so the same model with a different signature is treated as a
     * new entry.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    /**
     * Decodes at this fraction of the target size. For example, 0.5 on a 300x200 target gives
     * 150x100.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions sizeMultiplier(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions theme(@NonNull Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    /**
     * Timeout in milliseconds for fetching the data.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (ImageRequestOptions) super.timeout(timeout);
    }

    /**
     * Array form with the same effect as transform with several transformations.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>[] transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public final ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
