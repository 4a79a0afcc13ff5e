/*
 * Pauses remote playback when a call rings or is answered, and re-arms itself when the phone goes
 * idle. Each phone-state broadcast is ignored unless calls monitoring is on, and it is on by
 * default. A static flag is shared by every receiver instance. It lets only one pause command
 * through per call, since RINGING and OFFHOOK can both arrive for the same call.
 */
package com.garvenor.android.vlcremote_us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Utils.Volley;

import timber.log.Timber;

public class PhoneStateProvider extends BroadcastReceiver {

    // Cleared after pausing for a call, set again once the phone is idle
    private static boolean handlePhoneStatus = true;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Read on every broadcast, so toggling the setting takes effect at the next state
            // change.
            if (!Prefs.getBooleanPref(context, FragmentSettings.PREFERENCE_CALLS_MONITORING, true)) {
                return;
            }

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) ||
                    TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                Timber.d("Phone State Changed");
                // If there is no player state or it is not playing, nothing is sent. The flag then
                // stays set, so a later OFFHOOK in the same call can still pause.
                if (handlePhoneStatus && Player.Instance != null && Player.Instance.isPlaying()) {
                        Timber.d("PLAY_PAUSE");
                        handlePhoneStatus = false;
                        if (Player.Instance.isPlaying()) {
                            Volley.sendCommand(context, "requests/status.json?command=pl_forcepause");
                        } else {
                            Volley.sendCommand(context, "requests/status.json?command=pl_play");
                        }
                    }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // Re-armed only on IDLE, so the next call can pause playback again.
                handlePhoneStatus = true;
            }
        }
    }
}
