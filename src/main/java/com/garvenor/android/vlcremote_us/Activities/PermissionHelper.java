/*
 * Static helpers: passing a permission request on to the activity with its request code, building
 * a notification channel, and an empty method.
 */
package com.garvenor.android.vlcremote_us.Activities;

import android.app.NotificationChannel;

public final class PermissionHelper {

    /**
     * The request code comes back in onRequestPermissionsResult.
     */
    public static void requestPermissions(ActivitySuper activitySuper, String[] permissions, int requestCode) {
        activitySuper.requestPermissions(permissions, requestCode);

    }

    public static void doNothing(){
    }

    /**
     * NotificationChannel exists only from Android 8 (API 26), so callers must check the SDK level
     * before calling this.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name,importance );
    }
}
