/*
 * Runnable that turns scrolling back on in the given SelectPolyLinearLayoutManager when it runs,
 * so whoever posts it decides when scrolling resumes.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import com.no.poly.artbook.relax.draw.color.view.SelectPolyLinearLayoutManager;

final class ScrollCallback implements Runnable {

    final PolyActivity activity;
    final SelectPolyLinearLayoutManager manager;

    ScrollCallback(PolyActivity activity, SelectPolyLinearLayoutManager manager) {
        super();
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.scrollEnabled = true;
    }
}
