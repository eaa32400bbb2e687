/*
 * Decides which promoted-app icons to download for a loaded config. dispatch maps each type code
 * in ConfigStore.promoteTypes to the matching config section and reads its comma-separated index
 * string. It merges those indexes without duplicates in first-seen order. For each index it finds
 * the first promote item with that index whose package is not installed, then downloads that
 * item's image unless it is already present. When it reaches the end it clears ConfigLoader's
 * installed-package cache, so the next run sees fresh installs.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PromoteDispatcher {

    static void dispatch(Context context, PromoteConfig config) {
        ArrayList<String> indexes = new ArrayList<>();
        // One slot per type code, in the same order. A missing section leaves an empty string,
        // which the merge below skips.
        String[] promoteInds = new String[ConfigStore.promoteTypes.length];
        for (int i = 0; i < ConfigStore.promoteTypes.length; i++) {
            // Codes 0 to 5 pick the enter, insert, banner, icon1, exit and custom sections; any
            // other code falls back to the enter section.
            switch (ConfigStore.promoteTypes[i]) {
                case 0:
                    if (config.getPromoteEnter() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteEnter().getPromoteInd();
                    break;
                case 1:
                    if (config.getPromoteInsert() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteInsert().getPromoteInd();
                    break;
                case 2:
                    if (config.getPromoteBanner() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteBanner().getPromoteInd();
                    break;
                case 3:
                    if (config.getPromoteIcon1() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteIcon1().getPromoteInd();
                    break;
                case 4:
                    if (config.getPromoteExit() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteExit().getPromoteInd();
                    break;
                case 5:
                    if (config.getPromoteCustom() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteCustom().getPromoteInd();
                    break;
                default:
                    if (config.getPromoteEnter() == null)
                        promoteInds[i] = "";
                    else
                        promoteInds[i] = config.getPromoteEnter().getPromoteInd();
                    break;
            }
        }


        for (String inds : promoteInds) {
            if (!(inds == null || "".equals(inds))) {
                // Merges in first-seen order, so "1,2" and "2,3" give 1, 2, 3.
                for (String index : inds.split(",")) {
                    if (!indexes.contains(index))
                        indexes.add(index);
                }
            }
        }

        List<PromoteConfig.PromoteItem> items = config.getPromoteList();
        if (items == null) {
            return;
        }
        for (String s : indexes) {
            if (!(s == null || "".equals(s))) {
                int ind;
                try {
                    ind = Integer.parseInt(s);
                } catch (Exception ignore) {
                    // Stops at the first index that is not a number.
                    break;
                }
                PromoteConfig.PromoteItem item = null;
                boolean found = false;
                // Takes the first match only. An item whose package is already installed is passed
                // over, so another item with the same index can still be chosen.
                for (int j = 0; j < items.size(); j++) {
                    item = items.get(j);
                    // The first isInstalled call fills ConfigLoader's package list; the rest of
                    // the loop reuses it.
                    if (item.getIndex() == ind && !ConfigLoader.isInstalled(context, item.getPkg())) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // item holds the matched entry because the loop breaks right after setting
                    // found.
                    downloadIfNeeded(context, item.getImage(), item.getFileName());
                }
            }
        }
        ConfigLoader.clearInstalled();
    }

    static void downloadIfNeeded(Context context, String loadUrl, String name) {
        String dir = PromoteFiles.getDir(context);
        // Skips when the app ships a drawable with the file's base name or an earlier run saved
        // the file; only otherwise is the network used.
        if (PromoteFiles.hasDrawable(context, name)) {
            return;
        }
        if (PromoteFiles.fileExists(dir, name)) {
            return;
        }
        PromoteFiles.download(loadUrl, dir, name);
    }

}
