/*
 * RequestOptions subclass whose setters return PolyRequestOptions, letting PolyRequestManager
 * store default options of this type. Overrides of priority, placeholder and apply forward to
 * named methods that call the superclass and cast; setDontAnimate and noTransform add typed entry
 * points without overriding.
 */
package com.no.poly.artbook.relax.draw.color.view;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each overridden setter delegates to a named method, so chained calls keep the
 * PolyRequestOptions type.
 */
public final class PolyRequestOptions extends RequestOptions implements Cloneable {
    @CheckResult
    @NonNull
    @Override
    public final RequestOptions priority(@NonNull Priority priority) {
        // The override keeps Glide's declared return type, while callers using setTransform get
        // the subclass.
        return setTransform(priority);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions setTransform(@NonNull Priority priority) {
        // The cast throws ClassCastException if super.priority returns anything but a
        // PolyRequestOptions. The other setters rely on the same cast.
        return (PolyRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public final RequestOptions placeholder(@DrawableRes int resId) {
        return setPlaceholderRes(resId);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions setPlaceholderRes(@DrawableRes int resId) {
        return (PolyRequestOptions) super.placeholder(resId);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions setDontAnimate(boolean dontAnimate) {
        // Writes the flag as given, so false is stored explicitly rather than leaving the GIF
        // animation option unset.
        return (PolyRequestOptions) super.set(GifOptions.DISABLE_ANIMATION, dontAnimate);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions noTransform() {
        return (PolyRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public final RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merging options from another instance, as PolyRequestManager.setRequestOptions does,
        // goes through here.
        return applyOptions(options);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        // Only options explicitly set on the argument overwrite values held here; the rest are
        // kept.
        return (PolyRequestOptions) super.apply(options);
    }

    @CheckResult
    @Override
    public final PolyRequestOptions clone() {
        return (PolyRequestOptions) super.clone();
    }
}
