// Stand-in for the runtime-permission library's settings-page types (the library is not served by
// any registry).
package com.no.poly.artbook.relax.draw.color.view;

public final class PermissionSetting {
    /**
     * Called once the user comes back from the app's settings page.
     */
    public interface GrantedListener {
        void onFinished();
    }
}
