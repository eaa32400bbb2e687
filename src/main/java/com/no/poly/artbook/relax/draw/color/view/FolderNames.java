/*
 * Holds one writable static string, rootFolder, starting with a slash.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class FolderNames {
    public static String rootFolder = "/NoPoly";
}
