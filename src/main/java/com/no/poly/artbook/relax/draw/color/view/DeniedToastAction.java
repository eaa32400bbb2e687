/*
 * Dialog button action that shows a short storage-denied toast. It ignores its dialog and action
 * arguments, so the click listeners can call it with nulls.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hlgame.no.poly.R;

public final class DeniedToastAction implements CustomDialog.DialogButtonListener {
    final Context context;
    final int messageId;

    public DeniedToastAction(Context context) {
        this.context = context;
        this.messageId = R.string.perm_storage_denied;
    }

    @Override
    public final void onAction(@NonNull CustomDialog dialog, @NonNull DialogAction action) {
        Toast.makeText(this.context, this.messageId, Toast.LENGTH_SHORT).show();
    }
}
