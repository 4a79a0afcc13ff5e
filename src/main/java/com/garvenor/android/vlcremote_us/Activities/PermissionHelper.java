package com.garvenor.android.vlcremote_us.Activities;

import android.app.NotificationChannel;

public final class PermissionHelper {

    /**
     * The third argument is the request code that comes back in onRequestPermissionsResult, not
     * only a notifications code.
     */
    public static void requestPermissions(ActivitySuper activitySuper, String[] strings, int notificationsRequest) {
        activitySuper.requestPermissions(strings, notificationsRequest);

    }

    public static void doNothing(){
    }

    /**
     * NotificationChannel exists only on API 26 and later, so callers must check the version
     * first.
     */
    public static NotificationChannel createNotificationChannel(String s, CharSequence name, int importance) {
        return new NotificationChannel(s, name,importance );
    }
}
