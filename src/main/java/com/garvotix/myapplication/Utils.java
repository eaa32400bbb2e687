package com.garvotix.myapplication;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import me.panpf.sketch.SketchImageView;

public class Utils {

    public static String getPackname(Context context) {
        return context.getPackageName();
    }

    public static void gifImg(String url, SketchImageView view, Activity activity) {
        if (!activity.isFinishing()) {
            view.displayImage(url);
        }
    }

    public static void staticImg(String url, SketchImageView view, Activity activity) {
        if (!activity.isFinishing()) {
            view.displayImage(url);
        }
    }

    public static void loge(String msg) {
        Log.e("gcers", msg);
    }
}
