/*
 * Starts the ads SDK, loads one interstitial and a promoted-app config, and shows a promotion
 * dialog. init must run before showPromo. It loads the config on a background thread through
 * ConfigLoader and hands it to PromoteDispatcher, initializes MobileAds, and keeps the loaded
 * interstitial in a static field. showPromo asks PromoHelper for a promo and passes a callback
 * that shows that interstitial only if it has finished loading. It then builds a non-cancelable
 * dialog whose buttons open the store listing or log a cancel.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hlgame.no.poly.R;

public final class AdManager {
    /**
     * Set only by the load listener in init. It stays null until an interstitial has loaded, which
     * the showAd callback checks before using it.
     */
    private static InterstitialAd interstitialAd;

    public static String APP_ID = "";
    public static String APP_ID_PREFIX = "ca-app-pub";
    public static String APP_ID_PART_ONE = "-00000";
    public static String APP_ID_PART_TWO = "000000";
    public static String APP_ID_PART_THREE = "00000";

    static {
        // Runs once at class load, so later writes to the public part fields do not change APP_ID.
        APP_ID = APP_ID_PREFIX + APP_ID_PART_ONE + APP_ID_PART_TWO + APP_ID_PART_THREE;
    }

    /**
     * Sets up ads for the app of this activity with placement A.
     */
    public static void init(Activity activity) {
        // Casts the activity's application, so it must be an AppBase or a ClassCastException is
        // thrown.
        init((AppBase) activity.getApplication(), AdConfig.PLACEMENT_A, AdConfig.PLACEMENT_A.appId);
    }

    public static void init(final AppBase base, AdUnit adUnit, String appId) {
        AppBase.setConfigAsset("ideafun_config");
        // The promoted icons are downloaded off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ConfigLoader caches a parsed config, so later runs reuse it. A null result means
                // no config could be parsed, and nothing is dispatched.
                PromoteConfig config = ConfigLoader.load(base);
                if (config != null) {
                    PromoteDispatcher.dispatch(base, config);
                }
            }
        }).start();
        // The SDK id is APP_ID and the placement's appId joined by a tilde.
        MobileAds.initialize(base.getApplicationContext(), APP_ID + "~" + appId);
        AdLoader.loadInterstitial(base, adUnit, new InterstitialListener() {
            @Override
            public final void onAdLoaded(InterstitialAd inter) {
                interstitialAd = inter;
            }
        });
    }

    public static void showPromo(final Activity activity) {
        final PromoInfo promo = PromoHelper.findPromo(activity, new AdShowCallback() {
            @Override
            public final boolean showAd() {
                // Reports whether the interstitial was shown; it is shown only when both set and
                // loaded.
                boolean loaded = interstitialAd != null &&interstitialAd.isLoaded();
                if (loaded) {
                    interstitialAd.show();
                }
                return loaded;
            }
        }, "ideafun_default");
        if (promo != null) {
            // Converts the icon size resource to pixels for the dialog icon.
            int pix = activity.getResources().getDimensionPixelSize(R.dimen.enter_iconsize);
            CustomDialog dialog = new CustomDialog.Builder(activity).theme(DialogTheme.DEFAULT).dialogDefaults().setCancelable(false).iconSize(pix).icon(new BitmapDrawable(activity.getResources(), promo.icon)).title(promo.title).content(promo.message).positiveText(R.string.yessure).positiveDefaults().buttonBackground(R.drawable.promote_btn_ok, DialogAction.POSITIVE).onPositive(new CustomDialog.DialogButtonListener() {
                @Override
                public final void onAction(@NonNull CustomDialog dialog, @NonNull DialogAction which) {
                    // The store query appends a referrer naming this app as utm_source with
                    // campaign open. Its = and & are percent-encoded as %3D and %26, so they
                    // travel as one referrer value.
                    PromoHelper.openMarket(activity, promo.packageName + "&referrer=utm_source%3D" + activity.getPackageName() + "%26utm_campaign%3Dopen");
                    Analytics.logEvent(activity, "enter", "open", promo.packageName);
                }
            }).negativeText(R.string.no).negativeDefaults().onNegative(new CustomDialog.DialogButtonListener() {
                @Override
                public final void onAction(@NonNull CustomDialog dialog, @NonNull DialogAction which) {
                    Analytics.logEvent(activity, "enter", "cancel", promo.packageName);
                }
            }).build();
            // The isFinishing check skips showing for a closing activity. Any exception from show
            // is printed and swallowed.
            try {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Analytics.logEvent(activity, "enter", "show", promo.packageName);
        }
    }
}
