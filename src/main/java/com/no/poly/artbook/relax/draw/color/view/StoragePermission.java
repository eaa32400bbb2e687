/*
 * Declares the completion callback used by the permission helpers, plus a no-op implementation.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class StoragePermission {
    public static class EmptyCompleteCallback implements CompleteCallback {
        @Override
        public void onComplete() {
        }
    }

    public interface CompleteCallback {
        void onComplete();
    }
}
