package com.no.poly.artbook.relax.draw.color.view;

public final class RateDialog {

    public interface Callback2 {
        void onDone();
    }
}
