package com.no.poly.artbook.relax.draw.color.aty;

import android.media.MediaPlayer;
import android.view.View;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.FullscreenVideoView;

final class SplashActivity$2 implements MediaPlayer.OnErrorListener {


    final SplashActivity activity;
    final FullscreenVideoView videoView;

    SplashActivity$2(SplashActivity activity, FullscreenVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // On a playback error the standby image is shown and the splash end waits 3000 ms.
        this.activity.findViewById(R.id.iv_standby).setVisibility(View.VISIBLE);
        this.videoView.stopVideo();
        this.videoView.postDelayed(new SplashActivity$2$1(this), 3000L);
        // Returning true reports the error as handled.
        return true;
    }
}
