/*
 * Wraps one private SharedPreferences file with typed getters and setters, and holds the key names
 * the rest of the app uses. Every setter opens an editor, writes one value and calls apply(). That
 * updates memory at once and writes to disk in the background. Every getter reads the same file
 * and returns the caller's default when the key is absent. On top of this sit helpers for caching
 * a computer as JSON text, the notification switch, a readable skip-distance label and the widget
 * skin.
 */
package com.garvenor.android.vlcremote_us;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;

import org.json.JSONException;
import org.json.JSONObject;

public final class Prefs {
    public static final String KEY_APP_NAME = "vlc-android";
    public static final String KEY_SKIP_FIRST_PAGE = "skipFirstPage";
    private static final String NAME = "VLCRemote_Settings";
    public static final String ONLY_MEDIA = "onlyMedia";
    public static final String COMPUTER_NAME = "computer_name";
    public static final String NotificationClosed = "NotificationClosed";
    /**
     * Kept only in memory, unlike the NotificationClosed preference key, so it starts as false
     * again in each new process.
     */
    public static boolean isNotificationClosed = false;
    public static final String ReceiverRegistered = "ReceiverRegistered";

    public static final String SKIP_DISTANCE = "skipDistance";
    /**
     * Stored under SKIP_DISTANCE in place of a number of seconds to mean smart seek.
     * getDistanceString turns it into the smart_seek label.
     */
    public static final int SMART_SEEK = -1;
    public static final String KEY_WIFI_IP = "wifi_ip";
    private static final String CachedComputer = "CachedComputer";
    public static final String TO_SAVE_NEWS_DATE = "toSaveNewsDate";
    public static final String LAST_READ_NEWS_DATE = "lastReadNewsDate";
    public static final String KEY_URL_TO_OPEN = "urlToOpen";

    static final String KEY_EMAIL = "email";
    static final String KEY_SEND_UPDATES = "sendUpdates";
    public static final String KEY_FEED_URL = "feedURL";
    public static final String KEY_FEED_TITLE = "feedTitle";
    public static final String KEY_FEED_BODY = "feedBody";
    private static final String KEY_SKIN_TO_USE = "skinToUse";

    /**
     * Every member is static, so no instance holds any state.
     */
    Prefs() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return getBooleanPref(context, FragmentSettings.PREFERENCE_ENABLE_NOTIFICATION, true);
    }

    public static void setNotificationEnabled(Context activity, boolean isEnabled) {
        Prefs.setBooleanPref(activity, FragmentSettings.PREFERENCE_ENABLE_NOTIFICATION, isEnabled);
        // Changing the setting in either direction also clears the stored closed flag.
        setBooleanPref(activity, NotificationClosed, false);
    }

    public static void cachePC(Context activity, ComputerEntry computer) {
        try {
            // If toJSON throws, the exception is swallowed and whatever was cached before stays in
            // place.
            JSONObject pc = computer.toJSON();
            setStringPref(activity, CachedComputer, pc.toString());
        } catch (JSONException ignored) {
        }
    }

    public static ComputerEntry getCachedPC(Context activity) {
        // Falls back to an empty string when nothing is cached. Any JSONException, whether from
        // parsing or from the ComputerEntry constructor, yields null, so callers must handle a
        // null result.
        String pcStr = Prefs.getStringPref(activity, CachedComputer, "");
        ComputerEntry computer;
        try {
            JSONObject json = new JSONObject(pcStr);
            computer = new ComputerEntry(json);
        } catch (JSONException e) {
            computer = null;
        }
        return computer;
    }

    public static String getDistanceString(Context activity) {
        // Defaults to 30 when unset. Values of 60 and up are shown in whole minutes using integer
        // division, so 90 reads as 1 and 120 as 2, each followed by the mins string. Smaller
        // values are shown in seconds, so 45 becomes 45 and the secs string.
        int seekDistance = getIntPref(activity, SKIP_DISTANCE, 30);
        if (seekDistance == SMART_SEEK) {
            return activity.getString(R.string.smart_seek);
        } else {
            if (seekDistance >= 60) {
                return String.format("%d %s", seekDistance / 60, activity.getString(R.string.mins));
            } else {
                return String.format("%d %s", seekDistance, activity.getString(R.string.secs));
            }
        }
    }

    /**
     * MODE_PRIVATE limits the file to this app. Every accessor goes through here, so all keys
     * share the single file named by NAME.
     */
    private static SharedPreferences MyGetPrefs(Context activity) {
        return activity.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setBooleanPref(Context activity, String prefName, boolean prefValue) {
        SharedPreferences prefs = MyGetPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(prefName, prefValue);
        editor.apply();
    }

    public static boolean getBooleanPref(Context activity, String prefName, boolean defValue) {
        return MyGetPrefs(activity).getBoolean(prefName, defValue);
    }

    public static void setLongPref(Context activity, String prefName, long prefValue) {
        SharedPreferences prefs = MyGetPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(prefName, prefValue);
        editor.apply();
    }

    public static long getLongPref(Context activity, String prefName, long defValue) {
        return MyGetPrefs(activity).getLong(prefName, defValue);
    }

    public static void setIntPref(Context activity, String prefName, int prefValue) {
        SharedPreferences prefs = MyGetPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(prefName, prefValue);
        editor.apply();
    }

    public static int getIntPref(Context activity, String prefName, int defValue) {
        return MyGetPrefs(activity).getInt(prefName, defValue);
    }

    public static void setStringPref(Context activity, String prefName, String prefValue) {
        SharedPreferences prefs = MyGetPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(prefName, prefValue);
        editor.apply();
    }

    public static String getStringPref(Context activity, String prefName, String defValue) {
        return MyGetPrefs(activity).getString(prefName, defValue);
    }

    //------------------------------------------------------------------------------------
    //
    // Methods related to widget/s
    //
    //------------------------------------------------------------------------------------
    public static String getWidgetSkin(Context context) {
        // When no skin has been chosen, the default is the transparent string resource.
        return Prefs.getStringPref(context, KEY_SKIN_TO_USE, context.getString(R.string.transparent));
    }
}
