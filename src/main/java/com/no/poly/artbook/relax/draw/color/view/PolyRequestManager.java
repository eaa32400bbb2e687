package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

public final class PolyRequestManager extends at {
    public PolyRequestManager(@NonNull am glide, @NonNull ht lifecycle, @NonNull hy treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public final as a(@NonNull Class resourceClass) {
        // Returns a PolyRequestBuilder, so callers can cast to it and use its named setters.
        return new PolyRequestBuilder(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public final as a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (PolyRequestBuilder<Drawable>) super.a(resourceId);
    }

    /**
     * super.a always receives a PolyRequestOptions. Any other options are first passed through
     * applyOptions on a new instance.
     */
    @Override
    public final void a(@NonNull ip defaultOptions) {
        if (defaultOptions instanceof PolyRequestOptions)
            super.a(defaultOptions);
        else
            super.a(new PolyRequestOptions().applyOptions(defaultOptions));
    }
}
