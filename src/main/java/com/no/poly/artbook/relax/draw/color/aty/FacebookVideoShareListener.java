package com.no.poly.artbook.relax.draw.color.aty;

import com.no.poly.artbook.relax.draw.color.view.Analytics;
import com.no.poly.artbook.relax.draw.color.view.ShareUtils;
import com.no.poly.artbook.relax.draw.color.view.ShareTarget;
import com.no.poly.artbook.relax.draw.color.view.VideoProgressDialog;

import java.io.File;
import java.io.IOException;

final class FacebookVideoShareListener implements VideoProgressDialog.ExportDoneListener {

    final PolyActivity activity;

    FacebookVideoShareListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onExportDone() {
        ShareTarget target = ShareUtils.findShareTarget(activity, "facebook.katana", "video/*");
        if (target == null) {
            // The Runnable reaches the activity through this listener to build its toast.
            activity.runOnUiThread(new NoFacebookVideoAppRunnable(this));
            return;
        }
        File file = activity.polyData.getVideoFile(activity);
        // A missing file is created first. A failure to create it is printed, and nothing is
        // shared or logged.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        ShareUtils.shareFile(activity, target, file.getAbsolutePath(), "video/*");
        // Reached only after shareFile has been called.
        Analytics.logEvent(activity, "v3_share_video_fb", activity.filePath);
    }
}
