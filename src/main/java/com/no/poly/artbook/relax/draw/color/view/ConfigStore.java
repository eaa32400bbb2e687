package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

/**
 * The promotion config: the kinds of promotion (enter, insert, banner, icon, exit, custom) that
 * PromoteDispatcher prepares, and a stored config JSON, of which none is kept.
 */
public final class ConfigStore {
    static int[] promoteTypes = {0, 1, 2, 3, 4, 5};

    static String getJson(Context context) {
        return null;
    }
}
