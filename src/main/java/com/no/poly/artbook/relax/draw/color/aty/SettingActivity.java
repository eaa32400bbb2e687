/*
 * Runs the settings screen, with three toggles for music, sound and vibration and entries for
 * feedback, the privacy page, the how-to-play guide and going back. onCreate inflates the layout,
 * binds the views and sets each toggle from SettingsStore. Clicks reach onClick, showHowToPlay and
 * back through listeners that SettingActivity_ViewBinding installs for their ids. Each toggle
 * click saves the toggle's current checked state, and the music toggle also starts or stops
 * background music.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hlgame.no.poly.R;
import com.garvotix.kreditcash.Utils;
import com.garvotix.myapplication.BaseActivity;
import com.no.poly.artbook.relax.draw.color.fragment.GuideFragment;
import com.no.poly.artbook.relax.draw.color.view.AppVersion;
import com.no.poly.artbook.relax.draw.color.view.ButtonTouchListener;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.StatusBarUtils;
import com.no.poly.artbook.relax.draw.color.view.WebDialog;
import com.no.poly.artbook.relax.draw.color.view.image.ToggleImageView;

public class SettingActivity extends BaseActivity {

    /**
     * These fields are filled by the binding class during ButterKnife.bind, and unbind sets them
     * back to null.
     */
    @BindView(R.id.iv_music)
    ToggleImageView mIvMusic;
    @BindView(R.id.iv_sound)
    ToggleImageView mIvSound;
    @BindView(R.id.iv_vibrate)
    ToggleImageView mIvVibrate;

    public SettingActivity() {
        super(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // This must come after setContentView, because bind looks up the ids in the inflated
        // layout and throws if a required id is missing.
        ButterKnife.bind(this);
        StatusBarUtils.applyTopPadding(this, findViewById(R.id.lyTop));

        // Each toggle starts from the stored value, so the screen opens showing the current
        // settings.
        mIvMusic.setChecked(SettingsStore.isMusicEnabled());
        mIvSound.setChecked(SettingsStore.isSoundEnabled());
        mIvVibrate.setChecked(SettingsStore.isVibrateEnabled());

        ButtonTouchListener touchListener = new ButtonTouchListener();
        mIvMusic.setOnTouchListener(touchListener);
        mIvSound.setOnTouchListener(touchListener);
        mIvVibrate.setOnTouchListener(touchListener);

        Utils.netAd();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music:
                // The music state is saved from whatever the toggle reports when the click
                // arrives. Background music then starts or stops to match, so switching music on
                // plays it at once.
                boolean enabled = mIvMusic.isChecked();
                SoundManager.SingletonHolder.getInstance().playSound(6, false);
                SettingsStore.setMusicEnabled(enabled);
                if (enabled)
                    SoundManager.SingletonHolder.getInstance().playBgm();
                else
                    SoundManager.SingletonHolder.getInstance().stopBgm();
                break;

            case R.id.iv_sound:
                SoundManager.SingletonHolder.getInstance().playSound(7, false);
                enabled = mIvSound.isChecked();
                // Sound and vibration write their keys straight to SettingsStore.prefs. apply()
                // saves in the background without blocking the click.
                SettingsStore.prefs.edit().putBoolean("enableSound", enabled).apply();
                break;

            case R.id.iv_vibrate:
                SoundManager.SingletonHolder.getInstance().playSound(8, false);
                enabled = mIvVibrate.isChecked();
                SettingsStore.prefs.edit().putBoolean("enableVibrate", enabled).apply();
                break;
            case R.id.tv_feedback:
                SoundManager.SingletonHolder.getInstance().playSound(5, true);

                // ACTION_SENDTO with a mailto: URI narrows the targets to email apps. The subject
                // includes the version name read through AppVersion.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "My feedback for NO.Poly, app version " + AppVersion.getVersionName(this) + " :");
                // startActivity throws when no app can handle the intent, so the exception becomes
                // a long toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SettingActivity.this, getString(R.string.email_no_installed), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_privacy:
                SoundManager.SingletonHolder.getInstance().playSound(5, true);
                // Opens the policy page bundled in the app's assets inside a WebDialog.
                WebDialog.show(this, "file:///android_asset/ideafun_policy.html");
                break;
        }
    }

    /**
     * This is reached through the how-to-play view's listener and opens a GuideFragment with false
     * as the second argument.
     */
    @OnClick
    void showHowToPlay() {
        SoundManager.SingletonHolder.getInstance().playSound(5, true);
        new GuideFragment().showGuide(getSupportFragmentManager(), false);
    }

    @OnClick
    void back() {
        // Plays the click sound, then finish() closes this screen and returns to the activity
        // beneath it.
        SoundManager.SingletonHolder.getInstance().playSound(5, true);
        finish();
    }


}
