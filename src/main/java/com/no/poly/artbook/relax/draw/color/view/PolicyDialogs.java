/*
 * Declares a holder for a callback with a single no-argument acceptance method.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class PolicyDialogs {
    public interface AcceptCallback {
        public void onAccepted();
    }
}
