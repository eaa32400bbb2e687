/*
 * Returns arg as it is; when arg is null, Glide's Preconditions throws a NullPointerException
 * carrying message.
 */
package com.no.poly.artbook.relax.draw.color.view;

import com.bumptech.glide.util.Preconditions;

public final class Util {
    public static <T> T assertNotNull(T arg, String message) {
        return Preconditions.checkNotNull(arg, message);
    }
}
