/*
 * Forwards screen on and off broadcasts to WidgetService, starting it with an int extra
 * "screen_state" set to the matching WidgetService cause constant.
 */
package com.garvenor.android.vlcremote_usfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {
    private int screenState;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.i("*** vlc ***", "dbg: Screen off");
            screenState = WidgetService.CALLED_CAUSE_SCREEN_OFF;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.i("*** vlc ***", "dbg: Screen on");
            screenState = WidgetService.CALLED_CAUSE_SCREEN_ON;
        }
        Intent i = new Intent(context, WidgetService.class);
        i.putExtra("screen_state", screenState);
        context.startService(i);
    }
}
