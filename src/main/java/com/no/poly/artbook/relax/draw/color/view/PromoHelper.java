package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PromoHelper {

    /**
     * Opens the store page of the given package (anything after the id, such as a referrer, is
     * kept), or the web store page when no market app is installed.
     */
    public static void openMarket(Context context, String idAndParams) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + idAndParams));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + idAndParams));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Stand-in for the cross-promotion service: the promotion config is not shipped (see
     * ConfigLoader), so there is never an app to promote.
     */
    public static PromoInfo findPromo(Activity activity, AdShowCallback callback, String defaultKey) {
        return null;
    }
}
