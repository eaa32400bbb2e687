// Stand-in for the runtime-permission library's settings request (the library is not served by any
// registry): opens the app's settings page and tells the listener when the user comes back.
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class RationaleRequest {
    private final PermissionRequest.Source source;
    private PermissionSetting.GrantedListener listener;

    public RationaleRequest(PermissionRequest.Source source) {
        this.source = source;
    }

    public RationaleRequest setListener(PermissionSetting.GrantedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Context context = source.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        source.onReturn(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        context.startActivity(intent);
    }
}
