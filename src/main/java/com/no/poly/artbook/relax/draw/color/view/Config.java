/*
 * Global mutable flags shared through static fields; enabled starts true, loaded and paused start
 * false.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class Config {
    public static boolean enabled = true;
    public static boolean loaded;
    public static boolean paused;
}
