/*
 * Declares a class with no fields or methods, so only its type carries meaning.
 */
package com.garvenor.android.vlcremote_us.Events

class NotificationPermissionGranted
