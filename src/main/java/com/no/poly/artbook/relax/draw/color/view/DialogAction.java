package com.no.poly.artbook.relax.draw.color.view;

/**
 * The buttons of a {@link CustomDialog}.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
