package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garvenor.android.vlcremote_us.Activities.ActivityRemote;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityRemoteTest {
    private static VlcHost vlc;

    @BeforeClass
    public static void startPlayer() throws Exception {
        vlc = new VlcHost(18081);
    }

    @AfterClass
    public static void stopPlayer() throws Exception {
        vlc.stop();
    }

    @org.junit.Before
    public void freshQueues() throws Exception {
        VlcHost.freshQueues();
    }

    private ActivityRemote open(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRemote.class)
                .putExtra(ActivityRemote.EXTRA_JSON, vlc.computerJson("Desk", password));
        Prefs.setNotificationEnabled(RuntimeEnvironment.getApplication(), false);
        ActivityController<ActivityRemote> controller = Robolectric.buildActivity(ActivityRemote.class, intent).setup();
        return controller.get();
    }

    @Test
    public void remotePageShowsComputerAndPlayingItem() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        TextView song = activity.findViewById(R.id.TextSong);
        VlcHost.waitFor("the playing item", () -> song.getText().toString().contains("alpha"));
        assertEquals("Desk", ((TextView) activity.findViewById(R.id.TextRemote)).getText().toString());
    }
}
