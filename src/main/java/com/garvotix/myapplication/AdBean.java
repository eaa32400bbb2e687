/*
 * Holds one screen's ad state: whether the user closed the banner there, whether that screen was
 * destroyed, and an optional view reference.
 */
package com.garvotix.myapplication;

import android.view.View;

public class AdBean {
    boolean stopAd = false;//界面关闭广告
    //View视图
    View view;
    //应用隐藏切换
    boolean isActivityVib = false;

    /**
     * Callers pass false for a screen seen for the first time, so its banner shows until closed.
     */
    public AdBean(boolean stopAd) {
        this.stopAd = stopAd;
    }

    public boolean isStopAd() {
        return stopAd;
    }

    public void setStopAd(boolean stopAd) {
        this.stopAd = stopAd;
    }

    public boolean isActivityVib() {
        return isActivityVib;
    }

    public void setActivityVib(boolean activityVib) {
        isActivityVib = activityVib;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
