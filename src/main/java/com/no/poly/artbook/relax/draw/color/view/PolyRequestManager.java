/*
 * Glide request manager that hands out PolyRequestBuilder instances and keeps its default options
 * as PolyRequestOptions. Overriding as makes each typed load built from this manager, including
 * load(Integer), produce a PolyRequestBuilder, which is what the cast in loadResource relies on.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class PolyRequestManager extends RequestManager {
    public PolyRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Same arguments as Glide's RequestManager; the lifecycle lets Glide pause and resume this
        // manager's requests with their owner.
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public final RequestBuilder as(@NonNull Class resourceClass) {
        // Raw types let one override cover every resource class; the builder's transcode type is
        // resourceClass, e.g. Drawable for load(Integer).
        return new PolyRequestBuilder(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public final RequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Delegates so load and loadResource return the same builder.
        return loadResource(resourceId);
    }

    @CheckResult
    @NonNull
    public final PolyRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (PolyRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * super.setRequestOptions always receives a PolyRequestOptions. Any other options are first passed through
     * applyOptions on a new instance.
     */
    @Override
    public final void setRequestOptions(@NonNull RequestOptions defaultOptions) {
        if (defaultOptions instanceof PolyRequestOptions)
            super.setRequestOptions(defaultOptions);
        else
            super.setRequestOptions(new PolyRequestOptions().applyOptions(defaultOptions));
    }
}
