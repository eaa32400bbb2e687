package com.no.poly.artbook.relax.draw.color.view;

import android.app.Application;

/**
 * Base of the app's Application: names the promotion config asset for ConfigLoader.
 */
public class AppBase extends Application {

    public static void setConfigAsset(String name) {
        ConfigLoader.setAssetName(name);
    }

    /**
     * The config asset is hidden by design and not shipped, so there is no seed for it.
     */
    public static String getConfigSeed() {
        return "";
    }
}
