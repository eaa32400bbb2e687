/*
 * Splash screen that builds a full-screen RelativeLayout in code, shows it and hands it to
 * SplAdUtils, which places the ad there and later finishes this activity. onStop marks the splash
 * as left, so the next onResume leaves at once.
 */
package com.garvotix.kreditcash;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SplActivity extends Activity {
    public RelativeLayout mSplashContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashContainer = new RelativeLayout(this);
        mSplashContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        setContentView(mSplashContainer);
        // The container must be set as content first, so that an ad view added to it is visible.
        SplAdUtils.showAd(mSplashContainer,this);
    }

    @Override
    protected void onResume() {
        SplAdUtils.onResumeAd();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SplAdUtils.onStopAd();
    }
}
