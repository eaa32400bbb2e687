package com.no.poly.artbook.relax.draw.color.aty;

import com.no.poly.artbook.relax.draw.color.view.StoragePermission;

/**
 * Runs the share only after the storage permission step completes. The share type and item index
 * are fixed when the callback is created.
 */
final class PermissionCallback extends StoragePermission.EmptyCompleteCallback {

    final PolyActivity activity;
    final int shareType;
    final int itemIndex;

    PermissionCallback(PolyActivity activity, int shareType, int itemIndex) {
        super();
        this.activity = activity;
        this.shareType = shareType;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        PolyActivity.share(activity, shareType, itemIndex);
    }
}
