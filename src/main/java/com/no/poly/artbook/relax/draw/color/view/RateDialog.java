/*
 * Declares only a Callback whose single onDone method takes no arguments.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class RateDialog {

    public interface Callback {
        void onDone();
    }
}
