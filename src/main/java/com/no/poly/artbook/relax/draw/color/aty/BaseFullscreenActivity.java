/*
 * Makes each subclass screen fullscreen with a transparent status bar and dark status-bar text,
 * applied in onCreate and reapplied on every window focus change.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.no.poly.artbook.relax.draw.color.view.DisplayUtils;
import com.no.poly.artbook.relax.draw.color.view.StatusBarUtils;

public abstract class BaseFullscreenActivity extends AppCompatActivity {

    public BaseFullscreenActivity() {
    }

    public BaseFullscreenActivity(int layoutId) {
        super(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkText(this);
        DisplayUtils.setFullscreen(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called both when focus is gained and when it is lost, so fullscreen is reapplied each
        // time focus moves, not just once at creation.
        DisplayUtils.setFullscreen(this);
    }
}
