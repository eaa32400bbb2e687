/*
 * Adapts a list-result callback to a completion callback: any result calls onComplete, and nothing
 * happens when no callback was given.
 */
package com.no.poly.artbook.relax.draw.color.view;

import java.util.List;

public final class CompleteOnGranted implements ResultCallback<List<String>> {
    final StoragePermission.CompleteCallback callback;

    public CompleteOnGranted(StoragePermission.CompleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult() {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
