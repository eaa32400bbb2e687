/*
 * Lazily loads the light font resource once, then hands the same cached Typeface to every later
 * caller, whatever context they pass.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.hlgame.no.poly.R;

public final class TypefaceHolder {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(context, R.font.josefinsans_light);
        }

        return typeface;
    }
}
