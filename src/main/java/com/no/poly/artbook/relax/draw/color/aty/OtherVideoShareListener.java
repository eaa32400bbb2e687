/*
 * Runs when a video export finishes: it takes the video file from the project data and, if that
 * file exists, opens the system share sheet as a video (type 2) and logs the share with the
 * activity's file path. If the file is missing, an empty file is created and nothing is shared or
 * logged.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.Analytics;
import com.no.poly.artbook.relax.draw.color.view.DisplayUtils;
import com.no.poly.artbook.relax.draw.color.view.VideoProgressDialog;

import java.io.File;
import java.io.IOException;

final class OtherVideoShareListener implements VideoProgressDialog.ExportDoneListener {

    final PolyActivity activity;

    OtherVideoShareListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onExportDone() {
        File file = activity.polyData.getVideoFile(activity);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        } else {
            String absolutePath = file.getAbsolutePath();
            String title = activity.getString(R.string.share_to_friend);
            DisplayUtils.shareFile(activity, title, absolutePath, 2);
            Analytics.logEvent(activity, "v3_share_video_other", activity.filePath);
            return;
        }
    }
}
