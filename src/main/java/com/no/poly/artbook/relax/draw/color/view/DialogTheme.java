/*
 * A single theme constant, which Builder.theme accepts and ignores.
 */
package com.no.poly.artbook.relax.draw.color.view;

public enum DialogTheme {
    DEFAULT
}
