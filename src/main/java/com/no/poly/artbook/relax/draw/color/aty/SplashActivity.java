/*
 * Plays the splash video while InitTask loads sounds and copies assets off the main thread. After
 * that the screen moves on to SplActivity. The video's completion listener, or the error runnable
 * that replaces it, and InitTask's onPostExecute both pass through the splashDone check. Whichever
 * runs second opens the next screen.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hlgame.no.poly.R;
import com.garvotix.kreditcash.SplActivity;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.FullscreenVideoView;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;

public class SplashActivity extends BaseFullscreenActivity {

    // Set by whichever of the video and the init task ends first; the second one opens the next screen.
    boolean splashDone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new InitTask().execute();
        FullscreenVideoView videoView = findViewById(R.id.video_view);
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.video_splash;
        videoView.setSource(uriPath, false);
        videoView.setOnCompletionListener(new SplashVideoEndListener(this));
        videoView.setOnErrorListener(new SplashVideoErrorListener(this, videoView));
    }

    /**
     * This is left empty, so the Back button does nothing while the splash runs.
     */
    @Override
    public void onBackPressed() {

    }

    final class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // For example, if the video has already ended, splashDone is true here and SplActivity
            // opens. If not, this call only sets the flag and leaves the launch to the video side.
            if (splashDone) {
                startActivity(new Intent(SplashActivity.this, SplActivity.class));
                finish();
            }
            splashDone = true;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoundManager.SingletonHolder.getInstance().loadSounds();
            // The asset copy runs inside doInBackground, so it stays off the main thread.
            FileUtils.copyAssetsTo(SplashActivity.this, null, null);
            return null;
        }
    }
}
