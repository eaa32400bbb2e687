/*
 * Mutable pair of a string key and an untyped value, both public and reassignable.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class KeyValuePair {
    public String key;
    public Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
