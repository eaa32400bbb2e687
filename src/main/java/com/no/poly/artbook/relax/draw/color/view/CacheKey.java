/*
 * Contract for keys that feed their identity into a MessageDigest and define equals and hashCode;
 * charset fixes UTF-8.
 */
package com.no.poly.artbook.relax.draw.color.view;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    Charset charset = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);

    boolean equals(Object obj);

    int hashCode();
}
