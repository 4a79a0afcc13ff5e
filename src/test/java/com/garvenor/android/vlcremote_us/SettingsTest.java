/*
 * Drives the settings screen under Robolectric by clicking rows of its preferences list by
 * position and checking what each click starts or stores. It then checks the phone-permission
 * callback and the skip-distance picker. Rows are addressed by fixed index, so changing the order
 * of the list's rows changes which assertion each row meets.
 */
package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;
import android.widget.ListView;

import com.garvenor.android.vlcremote_us.Activities.ActivitySettings;
import com.garvenor.android.vlcremote_us.Adapters.ControlsAdapter;
import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks a row, drains the main looper and returns the next activity started, so each
     * assertion sees only what that click launched; the result is null when the click started
     * nothing, and callers that check stored prefs ignore it.
     */
    private static Intent tap(Activity activity, ListView rows, int position) {
        rows.performItemClick(null, position, position);
        // Idling runs any work the click posted to the main looper before the started intents are
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsDoWhatTheySay() {
        // Granted before the activity is built, so the activity sees both permissions from its
        // first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        Activity activity = controller.get();
        ListView rows = activity.findViewById(R.id.preferencesList);

        assertEquals(setup_instructions.class.getName(), tap(activity, rows, 1).getComponent().getClassName());
        // The help row opens web_screen with the help address as its EXTRA_URL extra.
        assertEquals(FragmentSettings.URL_HELP, tap(activity, rows, 2).getStringExtra(web_screen.EXTRA_URL));
        assertEquals(Intent.ACTION_SENDTO, tap(activity, rows, 4).getAction());
        assertEquals(Intent.ACTION_CHOOSER, tap(activity, rows, 6).getAction());
        assertEquals(SelectSkipDistanceList.class.getName(), tap(activity, rows, 9).getComponent().getClassName());

        // The assertion that follows assumes notifications start out enabled, so one tap turns
        // them off.
        tap(activity, rows, 10);
        assertFalse(Prefs.isNotificationEnabled(activity));
        tap(activity, rows, 13);
        assertFalse(Prefs.getBooleanPref(activity, FragmentSettings.PREFERENCE_VOLUME_HARDWARE, true));
        tap(activity, rows, 14);
        assertFalse(Prefs.getBooleanPref(activity, FragmentSettings.PREFERENCE_CALLS_MONITORING, true));
        // A second tap turns calls monitoring back on; each getBooleanPref passes the opposite of
        // the expected value as its default, so a missing value fails the assertion.
        tap(activity, rows, 14);
        assertTrue(Prefs.getBooleanPref(activity, FragmentSettings.PREFERENCE_CALLS_MONITORING, false));
        tap(activity, rows, 15);
        // The keep-screen-on flag is checked after a pause, so the window must carry it by the
        // time the activity has paused; resume brings the activity back.
        controller.pause();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        controller.resume();

        tap(activity, rows, 16);
        // Picking the first entry of the skin dialog is expected to store Black.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("Black", Prefs.getWidgetSkin(activity));
        // Row 23 carries the version text, expected to be 1.0.
        assertEquals("1.0", ((com.garvenor.android.vlcremote_us.Adapters.ControlsAdapter.ControlsListItem) rows.getAdapter().getItem(23)).getDescription());
    }

    @Test
    public void grantingThePhonePermissionChecksCallsMonitoring() {
        // Calls monitoring is stored off before the activity is built, so row 14 starts unchecked.
        Prefs.setBooleanPref(RuntimeEnvironment.getApplication(), FragmentSettings.PREFERENCE_CALLS_MONITORING, false);
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ListView rows = activity.findViewById(R.id.preferencesList);
        ControlsAdapter.ControlsListItem calls = (ControlsAdapter.ControlsListItem) rows.getAdapter().getItem(14);
        // Here no phone permission is granted, so the tap must not check the row by itself.
        tap(activity, rows, 14);
        assertFalse(calls.isChecked());
        // Feeds the activity's permission callback directly with request code 1 and a granted
        // result, in the way the system reports the outcome of a permission dialog; only then does
        // the row become checked.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(calls.isChecked());
    }

    @Test
    public void skipDistanceListStoresTheChosenDistance() {
        Activity list = Robolectric.buildActivity(SelectSkipDistanceList.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // Row 8 stores 120 seconds and finishes the picker.
        rows.performItemClick(null, 8, 8);
        assertEquals(120, Prefs.getIntPref(list, Prefs.SKIP_DISTANCE, 0));
        assertTrue(list.isFinishing());
        // The list still stores a click after finishing has begun; row 0 stores the smart-seek
        // value.
        rows.performItemClick(null, 0, 0);
        assertEquals(Prefs.SMART_SEEK, Prefs.getIntPref(list, Prefs.SKIP_DISTANCE, 0));
    }
}
