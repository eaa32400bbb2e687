/*
 * Dialog button action that starts a rationale request for the given permissions and reports the
 * outcome once it finishes: granted permissions complete the callback, otherwise a storage-denied
 * toast appears.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hlgame.no.poly.R;

public final class PermissionRequestHandler implements CustomDialog.DialogButtonListener {
    final StoragePermission.CompleteCallback callback;
    final Context context;
    final int messageId;
    final String[] permissions;

    public PermissionRequestHandler(Context context, StoragePermission.CompleteCallback callback, String[] permissions) {
        this.context = context;
        this.callback = callback;
        this.permissions = permissions;
        this.messageId = R.string.perm_storage_denied;
    }

    @Override
    public final void onAction(@NonNull CustomDialog dialog, @NonNull DialogAction action) {
        PermissionRequest request = PermissionManager.with(this.context).createRequest();
        new RationaleRequest(request.source).setListener(new PermissionSetting.GrantedListener() {
            @Override
            public final void onFinished() {
                // The listener checks the permissions again itself when the request finishes; with
                // no callback, neither the completion nor the toast happens.
                if (PermissionRequestHandler.this.callback != null) {
                    if (PermissionManager.hasPermissions(PermissionRequestHandler.this.context, PermissionRequestHandler.this.permissions)) {
                        PermissionRequestHandler.this.callback.onComplete();
                        return;
                    }
                    Toast.makeText(PermissionRequestHandler.this.context, PermissionRequestHandler.this.messageId, Toast.LENGTH_SHORT).show();
                }
            }
        }).start();
    }
}
