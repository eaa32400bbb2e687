package com.no.poly.artbook.relax.draw.color.view;

import com.hlgame.no.poly.R;

/**
 * Attribute arrays of the project's custom views.
 */
public final class AppStyleables {
    public static final class Styleables {
        /**
         * Index order: maxScale, minScale, fitMode, fitHeight, fitWidth.
         */
        public static final int[] AutoFitLayout = R.styleable.AutoFitLayout;
    }
}
