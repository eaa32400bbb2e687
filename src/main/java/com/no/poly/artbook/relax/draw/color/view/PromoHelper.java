package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
     * The first item of the enter promotion, in the order of its indexes, that is not installed
     * and whose icon is at hand. With no config or no such item the callback may show an ad
     * instead, and null is returned.
     */
    public static PromoInfo findPromo(Activity activity, AdShowCallback callback, String defaultKey) {
        PromoteConfig config = ConfigLoader.load(activity);
        PromoInfo info = null;
        if (config != null && config.getPromoteEnter() != null && config.getPromoteEnter().getPromoteInd() != null && config.getPromoteList() != null) {
            for (String s : config.getPromoteEnter().getPromoteInd().split(",")) {
                int ind;
                try {
                    ind = Integer.parseInt(s);
                } catch (NumberFormatException ignore) {
                    break;
                }
                for (PromoteConfig.PromoteItem item : config.getPromoteList()) {
                    if (item.getIndex() == ind && !ConfigLoader.isInstalled(activity, item.getPkg())) {
                        Bitmap icon = loadIcon(activity, item.getFileName());
                        if (icon != null) {
                            info = new PromoInfo();
                            info.icon = icon;
                            info.title = item.getTitle();
                            info.message = item.getMessage();
                            info.packageName = item.getPkg();
                            break;
                        }
                    }
                }
                if (info != null) {
                    break;
                }
            }
            ConfigLoader.clearInstalled();
        }
        if (info == null) {
            callback.showAd();
        }
        return info;
    }

    // A drawable named like the file, else the file downloaded into the promotion folder.
    private static Bitmap loadIcon(Context context, String fileName) {
        if (PromoteFiles.hasDrawable(context, fileName)) {
            return BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(fileName.split("\\.")[0], "drawable", context.getPackageName()));
        }
        String dir = PromoteFiles.getDir(context);
        return PromoteFiles.fileExists(dir, fileName) ? BitmapFactory.decodeFile(dir + fileName) : null;
    }
}
