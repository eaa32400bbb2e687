/*
 * When the splash video fails, shows the standby image, stops the video and posts
 * SplashStandbyEndRunnable to run 3000 ms later in place of the video's completion.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.media.MediaPlayer;
import android.view.View;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.FullscreenVideoView;

final class SplashVideoErrorListener implements MediaPlayer.OnErrorListener {


    final SplashActivity activity;
    final FullscreenVideoView videoView;

    SplashVideoErrorListener(SplashActivity activity, FullscreenVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        this.activity.findViewById(R.id.iv_standby).setVisibility(View.VISIBLE);
        this.videoView.stopVideo();
        this.videoView.postDelayed(new SplashStandbyEndRunnable(this), 3000L);
        // Returning true marks the error as handled. If it returned false, Android would also call
        // the completion listener and run the splashDone check a second time.
        return true;
    }
}
