/*
 * Holds a yellow highlight colour, two writable static ints, and finishKey, which maps "Sky/cat"
 * to "Sky_catfinish".
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Color;

public final class Checksums {
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#fffc00");

    public static int checksumA;
    public static int checksumB;

    public static String finishKey(String path) {
        return path.replace("/", "_") + "finish";
    }
}
