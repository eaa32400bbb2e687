/*
 * Glide request builder whose option setters return PolyRequestBuilder instead of the base type,
 * so chained calls keep the subclass. Each setter calls the matching RequestBuilder method and
 * casts the result back; the casts hold only while the superclass returns this same builder.
 * Builders come from PolyRequestManager.as, so every typed load through that manager yields this
 * type.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

/**
 * Every option setter returns this for chaining, typed as PolyRequestBuilder.
 */
public final class PolyRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders are created only inside this package, as
     * PolyRequestManager.as(Class) does.
     */
    PolyRequestBuilder(@NonNull Glide glide, @NonNull RequestManager manager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // RequestBuilder holds all request state; this subclass adds no fields of its own.
        super(glide, manager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public final PolyRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Routes through transitionOptions so the override and the named method share one cast.
        return transitionOptions(transitionOptions);
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> transitionOptions(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (PolyRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * The builder holds its own options; each setter applies to it and keeps the
     * PolyRequestBuilder type. placeholder, dontAnimate and noTransformBuilder follow the same
     * pattern.
     */
    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> setPriority(@NonNull Priority priority) {
        return (PolyRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public final PolyRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (PolyRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public final PolyRequestBuilder<TranscodeType> dontAnimate() {
        return (PolyRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<TranscodeType> noTransformBuilder() {
        // Maps to Glide's dontTransform, which removes any transformations set earlier on this
        // builder.
        return (PolyRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @Override
    public final PolyRequestBuilder<TranscodeType> clone() {
        // The cast relies on the copy keeping the PolyRequestBuilder runtime class.
        return (PolyRequestBuilder<TranscodeType>) super.clone();
    }
}
