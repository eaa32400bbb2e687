package com.no.poly.artbook.relax.draw.color.view;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Each overridden a or b delegates to a named method, so chained calls keep the PolyRequestOptions
 * type.
 */
public final class PolyRequestOptions extends ip implements Cloneable {
    @CheckResult
    @NonNull
    @Override
    public final ip a(@NonNull aq priority) {
        return setTransform(priority);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions setTransform(@NonNull aq priority) {
        // The cast throws ClassCastException if super.a returns anything but a PolyRequestOptions.
        // The other setters rely on the same cast.
        return (PolyRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public final ip a(@DrawableRes int resId) {
        return setPlaceholderRes(resId);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions setPlaceholderRes(@DrawableRes int resId) {
        return (PolyRequestOptions) super.a(resId);
    }

    @CheckResult
    @NonNull
    @Override
    public final ip b(boolean z) {
        return setDontAnimate(z);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions setDontAnimate(boolean z) {
        return (PolyRequestOptions) super.b(z);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions noTransition() {
        return (PolyRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public final ip a(@NonNull ip options) {
        return applyOptions(options);
    }

    @CheckResult
    @NonNull
    public final PolyRequestOptions applyOptions(@NonNull ip options) {
        return (PolyRequestOptions) super.a(options);
    }

    @CheckResult
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone goes through super.a() rather than Object.clone.
        return (PolyRequestOptions) super.a();
    }
}
