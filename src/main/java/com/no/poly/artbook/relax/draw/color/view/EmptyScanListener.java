/*
 * Media scanner completion listener that does nothing, for callers that need a listener but no
 * result.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
    EmptyScanListener() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
