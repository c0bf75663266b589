/*
 * Wraps Glide's request options with factory and chain methods that return ImageOptions, so
 * settings keep this type through a chain. Each withX factory makes a new instance and applies one
 * setting; each getX factory builds one instance on its first call, marks it shared and returns
 * that same instance afterwards. Each applyX method calls the matching base setter and casts the
 * result back, which works because the base returns this object or a clone of it.
 */
package com.ralnolor.home.support.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;

/**
 * <p>描述：图片配置类</p>
 */

public final class ImageOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable{
    // 懒加载的共享配置实例
    private static ImageOptions centerInsideOptions;
    /**
     * Each of these is set once by its getter and never cleared.
     */
    private static ImageOptions centerInsideFlagOptions;
    private static ImageOptions circleCropOptions;
    private static ImageOptions circleCropFlagOptions;
    private static ImageOptions noTransformationFlagOptions;
    private static ImageOptions dontTransformOptions;

    /**
     * Starts from the base defaults; the with and get factories build on it.
     */
    public ImageOptions() {
    }

    @CheckResult
    public static ImageOptions withSizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        // The multiplier scales the target size, so 0.5 on a 400x300 target loads at 200x150.
        return (new ImageOptions()).applySizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public static ImageOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // For example DiskCacheStrategy.NONE keeps this load out of the disk cache entirely.
        return (new ImageOptions()).applyDiskCacheStrategy(strategy);
    }

    @CheckResult
    public static ImageOptions withPriority(@NonNull Priority priority) {
        return (new ImageOptions()).applyPriority(priority);
    }

    @CheckResult
    public static ImageOptions withPlaceholder(@Nullable Drawable placeholderDrawable) {
        return (new ImageOptions()).applyPlaceholder(placeholderDrawable);
    }

    @CheckResult
    public static ImageOptions withPlaceholderRes(@DrawableRes int placeholderId) {
        return (new ImageOptions()).applyPlaceholderRes(placeholderId);
    }

    @CheckResult
    public static ImageOptions withFallback(@Nullable Drawable fallbackDrawable) {
        return (new ImageOptions()).applyFallback(fallbackDrawable);
    }

    @CheckResult
    public static ImageOptions withFallbackRes(@DrawableRes int fallbackResourceId) {
        return (new ImageOptions()).applyFallbackRes(fallbackResourceId);
    }

    @CheckResult
    public static ImageOptions withUseUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (new ImageOptions()).applyUseUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @CheckResult
    public static ImageOptions withOverrideSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Both sizes are in pixels; the single-size overload uses one value for width and height.
        return (new ImageOptions()).applyOverrideSize(width, height);
    }

    @CheckResult
    public static ImageOptions withTimeout(@IntRange(from = 0) int value) {
        return (new ImageOptions()).applyTimeout(value);
    }

    @CheckResult
    public static ImageOptions withSignature(@NonNull Key signature) {
        // The signature is part of the cache key, so a new signature makes Glide load again
        // instead of reusing cached results.
        return (new ImageOptions()).applySignature(signature);
    }

    @CheckResult
    public static ImageOptions getCenterInsideOptions() {
        // The first call builds the options and marks them shared with applySharedFlag; later
        // calls return that one instance, so callers must not expect a fresh object.
        if(centerInsideOptions == null) {
            centerInsideOptions = (new ImageOptions()).applyCenterInside().applySharedFlag();
        }
        return centerInsideOptions;
    }

    @CheckResult
    public static ImageOptions getCenterInsideFlagOptions() {
        if(centerInsideFlagOptions == null) {
            // Uses applyCenterInsideFlag, the optional form, unlike getCenterInsideOptions.
            centerInsideFlagOptions = (new ImageOptions()).applyCenterInsideFlag().applySharedFlag();
        }
        return centerInsideFlagOptions;
    }

    @CheckResult
    public static ImageOptions getCircleCropOptions() {
        if(circleCropOptions == null) {
            // Circle crop is required here; getCircleCropFlagOptions holds the optional form.
            circleCropOptions = (new ImageOptions()).applyCircleCrop().applySharedFlag();
        }
        return circleCropOptions;
    }

    @CheckResult
    public static ImageOptions getCircleCropFlagOptions() {
        if(circleCropFlagOptions == null) {
            circleCropFlagOptions = (new ImageOptions()).applyCircleCropFlag().applySharedFlag();
        }
        return circleCropFlagOptions;
    }

    @CheckResult
    public static ImageOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (new ImageOptions()).applyTransformation(transformation);
    }

    @CheckResult
    public static ImageOptions getNoTransformationFlagOptions() {
        if(noTransformationFlagOptions == null) {
            // Builds the same dontTransform setting as getDontTransformOptions, but as a separate
            // shared instance.
            noTransformationFlagOptions = (new ImageOptions()).applyNoTransformationFlag().applySharedFlag();
        }
        return noTransformationFlagOptions;
    }

    @CheckResult
    public static <T> ImageOptions withOptionValue(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        // Sets any Glide option key to the given value on a fresh instance.
        return (new ImageOptions()).applyOptionValue(option, value);
    }

    @CheckResult
    public static ImageOptions withResourceClass(@NonNull Class<?> resourceClass) {
        // Sets the resource class the load decodes to, such as Bitmap.
        return (new ImageOptions()).applyResourceClass(resourceClass);
    }

    @CheckResult
    public static ImageOptions withDecodeFormat(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (new ImageOptions()).applyDecodeFormat(decodeFormat);
    }

    @CheckResult
    public static ImageOptions withFrame(@IntRange(from = 0) long frameTimeMicros) {
        // For example 2000000 selects the video frame at two seconds.
        return (new ImageOptions()).applyFrame(frameTimeMicros);
    }

    @CheckResult
    public static ImageOptions withDownsampleStrategy(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (new ImageOptions()).applyDownsampleStrategy(strategy);
    }

    @CheckResult
    public static ImageOptions withOverrideSize(@IntRange(from = 0) int size) {
        // One size for both sides: 200 requests a 200x200 result.
        return (new ImageOptions()).applyOverrideSize(size);
    }

    @CheckResult
    public static ImageOptions withQuality(@IntRange(from = 0L,to = 100L) int value) {
        // Encoding quality from 0 to 100, used when Glide writes a transformed bitmap in the
        // compress format.
        return (new ImageOptions()).applyQuality(value);
    }

    @CheckResult
    public static ImageOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (new ImageOptions()).applyCompressFormat(compressFormat);
    }

    @CheckResult
    public static ImageOptions getDontTransformOptions() {
        if(dontTransformOptions == null) {
            dontTransformOptions = (new ImageOptions()).applyDontTransform().applySharedFlag();
        }
        return dontTransformOptions;
    }

    @CheckResult
    public final ImageOptions applySizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        // Like every apply method, this changes and returns this instance unless it is shared, in
        // which case a modified copy comes back; callers must use the result, as @CheckResult
        // asks.
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public final ImageOptions applySkipMemoryCache(boolean skipMemoryCache) {
        // True keeps the result out of Glide's memory cache; the disk cache is set apart by
        // applyDiskCacheStrategy.
        return (ImageOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    public final ImageOptions applyOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true the load uses only cached data and fails if nothing is cached.
        return (ImageOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    public final ImageOptions applyUseAnimationPool(boolean useAnimationPool) {
        return (ImageOptions) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    public final ImageOptions applyDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    public final ImageOptions applyPriority(@NonNull Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    @CheckResult
    public final ImageOptions applyPlaceholder(@Nullable Drawable placeholderDrawable) {
        // The placeholder shows while loading; the fallback shows when the model is null, and the
        // error image when loading fails.
        return (ImageOptions) super.placeholder(placeholderDrawable);
    }

    @CheckResult
    public final ImageOptions applyPlaceholderRes(@DrawableRes int placeholderResourceId) {
        return (ImageOptions) super.placeholder(placeholderResourceId);
    }

    @CheckResult
    public final ImageOptions applyFallback(@Nullable Drawable fallbackDrawable) {
        return (ImageOptions) super.fallback(fallbackDrawable);
    }

    @CheckResult
    public final ImageOptions applyFallbackRes(@DrawableRes int fallbackResourceId) {
        return (ImageOptions) super.fallback(fallbackResourceId);
    }

    @CheckResult
    public final ImageOptions applyError(@Nullable Drawable errorDrawable) {
        return (ImageOptions) super.error(errorDrawable);
    }

    @CheckResult
    public final ImageOptions applyErrorRes(@DrawableRes int errorResourceId) {
        return (ImageOptions) super.error(errorResourceId);
    }

    @CheckResult
    public final ImageOptions applyTheme(@Nullable Resources.Theme theme) {
        return (ImageOptions) super.theme(theme);
    }

    @CheckResult
    public final ImageOptions applyUseUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @CheckResult
    public final ImageOptions applyOverrideSize(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @CheckResult
    public final ImageOptions applyTimeout(int timeout) {
        return (ImageOptions) super.timeout(timeout);
    }

    @CheckResult
    public final ImageOptions applySignature(@NonNull Key signature) {
        return (ImageOptions) super.signature(signature);
    }

    @CheckResult
    public final ImageOptions copyOptions() {
        // Returns a copy that can be changed even when this instance is shared or locked, so it is
        // the way to start from a getX instance.
        return (ImageOptions) super.clone();
    }

    @CheckResult
    public final <T> ImageOptions applyOptionValue(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (ImageOptions) super.set(option, value);
    }

    @CheckResult
    public final ImageOptions applyResourceClass(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @CheckResult
    public final ImageOptions applyCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        // Sets the format used to encode transformed bitmaps, paired with applyQuality.
        return (ImageOptions) super.encodeFormat(compressFormat);
    }

    @CheckResult
    public final ImageOptions applyQuality(@IntRange(from = 0L,to = 100L) int quality) {
        return (ImageOptions) super.encodeQuality(quality);
    }

    @CheckResult
    public final ImageOptions applyFrame(@IntRange(from = 0) long frameTimeMicros) {
        // The time is in microseconds and picks the video frame at that time.
        return (ImageOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    public final ImageOptions applyDecodeFormat(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (ImageOptions) super.format(decodeFormat);
    }

    @CheckResult
    public final ImageOptions applyCenterCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @CheckResult
    public final ImageOptions applyDownsampleStrategy(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        // The downsample strategy decides how a large source is scaled down to the target size
        // while decoding.
        return (ImageOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    public final ImageOptions applyOverrideSize(@IntRange(from = 0) int size) {
        return (ImageOptions) super.override(size);
    }

    @CheckResult
    public final ImageOptions applyFitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    @CheckResult
    public final ImageOptions applyCircleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    /**
     * applyNoTransform, applyNoTransformationFlag and applyDontTransform all call dontTransform
     * and have the same effect.
     */
    @CheckResult
    public final ImageOptions applyNoTransform() {
        return (ImageOptions) super.dontTransform();
    }

    @CheckResult
    public final ImageOptions applyCenterInside() {
        return (ImageOptions) super.centerInside();
    }

    @CheckResult
    public final ImageOptions applyNoAnimation() {
        return (ImageOptions) super.dontAnimate();
    }

    /**
     * Optional forms such as this, applyCenterCropFlag and applyCircleCropFlag skip resource types
     * that have no matching transformation rather than failing the load.
     */
    @CheckResult
    public final ImageOptions applyCenterInsideFlag() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final ImageOptions applyCenterCropFlag() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @CheckResult
    public final ImageOptions applyCircleCropFlag() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    @CheckResult
    public final ImageOptions applyTransformation(@NonNull Transformation<Bitmap> transformation) {
        // Replaces earlier transformations with this one for bitmaps and the drawable types Glide
        // builds from them.
        return (ImageOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    public final ImageOptions applyTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // Applies the transformations in the given order as one combined transformation.
        return (ImageOptions) super.transforms(transformations);
    }

    @CheckResult
    public final ImageOptions applyTransformationOnly(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    public final <T> ImageOptions applyTransformationForClass(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Limits the transformation to one resource class, for example only Bitmap results.
        return (ImageOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    public final <T> ImageOptions applyTransformationOnlyForClass(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (ImageOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    public final ImageOptions applyNoTransformationFlag() {
        return (ImageOptions) super.dontTransform();
    }

    @CheckResult
    public final ImageOptions applyDontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    @CheckResult
    public final ImageOptions applyOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Merges the given options into this one; settings present in the argument override those
        // here.
        return (ImageOptions) super.apply(options);
    }

    public final ImageOptions applyFinalFlag() {
        // Locks the options; in Glide, changing a locked instance throws IllegalStateException, so
        // copy it first with copyOptions.
        return (ImageOptions) super.lock();
    }

    public final ImageOptions applySharedFlag() {
        // Locks the options and turns on auto clone, so later apply calls return changed copies
        // and the shared instance stays as built.
        return (ImageOptions) super.autoClone();
    }
}
