package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PromoteDispatcher {

    static void dispatch(Context instance, PromoteConfig configInstance) {
        ArrayList<String> INTERNAL_EXTERNAL_ENTER_INSERT = new ArrayList<>();
        String[] SHOW = new String[ConfigStore.promoteTypes.length];
        for (int i = 0; i < ConfigStore.promoteTypes.length; i++) {
            switch (ConfigStore.promoteTypes[i]) {
                case 0:
                    if (configInstance.getPromoteEnter() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteEnter().getPromoteInd();
                    break;
                case 1:
                    if (configInstance.getPromoteInsert() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteInsert().getPromoteInd();
                    break;
                case 2:
                    if (configInstance.getPromoteBanner() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteBanner().getPromoteInd();
                    break;
                case 3:
                    if (configInstance.getPromoteIcon1() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteIcon1().getPromoteInd();
                    break;
                case 4:
                    if (configInstance.getPromoteExit() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteExit().getPromoteInd();
                    break;
                case 5:
                    if (configInstance.getPromoteCustom() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteCustom().getPromoteInd();
                    break;
                default:
                    if (configInstance.getPromoteEnter() == null)
                        SHOW[i] = "";
                    else
                        SHOW[i] = configInstance.getPromoteEnter().getPromoteInd();
                    break;
            }
        }


        for (String syn : SHOW) {
            if (!(syn == null || "".equals(syn))) {
                for (String syn_child : syn.split(",")) {
                    if (!INTERNAL_EXTERNAL_ENTER_INSERT.contains(syn_child))
                        INTERNAL_EXTERNAL_ENTER_INSERT.add(syn_child);
                }
            }
        }

        List<PromoteConfig.PromoteItem> promoteArr = configInstance.getPromoteList();
        if (promoteArr == null) {
            return;
        }
        for (String s : INTERNAL_EXTERNAL_ENTER_INSERT) {
            if (!(s == null || "".equals(s))) {
                int ind;
                try {
                    ind = Integer.parseInt(s);
                } catch (Exception ignore) {
                    // Stops at the first index that is not a number.
                    break;
                }
                PromoteConfig.PromoteItem promote = null;
                boolean found = false;
                for (int j = 0; j < promoteArr.size(); j++) {
                    promote = promoteArr.get(j);
                    if (promote.getIndex() == ind && !ConfigLoader.isInstalled(instance, promote.getPkg())) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    downloadIfNeeded(instance, promote.getImage(), promote.getFileName());
                }
            }
        }
        ConfigLoader.clearInstalled();
    }

    static void downloadIfNeeded(Context context, String loadUrl, String name) {
        String url = PromoteFiles.getDir(context);
        if (PromoteFiles.hasDrawable(context, name)) {
            return;
        }
        if (PromoteFiles.fileExists(url, name)) {
            StringBuilder sb = new StringBuilder();
            sb.append("file is exist loc: ");
            sb.append(loadUrl);
            sb.append(", ");
            sb.append(url);
            sb.append(name);
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("download file: ");
        sb2.append(loadUrl);
        sb2.append(", ");
        sb2.append(url);
        sb2.append(name);
        PromoteFiles.download(loadUrl, url, name);
    }

}
