/*
 * Wires AdUtils into the activity lifecycle: resume shows or refreshes the banner, pause removes
 * it and its timers, and destroy marks the class's entry. A permission result for request code 19
 * retries the pending download.
 */
package com.garvotix.myapplication;

import androidx.annotation.NonNull;

public class BaseActivity extends com.no.poly.artbook.relax.draw.color.aty.BaseActivity {

    public BaseActivity() {
        super(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdUtils.onPaus(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.onResum(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdUtils.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 19 is the one handled here; on success the URL saved when the ad was clicked is
        // downloaded again.
        if (requestCode == 19) {
            if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                AdUtils.downLoadApp(AdConfig.getDownloadUrl());
            }
        }
    }

    public BaseActivity(int i) {}

}
