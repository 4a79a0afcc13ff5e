package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvenor.android.vlcremote_us.Models.Player;

import com.garvenor.android.vlcremote_us.Activities.ActivityRemote;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityRemoteTest {
    private static VlcHost vlc;
    private ActivityController<ActivityRemote> controller;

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
        vlc.status("?command=pl_play");
    }

    @org.junit.After
    public void close() {
        controller.pause().stop().destroy();
    }

    private ActivityRemote open(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRemote.class)
                .putExtra(ActivityRemote.EXTRA_JSON, vlc.computerJson("Desk", password));
        Prefs.setNotificationEnabled(RuntimeEnvironment.getApplication(), false);
        controller = Robolectric.buildActivity(ActivityRemote.class, intent).setup();
        return controller.get();
    }

    @Test
    public void remotePageShowsComputerAndPlayingItem() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        TextView song = activity.findViewById(R.id.TextSong);
        VlcHost.waitFor("the playing item", () -> song.getText().toString().equals(title()));
        assertEquals("Desk", ((TextView) activity.findViewById(R.id.TextRemote)).getText().toString());
        String first = title();
        vlc.status("?command=pl_next");
        VlcHost.waitFor("the screen to follow the player", () -> !song.getText().toString().equals(first) && song.getText().toString().equals(title()));
    }

    @Test
    public void hardwareVolumeKeysOnlyWhileTheSettingIsOn() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        VlcHost.waitFor("the player state", () -> Player.Instance.isConnected());
        int before = Player.Instance.getVolume();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(before + 10, Player.Instance.getVolume());
        Prefs.setBooleanPref(activity, "hwControlsVolume", false);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void wrongPasswordFailsTheRequestsAndTheScreenKeepsRunning() throws Exception {
        ActivityRemote activity = open("wrong");
        TextView song = activity.findViewById(R.id.TextSong);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.isFinishing());
        assertFalse(song.getText().toString().endsWith(".wav"));
    }

    @Test
    public void transportButtonsDriveThePlayer() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        VlcHost.waitFor("next to be enabled", () -> Player.Instance.isPlaying() && activity.findViewById(R.id.btnNextSong).isEnabled());
        String first = title();
        click(activity, R.id.btnNextSong);
        VlcHost.waitFor("the next item", () -> !title().equals(first) && title().endsWith(".wav"));
        VlcHost.waitFor("previous to be enabled", () -> activity.findViewById(R.id.btnPrevSong).isEnabled());
        click(activity, R.id.btnPrevSong);
        VlcHost.waitFor("the previous item", () -> title().equals(first));
        click(activity, R.id.btnRandom);
        VlcHost.waitFor("random on", () -> status().optBoolean("random"));
        click(activity, R.id.btnRepeat);
        VlcHost.waitFor("repeat on", () -> status().optBoolean("repeat"));
        vlc.status("?command=seek&val=0");
        Prefs.setIntPref(activity, Prefs.SKIP_DISTANCE, 30);
        click(activity, R.id.btnForward);
        VlcHost.waitFor("a 30 second skip", () -> status().optInt("time") >= 30 && status().optInt("time") < 40);
        Prefs.setIntPref(activity, Prefs.SKIP_DISTANCE, Prefs.SMART_SEEK);
        click(activity, R.id.btnRewind);
        click(activity, R.id.btnRewind);
        VlcHost.waitFor("a smart 10 then 20 second skip back", () -> status().optInt("time") < 10);
        SeekBar position = activity.findViewById(R.id.SeekBarPosition);
        shadowOf(position).getOnSeekBarChangeListener().onProgressChanged(position, 50, true);
        VlcHost.waitFor("the middle of the item", () -> status().optInt("time") >= 55);
        click(activity, R.id.btnPlayPause);
        VlcHost.waitFor("the player to pause", () -> "paused".equals(status().optString("state")));
        click(activity, R.id.btnStopPlay);
        VlcHost.waitFor("the player to stop", () -> "stopped".equals(status().optString("state")));
        vlc.status("?command=pl_random");
        vlc.status("?command=pl_repeat");
    }

    /** A tap, then the looper runs so the button takes the next tap (ButterKnife debounces). */
    private static void click(ActivityRemote activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private JSONObject status() {
        try {
            return new JSONObject(vlc.status(""));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private String title() {
        JSONObject meta = status().optJSONObject("information");
        meta = meta == null ? null : meta.optJSONObject("category");
        meta = meta == null ? null : meta.optJSONObject("meta");
        return meta == null ? "" : meta.optString("filename");
    }
}
