/*
 * Checks under Robolectric how Prefs turns the stored skip distance into text: the default, a
 * value in seconds and the smart-seek value.
 */
package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void skipDistanceReadsAsSmartSeekSecondsOrWholeMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored yet, the text reads 30 seconds.
        assertEquals("30 secs", Prefs.getDistanceString(context));
        Prefs.setIntPref(context, Prefs.SKIP_DISTANCE, 90);
        // 90 seconds reads as "1 mins", so the minutes shown are whole minutes with the leftover
        // 30 seconds dropped.
        assertEquals("1 mins", Prefs.getDistanceString(context));
        Prefs.setIntPref(context, Prefs.SKIP_DISTANCE, Prefs.SMART_SEEK);
        assertEquals("Smart seek", Prefs.getDistanceString(context));
    }
}
