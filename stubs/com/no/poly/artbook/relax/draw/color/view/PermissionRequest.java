// Stand-in for the runtime-permission library's request (the library is not served by any
// registry): asks the system for the permissions and, when the activity comes back, calls the
// granted or denied action.
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {
    public static List<String> appPermissions;
    public static final Factory factory = new Factory();
    private static final int REQUEST_CODE = 0x504D;

    public final Source source;
    private String[] permissions;
    private ResultCallback<List<String>> granted;
    private ResultCallback<List<String>> denied;

    PermissionRequest(Source source) {
        this.source = source;
    }

    public static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    public PermissionRequest permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(ResultCallback<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(ResultCallback<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * The system dialog pauses the activity; the result is read when it resumes. The activity's
     * own onRequestPermissionsResult is not relied on.
     */
    public void start() {
        Context context = source.getContext();
        if (PermissionManager.hasPermissions(context, permissions) || !(context instanceof Activity)) {
            dispatch();
            return;
        }
        source.onReturn(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
        ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
    }

    private void dispatch() {
        ResultCallback<List<String>> action = PermissionManager.hasPermissions(source.getContext(), permissions) ? granted : denied;
        if (action != null) {
            action.onResult();
        }
    }

    public static final class Factory {
        public PermissionRequest create(Source source) {
            return new PermissionRequest(source);
        }
    }

    /**
     * The context a request runs in.
     */
    public static final class Source {
        private final Context context;

        Source(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Runs the action the next time the source activity resumes, or at once without one.
         */
        void onReturn(final Runnable action) {
            if (!(context instanceof Activity)) {
                action.run();
                return;
            }
            final Application app = ((Activity) context).getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity == context) {
                        app.unregisterActivityLifecycleCallbacks(this);
                        action.run();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
}
