/*
 * Process-wide audio controller reached through SingletonHolder. It owns three MediaPlayer slots
 * (a looping background track, a second looping track that resumes from savedPosition, and a
 * one-shot player) plus a SoundPool for short effects keyed 1 to 8. Background and loop playback
 * obey the music setting and effects obey the sound setting; every MediaPlayer call is wrapped so
 * failures are printed rather than thrown. Stopped players are released and nulled, so the next
 * play call creates a fresh one.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.MyApp;

public final class SoundManager {
    public MediaPlayer bgmPlayer;
    public MediaPlayer loopPlayer;
    // The one-shot player (the finish sound); its owners release it.
    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds from the loop player's getCurrentPosition; written by savePosition and read by
     * playLoop.
     */
    public int savedPosition;
    public SoundPool soundPool;
    /**
     * Maps keys 1 to 8 to the sample IDs that SoundPool.load returned.
     */
    private SparseIntArray soundIds;

    private SoundManager() {

    }

    /**
     * Creates a player only when none exists, so a new music index takes effect only after stopBgm
     * or restartBgm. Unless MyApp.polyScreenResumed is set, the mystery track is always used. An index outside
     * 0 to 4 leaves bgmPlayer null, and nothing plays.
     */
    public final void playBgm() {
        try {
            if (SettingsStore.isMusicEnabled()) {
                if (bgmPlayer == null) {
                    if (!MyApp.polyScreenResumed)
                        bgmPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.poly_bgm_mystery);
                    else
                        switch (SettingsStore.getMusicIndex()) {
                            case 0:
                                bgmPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.poly_bgm_calm);
                                break;
                            case 1:
                                bgmPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.poly_bgm_mystery);
                                break;
                            case 2:
                                bgmPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.poly_bgm_sweet_dreams);
                                break;
                            case 3:
                                bgmPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.poly_bgm_quiet);
                                break;
                            case 4:
                                bgmPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.poly_bgm_morning_sun);
                                break;
                        }
                }

                // The isPlaying check keeps a repeated call from restarting the track and lets a
                // paused player resume where pauseBgm left it.
                if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
                    bgmPlayer.setLooping(true);
                    bgmPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void pauseBgm() {
        try {
            if (bgmPlayer != null) {
                // Keeps the player and its position, unlike stopBgm, so the next playBgm resumes
                // it.
                bgmPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopBgm() {
        try {
            if (bgmPlayer != null) {
                // Release frees the native player; the null is what playBgm checks before creating
                // another.
                bgmPlayer.stop();
                bgmPlayer.release();
                bgmPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restartBgm() {
        // Stops even when music is disabled, so calling this after turning music off silences it.
        SingletonHolder.getInstance().stopBgm();
        if (SettingsStore.isMusicEnabled())
            SingletonHolder.getInstance().playBgm();
    }

    /**
     * The old player is released and then replaced. savedPosition is never cleared, so a new resId
     * also starts at the last saved position.
     */
    public final void playLoop(int resId) {
        try {
            if (SettingsStore.isMusicEnabled()) {
                if (loopPlayer != null) {
                    loopPlayer.release();
                }
                // MediaPlayer.create returns null when the resource cannot be prepared, which the
                // next check handles.
                loopPlayer = MediaPlayer.create(MyApp.getAppContext(), resId);
                if (loopPlayer != null) {
                    loopPlayer.setLooping(true);
                    loopPlayer.start();
                    // Seeking after start resumes where savePosition left off, e.g. 12000 resumes
                    // 12 seconds in.
                    loopPlayer.seekTo(savedPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void savePosition() {
        try {
            if (loopPlayer != null) {
                // Only reads the position; the player keeps running until stopLoop.
                savedPosition = loopPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopLoop() {
        try {
            if (loopPlayer != null) {
                loopPlayer.stop();
                loopPlayer.release();
                loopPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadSounds() {
        // Runs the setup once; later calls return at once while both the pool and the map exist.
        if (soundPool == null || soundIds == null) {
            Context context = MyApp.getAppContext();
            // API 21 and later use the builder with 9 streams; older devices use the deprecated
            // constructor with 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();

                soundPool = new SoundPool.Builder()
                        .setMaxStreams(9)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else
                //noinspection deprecation
                soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

            soundIds = new SparseIntArray();
            // SoundPool.load decodes in the background, so a play right after the first loadSounds
            // may be silent until decoding ends.
            soundIds.append(1, soundPool.load(context, R.raw.pitch_on, 1));
            soundIds.append(2, soundPool.load(context, R.raw.input, 1));
            soundIds.append(3, soundPool.load(context, R.raw.input_blink, 1));
            soundIds.append(4, soundPool.load(context, R.raw.cancel, 1));
            soundIds.append(5, soundPool.load(context, R.raw.button_normal, 1));
            soundIds.append(6, soundPool.load(context, R.raw.button_setting_music, 1));
            soundIds.append(7, soundPool.load(context, R.raw.button_setting_sound, 1));
            soundIds.append(8, soundPool.load(context, R.raw.button_setting_vibrate, 1));
        }
    }

    /**
     * soundKey is a key 1 to 8 from loadSounds, not a resource ID; an unknown key yields 0. With
     * checkSetting false, the sound plays even when sound is disabled.
     */
    public final void playSound(int soundKey, boolean checkSetting) {
        try {
            loadSounds();
            if (!checkSetting || SettingsStore.isSoundEnabled()) {
                // Plays at full volume on both channels, priority 1, no repeat (loop 0) and normal
                // rate 1.0.
                soundPool.play(soundIds.get(soundKey), 1, 1, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM runs that
         * initialization once, so every caller shares one instance.
         */
        private static final SoundManager INSTANCE = new SoundManager();

        public static SoundManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
