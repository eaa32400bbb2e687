package com.no.poly.artbook.relax.draw.color.aty;

import com.no.poly.artbook.relax.draw.color.view.StoragePermission;

/**
 * Runs the share only after the storage permission step completes. The share type and media type
 * are fixed when the callback is created.
 */
final class PermissionCallback extends StoragePermission.EmptyCompleteCallback {

    final PolyActivity activity;
    final int shareType;
    final int mediaType;

    PermissionCallback(PolyActivity activity, int shareType, int mediaType) {
        super();
        this.activity = activity;
        this.shareType = shareType;
        this.mediaType = mediaType;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        PolyActivity.share(activity, shareType, mediaType);
    }
}
