/*
 * Base activity that collects helpers shared by the app's screens: tablet screen-size checks, a
 * test for unread news, the phone-state and notification permission flows, a store link, and
 * applying the keep-screen-on preference. Each permission flow has two steps. A request method
 * first shows an explanatory dialog, and its positive button asks the system using request code 1
 * for phone state or 2 for notifications. onRequestPermissionsResult later matches that code.
 * Results are written to preferences under FragmentSettings keys, and each success is posted on
 * the default EventBus so listeners can react.
 */
package com.garvenor.android.vlcremote_us.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.garvenor.android.vlcremote_us.Events.NotificationPermissionGranted;
import com.garvenor.android.vlcremote_us.Events.PermissionSuccessCommand;
import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.NotificationProvider;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ActivitySuper extends FragmentActivity {


    /**
     * The market scheme opens this package's listing in the installed store app; purchaseFullApp
     * uses it through getUrlForBuyFullVersion.
     */
    private static final String URL_BUY_FULL_VERSION_GOOGLE = "market://details?id=com.garvenor.android.vlcremote_us";

    /**
     * Only the size bits of screenLayout are compared, after masking off the other layout flags.
     */
    private boolean isLargeScreenSize() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    private boolean isXLargeScreenSize() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * A device counts as a tablet when its size class is LARGE or XLARGE; NORMAL and SMALL screens
     * return false.
     */
    boolean checkScreenSizeTablet(){
        return  (isLargeScreenSize()|| isXLargeScreenSize());
    }

    /**
     * News counts as unread when the saved news date is newer than the last one read, or when no
     * date has been saved (the default is 0). For example, saved 5 and read 3 gives true, saved 3
     * and read 3 gives false, and saved 0 always gives true.
     */
    boolean hasNews(){
        int saveNewsDate = Prefs.getIntPref(this, Prefs.TO_SAVE_NEWS_DATE, 0);
        int lastReadNewsDate = Prefs.getIntPref(this, Prefs.LAST_READ_NEWS_DATE, 0);

        return (saveNewsDate > lastReadNewsDate) || (saveNewsDate == 0);
    }

    /**
     * Request code 1 comes from checkAndRequestReadPhoneStatePermissionIfNeeded and code 2 from
     * requestNotificationPermission; any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A result counts as granted only when it holds exactly one grant and that grant is
        // positive. An empty result, which is what a cancelled request returns, falls to the
        // denied branch.
        if (grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission was granted
            if (requestCode == 1) {
                Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_CALLS_MONITORING, true);
                EventBus.getDefault().post(new PermissionSuccessCommand());
            }else  if (requestCode == 2) {
                Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_ENABLE_NOTIFICATION, true);
                EventBus.getDefault().post(new PermissionSuccessCommand());
                EventBus.getDefault().post(new NotificationPermissionGranted());
            }

        } else {
            // Phone permission denied: the dialog's OK button opens this app's system details page
            // so the user can grant it by hand, and "no thanks" switches calls monitoring off.
            if (requestCode == 1) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(R.string.phone_permission_denied_text)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // go to settings
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        })
                        .setNegativeButton(R.string.phone_permission_no_thanks, (dialog, which) -> Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_CALLS_MONITORING, false)).create().show();
            }else if (requestCode == 2) {
                // The denied result is not taken at face value here: if NotificationProvider
                // reports the permission as held, the same success path as a grant runs.
                if(NotificationProvider.notificationPermissionGranted(this))  {
                    Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_ENABLE_NOTIFICATION, true);
                    EventBus.getDefault().post(new PermissionSuccessCommand());
                    EventBus.getDefault().post(new NotificationPermissionGranted());
                } else new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(R.string.notification_permission_denied_text)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // go to settings
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getPackageName() );
                            intent.setData(uri);
                            startActivity(intent);
                        })
                        .setNegativeButton(R.string.phone_permission_no_thanks, (dialog, which) -> Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_ENABLE_NOTIFICATION, false)).create().show();            }
        }
    }

    /**
     * Does something only on Android 13 (TIRAMISU) and above, where POST_NOTIFICATIONS is a
     * runtime permission; on older versions it returns without showing anything.
     */
    public void requestNotificationPermission(){

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(R.string.notification_permission_text)
                    .setPositiveButton(R.string.notification_permission_yes_please, (dialog, which) -> {
                        ArrayList<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.POST_NOTIFICATIONS);
                        // The notification is started before the system permission request is
                        // sent; the result arrives later in onRequestPermissionsResult under code
                        // 2.
                        NotificationProvider.startNotification(this, true);
                        PermissionHelper.requestPermissions(this, permissions.toArray(new String[0]), 2);
                    })
                    .setNegativeButton(R.string.notification_permission_no_thanks, (dialog, which) -> Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_ENABLE_NOTIFICATION, false)).create().show();

        }
    }


    /**
     * Does nothing below Android 6 (M), where permissions are granted at install. It also returns
     * early when calls monitoring is off, unless forceRequest is true; the preference defaults to
     * true when unset.
     */
    public void checkAndRequestReadPhoneStatePermissionIfNeeded(Boolean forceRequest) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        if (!Prefs.getBooleanPref(this, FragmentSettings.PREFERENCE_CALLS_MONITORING, true) && !forceRequest)
            return;
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        ArrayList<String> permissions = new ArrayList<>();

        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        }

        // The list is non-empty only when READ_PHONE_STATE is missing. In that case "yes" asks the
        // system with code 1 and "no thanks" turns calls monitoring off.
        if (!permissions.isEmpty()) {
            // Check Permissions Now
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(R.string.phone_permission_text)
                    .setPositiveButton(R.string.phone_permission_yes_please, (dialog, which) -> PermissionHelper.requestPermissions(ActivitySuper.this, permissions.toArray(new String[0]), 1))
                    .setNegativeButton(R.string.phone_permission_no_thanks, (dialog, which) -> Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_CALLS_MONITORING, false)).create().show();
        } else {
            // The permission is already held, so calls monitoring is simply switched on without
            // asking.
            Prefs.setBooleanPref(this, FragmentSettings.PREFERENCE_CALLS_MONITORING, true);
        }
    }


    /**
     * Always returns false.
     */
    public static boolean isPaid() {
        return false;
    }

    /**
     * Being protected, this can be overridden by a subclass to point purchaseFullApp at a
     * different store URL.
     */
    protected String getUrlForBuyFullVersion() {
        return URL_BUY_FULL_VERSION_GOOGLE;
    }

    public void purchaseFullApp() {
        Uri buyPro = Uri.parse(getUrlForBuyFullVersion());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(buyPro);
        startActivity(intent);
    }

    /**
     * The keep-screen-on flag is applied again on every resume, so a change made in settings takes
     * effect when the user returns to any screen built on this class.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Prefs.getBooleanPref(this, FragmentSettings.PREFERENCE_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }
}
