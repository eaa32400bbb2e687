/*
 * Adapts a list-result callback to a storage-denied notice: a result shows a short toast with the
 * denied message. The completion callback is never invoked; it only decides whether the toast
 * appears.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.widget.Toast;

import com.hlgame.no.poly.R;

import java.util.List;

public final class StorageDeniedToast implements ResultCallback<List<String>> {
    final StoragePermission.CompleteCallback callback;
    final Context context;
    final int messageId;

    public StorageDeniedToast(StoragePermission.CompleteCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        this.messageId = R.string.perm_storage_denied;
    }

    @Override
    public final void onResult() {
        if (this.callback != null) {
            // Nothing shows when the callback is null.
            Toast.makeText(this.context, this.messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
