/*
 * Keeps the five music rows as a single choice: every click unchecks all rows and hides all icons,
 * then the switch on the clicked view's id turns one row back on. A click on a row stores that
 * row's index in SettingsStore and restarts the background music through SoundManager. Any other
 * view only redraws the stored choice, so a call with such a view refreshes the rows from
 * settings.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;
import android.widget.ImageView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.image.ToggleImageView;

/**
 * One listener serves all five music rows. It clears every check and icon, then marks the clicked
 * row, stores its index and restarts the background music.
 */
final class MusicSelectListener implements View.OnClickListener {

    final PolyActivity activity;
    /**
     * Check views of the rows; each is paired with the icon of the same row, and onClick always
     * changes a pair together.
     */
    final ToggleImageView calmView;
    final ToggleImageView mysteryView;
    final ToggleImageView sweetDreamsView;
    final ToggleImageView quietView;
    final ToggleImageView morningSunView;
    /**
     * Icons of the rows; they are hidden with INVISIBLE and shown with VISIBLE, never GONE.
     */
    final ImageView calmIcon;
    final ImageView mysteryIcon;
    final ImageView sweetDreamsIcon;
    final ImageView quietIcon;
    final ImageView morningSunIcon;

    /**
     * Arguments come in row order, five check views and then five icons in the same order;
     * swapping two would make one row's click mark another row.
     */
    MusicSelectListener(PolyActivity activity, ToggleImageView calm, ToggleImageView mystery, ToggleImageView sweet, ToggleImageView quiet, ToggleImageView morning, ImageView calmIcon, ImageView mysteryIcon, ImageView sweetIcon, ImageView quietIcon, ImageView morningIcon) {
        super();
        this.activity = activity;
        calmView = calm;
        mysteryView = mystery;
        sweetDreamsView = sweet;
        quietView = quiet;
        morningSunView = morning;
        this.calmIcon = calmIcon;
        this.mysteryIcon = mysteryIcon;
        sweetDreamsIcon = sweetIcon;
        this.quietIcon = quietIcon;
        morningSunIcon = morningIcon;
    }

    @Override
    public final void onClick(View view) {
        // Clearing every row first leaves at most one row checked when the switch ends.
        calmView.setChecked(false);
        mysteryView.setChecked(false);
        sweetDreamsView.setChecked(false);
        quietView.setChecked(false);
        morningSunView.setChecked(false);
        // INVISIBLE keeps the icons' layout space.
        calmIcon.setVisibility(View.INVISIBLE);
        mysteryIcon.setVisibility(View.INVISIBLE);
        sweetDreamsIcon.setVisibility(View.INVISIBLE);
        quietIcon.setVisibility(View.INVISIBLE);
        morningSunIcon.setVisibility(View.INVISIBLE);
        // A view that carries none of the five row ids falls into default.
        switch (view.getId()) {
            // Any other view id restores the selection from the stored index. A stored value
            // outside 0 to 4 leaves every row unchecked, and the music is not restarted on this
            // path.
            default:
                // Reading back the stored index lets the rows show the last choice without
                // changing the music.
                int musicIndex = SettingsStore.getMusicIndex();
                if (musicIndex == 0) {
                    calmView.setChecked(true);
                    calmIcon.setVisibility(View.VISIBLE);
                } else if (musicIndex == 1) {
                    mysteryView.setChecked(true);
                    mysteryIcon.setVisibility(View.VISIBLE);
                } else if (musicIndex == 2) {
                    sweetDreamsView.setChecked(true);
                    sweetDreamsIcon.setVisibility(View.VISIBLE);
                } else if (musicIndex == 3) {
                    quietView.setChecked(true);
                    quietIcon.setVisibility(View.VISIBLE);
                } else if (musicIndex == 4) {
                    morningSunView.setChecked(true);
                    morningSunIcon.setVisibility(View.VISIBLE);
                    // Returning instead of breaking changes nothing, since no code follows the
                    // switch.
                    return;
                }
                break;

            case R.id.lyMusicMystery:
                mysteryView.setChecked(true);
                mysteryIcon.setVisibility(View.VISIBLE);
                // Each stored index, 0 to 4, must match the order the default branch reads back:
                // calm 0, mystery 1, sweet dreams 2, quiet 3, morning sun 4.
                SettingsStore.setMusicIndex(1);
                // The index is stored before the restart, so the music restarts after the new
                // choice is saved.
                SoundManager.SingletonHolder.getInstance();
                SoundManager.restartBgm();
                break;

            // The remaining cases repeat the mystery steps with their own row and index.
            case R.id.lyMusicCalm:
                calmView.setChecked(true);
                calmIcon.setVisibility(View.VISIBLE);
                SettingsStore.setMusicIndex(0);
                SoundManager.SingletonHolder.getInstance();
                SoundManager.restartBgm();
                break;

            case R.id.lyMusicSweetDreams:
                sweetDreamsView.setChecked(true);
                sweetDreamsIcon.setVisibility(View.VISIBLE);
                SettingsStore.setMusicIndex(2);
                SoundManager.SingletonHolder.getInstance();
                SoundManager.restartBgm();
                break;

            case R.id.lyMusicQuiet:
                quietView.setChecked(true);
                quietIcon.setVisibility(View.VISIBLE);
                SettingsStore.setMusicIndex(3);
                SoundManager.SingletonHolder.getInstance();
                SoundManager.restartBgm();
                break;

            case R.id.lyMusicMorningSun:
                morningSunView.setChecked(true);
                morningSunIcon.setVisibility(View.VISIBLE);
                SettingsStore.setMusicIndex(4);
                SoundManager.SingletonHolder.getInstance();
                SoundManager.restartBgm();
                break;
        }
    }
}
