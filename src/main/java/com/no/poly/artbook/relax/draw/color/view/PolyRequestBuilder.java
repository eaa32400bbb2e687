package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Every option setter leaves b holding a PolyRequestOptions and returns this for chaining.
 */
public final class PolyRequestBuilder<TranscodeType> extends as<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders are created only inside this package, as
     * PolyRequestManager.a(Class) does.
     */
    PolyRequestBuilder(@NonNull am glide, @NonNull at manager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, manager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public final as a(@NonNull au transitionOptions) {
        return transitionOptions(transitionOptions);
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> transitionOptions(@NonNull au<?, ? super TranscodeType> transitionOptions) {
        return (PolyRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    /**
     * If a() is already a PolyRequestOptions, its setter result replaces b. Otherwise b first goes
     * through applyOptions on a new PolyRequestOptions. placeholder, dontAnimate and
     * noTransitionBuilder follow the same pattern.
     */
    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> setOptions(@NonNull aq option) {
        if (a() instanceof PolyRequestOptions) {
            PolyRequestOptions options = ((PolyRequestOptions) a()).setTransform(option);
            b = options;
        } else
            b = new PolyRequestOptions().applyOptions(b).setTransform(option);

        return this;
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (a() instanceof PolyRequestOptions) {
            PolyRequestOptions options = ((PolyRequestOptions) a()).setPlaceholderRes(resourceId);
            b = options;
        } else
            b = new PolyRequestOptions().applyOptions(b).setPlaceholderRes(resourceId);

        return this;
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> dontAnimate() {
        if (a() instanceof PolyRequestOptions) {
            PolyRequestOptions options = ((PolyRequestOptions) a()).setDontAnimate(true);
            b = options;
        } else
            b = new PolyRequestOptions().applyOptions(b).setDontAnimate(true);

        return this;
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> noTransitionBuilder() {
        if (a() instanceof PolyRequestOptions) {
            PolyRequestOptions options = ((PolyRequestOptions) a()).noTransition();
            b = options;
        } else
            b = new PolyRequestOptions().applyOptions(b).noTransition();

        return this;
    }

    @CheckResult
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cast to the raw type; the type argument is not checked.
        return (PolyRequestBuilder) super.b();
    }
}
