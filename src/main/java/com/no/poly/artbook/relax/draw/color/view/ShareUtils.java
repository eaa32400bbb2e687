/*
 * Finds an installed app that accepts ACTION_SEND for a MIME type and sends a file to it.
 * findShareTarget picks the first matching activity and records its package, activity name, label
 * and icon in a ShareTarget. shareFile turns that back into an explicit component and starts it
 * with the file attached, or shows a toast when the target is null.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hlgame.no.poly.R;

import java.io.File;
import java.util.List;

public final class ShareUtils {
    /**
     * Returns null for a null or empty packageName, or when no resolved activity matches. Matching
     * is by substring, so packageName "abc" matches an activity in package "x.abc.y".
     */
    public static ShareTarget findShareTarget(Context context, String packageName, String filterMimeType) {
        if (packageName != null && !packageName.equals("")) {
            boolean containsItem = false;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            shareIntent.setType(filterMimeType);
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo shareItem = null;
            List<ResolveInfo> appsList = packageManager.queryIntentActivities(shareIntent, 0);
            ActivityInfo activityInfo = null;
            for (int i = 0; i < appsList.size(); i++) {
                shareItem = appsList.get(i);
                if (shareItem != null) {
                    activityInfo = shareItem.activityInfo;
                    if (activityInfo != null && activityInfo.packageName != null && activityInfo.packageName.indexOf(packageName) >= 0) {
                        containsItem = true;
                        break;
                    }
                }
            }
            // After a loop with no match, activityInfo still holds the last item seen, so
            // containsItem decides the result.
            if (!containsItem || activityInfo == null || activityInfo.packageName == null || activityInfo.name == null) {
                return null;
            }
            // shareFile rebuilds the ComponentName from exactly packageName and activityName.
            ShareTarget target = new ShareTarget();
            target.icon = shareItem.loadIcon(packageManager);
            target.activityName = shareItem.activityInfo.name;
            target.label = shareItem.loadLabel(packageManager).toString();
            target.packageName = activityInfo.packageName;
            
            
            return target;
        }
        return null;
    }

    public static void shareFile(Context context, ShareTarget shareTarget, String shareFilePath, String shareType) {
        if (shareTarget != null) {
            File shareFile = new File(shareFilePath);
            Uri shareUri;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // From API 24 a file Uri can no longer be handed to another app, so a FileProvider
            // content Uri is used and read permission is granted to the receiver. Older versions
            // get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile(context, "com.no.poly.fileprovider", shareFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareUri = Uri.fromFile(shareFile);
            }
            shareIntent.setComponent(new ComponentName(shareTarget.packageName, shareTarget.activityName));
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.setType(shareType);
            // NEW_TASK is needed when context is not an Activity, such as an application context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
        } else {
            Toast.makeText(context, context.getString(R.string.share_no_app_installed), Toast.LENGTH_LONG).show();
        }
    }
}
