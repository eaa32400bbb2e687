/*
 * When the video export finishes, this listener asks the media scanner to index the saved video
 * file. It then shows a saved toast and logs the save event with the current picture's file path.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;
import android.net.Uri;

import com.no.poly.artbook.relax.draw.color.view.Analytics;
import com.no.poly.artbook.relax.draw.color.view.VideoProgressDialog;

import java.io.File;

final class VideoSaveListener implements VideoProgressDialog.ExportDoneListener {

    final PolyActivity activity;

    VideoSaveListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onExportDone() {
        File file = activity.polyData.getVideoFile(activity);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse((new StringBuilder("file://")).append(file.getAbsolutePath()).toString())));
        // The toast goes through runOnUiThread, so it works whichever thread calls onExportDone.
        activity.runOnUiThread(new VideoSavedRunnable(this));
        Analytics.logEvent(activity, "v3_save_video", activity.filePath);
    }
}
