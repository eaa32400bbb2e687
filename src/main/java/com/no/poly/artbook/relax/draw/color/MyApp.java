package com.no.poly.artbook.relax.draw.color;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.LruCache;

import com.garvotix.kreditcash.Myapp;
import com.no.poly.artbook.relax.draw.color.view.CallStateListener;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkStore;
import com.no.poly.artbook.relax.draw.color.view.PolyBitmapResult;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;
import com.no.poly.artbook.relax.draw.color.view.TaskQueueThread;

/**
 * The game's Application. Myapp's SDK setup runs first; then the statics that every screen reads
 * are set, the works database is opened and the phone-call listener is registered.
 */
public class MyApp extends Myapp {
    private static Context appContext;
    // True while the painting screen is resumed.
    public static boolean polyScreenResumed;
    public static String polyDirectory;
    public static LruCache<String, PolyBitmapResult> bitmapCache;
    public static TaskQueueThread taskThread;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        polyDirectory = getFilesDir().getAbsolutePath() + "/poly";
        bitmapCache = new LruCache<>(64);
        SettingsStore.prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

        taskThread = new TaskQueueThread();
        taskThread.setDaemon(true);
        taskThread.start();

        DrawWorkStore.init(this);
        DrawWorkStore.fixBugSmallPiece();

        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephony.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
