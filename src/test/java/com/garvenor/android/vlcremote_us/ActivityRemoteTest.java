/*
 * Robolectric tests of the remote screen against a VlcHost on port 18081, shared by every test in
 * the class. Each test opens ActivityRemote through open(), which passes the host as computer JSON
 * named Desk. It then drives the screen with taps, keys, touch events, broadcasts and direct
 * fragment calls, polling the host's status and playlist through VlcHost.waitFor. Player.Instance
 * holds the state the screen reads, so several tests wait on it before acting. Tests that empty or
 * shorten the host's playlist enqueue the removed items again, so later tests still find two .wav
 * items.
 */
package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.Fragments.FragmentPlaylist;
import com.garvenor.android.vlcremote_us.Fragments.FragmentRemote;
import com.garvenor.android.vlcremote_us.Events.VolumeUpDownCommand;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.annotation.Config;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityRemoteTest {
    private static VlcHost vlc;
    /**
     * The activity under test; close() tears it down after each test.
     */
    private ActivityController<ActivityRemote> controller;

    @BeforeClass
    public static void startPlayer() throws Exception {
        // A different port from ActivityMainTest's 8080.
        vlc = new VlcHost(18081);
    }

    @AfterClass
    public static void stopPlayer() throws Exception {
        vlc.stop();
    }

    @org.junit.Before
    public void freshQueuesAndPlaying() throws Exception {
        VlcHost.freshQueues();
        vlc = vlc.alive();
        // Each test starts with the host playing.
        vlc.status("?command=pl_play");
    }

    @org.junit.After
    public void close() {
        // Null only if a test never reached open(); otherwise the activity goes through pause,
        // stop and destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    private ActivityRemote open(String password) {
        return open(password, false);
    }

    private ActivityRemote open(String password, boolean notification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRemote.class)
                .putExtra(ActivityRemote.EXTRA_JSON, vlc.computerJson("Desk", password));
        // Set before setup(), which runs the activity's create, start and resume with this setting
        // already in place.
        Prefs.setNotificationEnabled(RuntimeEnvironment.getApplication(), notification);
        controller = Robolectric.buildActivity(ActivityRemote.class, intent).setup();
        return controller.get();
    }

    @Test
    public void remotePageShowsComputerAndPlayingItem() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        TextView song = activity.findViewById(R.id.TextSong);
        VlcHost.waitFor("the playing item", () -> song.getText().toString().equals(vlc.title()));
        assertEquals("Desk", ((TextView) activity.findViewById(R.id.TextRemote)).getText().toString());
        String first = vlc.title();
        // Changed on the host side, not from the app, so the screen must pick up the new item by
        // itself.
        vlc.status("?command=pl_next");
        VlcHost.waitFor("the screen to follow the player", () -> !song.getText().toString().equals(first) && song.getText().toString().equals(vlc.title()));
    }

    @Test
    public void hardwareVolumeKeysOnlyWhileTheSettingIsOn() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        VlcHost.waitFor("the player state", () -> Player.Instance.isConnected());
        int before = Player.Instance.getVolume();
        // While the setting is on, the activity consumes the key and raises Player's volume by 10.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(before + 10, Player.Instance.getVolume());
        SeekBar volume = activity.findViewById(R.id.SeekBarVolume);
        // A user drag to 300 sets the volume to exactly 300.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 300, true);
        assertEquals(300, Player.Instance.getVolume());
        Prefs.setBooleanPref(activity, "hwControlsVolume", false);
        // With hwControlsVolume off, onKeyDown returns false and leaves the key to the system.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void wrongPasswordFailsTheRequestsAndTheScreenKeepsRunning() throws Exception {
        ActivityRemote activity = open("wrong");
        TextView song = activity.findViewById(R.id.TextSong);
        // About two seconds of real time with the main looper run between sleeps, so refused
        // requests can come back and be handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.isFinishing());
        // The host's items end in .wav, so a refused login must never put one on the song line.
        assertFalse(song.getText().toString().endsWith(".wav"));
    }

    @Test
    public void transportButtonsDriveThePlayer() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        // Next is tapped only once it is enabled and Player reports that it is playing.
        VlcHost.waitFor("next to be enabled", () -> Player.Instance.isPlaying() && activity.findViewById(R.id.btnNextSong).isEnabled());
        String first = vlc.title();
        click(activity, R.id.btnNextSong);
        // The host's title must change to another .wav item, not to an empty title.
        VlcHost.waitFor("the next item", () -> !vlc.title().equals(first) && vlc.title().endsWith(".wav"));
        VlcHost.waitFor("previous to be enabled", () -> activity.findViewById(R.id.btnPrevSong).isEnabled());
        click(activity, R.id.btnPrevSong);
        VlcHost.waitFor("the previous item", () -> vlc.title().equals(first));
        click(activity, R.id.btnRandom);
        VlcHost.waitFor("random on", () -> status().optBoolean("random"));
        click(activity, R.id.btnRepeat);
        VlcHost.waitFor("repeat on", () -> status().optBoolean("repeat"));
        // Back to 0, so a 30-second skip lands between 30 and 39 seconds.
        vlc.status("?command=seek&val=0");
        Prefs.setIntPref(activity, Prefs.SKIP_DISTANCE, 30);
        click(activity, R.id.btnForward);
        VlcHost.waitFor("a 30 second skip", () -> status().optInt("time") >= 30 && status().optInt("time") < 40);
        Prefs.setIntPref(activity, Prefs.SKIP_DISTANCE, Prefs.SMART_SEEK);
        click(activity, R.id.btnRewind);
        click(activity, R.id.btnRewind);
        // SMART_SEEK steps back 10 and then 20 seconds: starting from 30 to 39, that gives 20 to
        // 29 and then 0 to 9.
        VlcHost.waitFor("a smart 10 then 20 second skip back", () -> status().optInt("time") < 10);
        SeekBar position = activity.findViewById(R.id.SeekBarPosition);
        // Progress 50 is taken as halfway through the item.
        shadowOf(position).getOnSeekBarChangeListener().onProgressChanged(position, 50, true);
        VlcHost.waitFor("the middle of the item", () -> status().optInt("time") >= 55);
        click(activity, R.id.btnPlayPause);
        VlcHost.waitFor("the player to pause", () -> "paused".equals(status().optString("state")));
        click(activity, R.id.btnStopPlay);
        VlcHost.waitFor("the player to stop", () -> "stopped".equals(status().optString("state")));
        // Random and repeat were turned on above; sending the same commands to the host turns them
        // off again for later tests.
        vlc.status("?command=pl_random");
        vlc.status("?command=pl_repeat");
        click(activity, R.id.btnClean);
        // Cleaning asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ListView playlist = activity.findViewById(R.id.PlaylistList);
        VlcHost.waitFor("an empty playlist", () -> playlist.getAdapter().getCount() == 0);
        // Refills the host's playlist with the two items the other tests expect.
        vlc.enqueue("alpha.wav");
        vlc.enqueue("beta.wav");
    }

    @Test
    public void playlistRowsPlaySearchAndDelete() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        ListView playlist = activity.findViewById(R.id.PlaylistList);
        VlcHost.waitFor("the playlist", () -> playlist.getAdapter().getCount() == 2 && Player.Instance.isPlaying());
        String playing = vlc.title();
        // Picks the row that isn't playing, 1 if row 0 plays and 0 otherwise, so the tap must
        // change the item.
        int other = ((Player.Track) playlist.getAdapter().getItem(0)).getName().equals(playing) ? 1 : 0;
        Player.Track track = (Player.Track) playlist.getAdapter().getItem(other);
        playlist.performItemClick(null, other, other);
        VlcHost.waitFor("the tapped item", () -> vlc.title().equals(track.getName()));

        // Row menu item 0 opens web_screen on a search URL ending in the track name.
        playlist.getAdapter().getView(other, null, playlist).findViewById(R.id.OtherAction).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent imdb = shadowOf(activity).getNextStartedActivity();
        assertEquals(web_screen.class.getName(), imdb.getComponent().getClassName());
        assertEquals("http://www.imdb.com/find?q=" + track.getName(), imdb.getStringExtra(web_screen.EXTRA_URL));

        // The menu key's search uses Player's current filename, so the test waits until it is the
        // tapped track.
        VlcHost.waitFor("the player's new item", () -> Player.Instance.getFilename().equals(track.getName()));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Menu item 1 opens a second search URL for the same name.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("https://www.amazon.com/s?field-keywords=" + track.getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(web_screen.EXTRA_URL));

        // The other of the two rows, since the indices are 0 and 1.
        int other2 = 1 - other;
        Player.Track deleted = (Player.Track) playlist.getAdapter().getItem(other2);
        playlist.getAdapter().getView(other2, null, playlist).findViewById(R.id.OtherAction).performClick();
        // Row menu item 2 deletes the track, which is enqueued again at the end of the test.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        VlcHost.waitFor("the row to go", () -> playlist.getAdapter().getCount() == 1);
        vlc.enqueue(deleted.getName());
    }

    @Test
    public void advancedPageSendsItsCommands() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        VlcHost.waitFor("the player state", () -> Player.Instance.isConnected());
        ListView controls = activity.findViewById(R.id.ControlsList);
        // In ControlsList, position 12 speeds up, 13 resets the rate, 15 delays the audio and 16
        // resets the delay.
        controls.performItemClick(null, 12, 12);
        VlcHost.waitFor("a faster player", () -> status().optDouble("rate") > 1);
        controls.performItemClick(null, 13, 13);
        VlcHost.waitFor("the normal rate", () -> status().optDouble("rate") == 1);
        controls.performItemClick(null, 15, 15);
        VlcHost.waitFor("a later audio", () -> status().optDouble("audiodelay") > 0);
        controls.performItemClick(null, 16, 16);
        VlcHost.waitFor("no audio delay", () -> status().optDouble("audiodelay") == 0);

        controls.performItemClick(null, 3, 3);
        // Position 3 opens a choice list whose first entry is None.
        assertEquals("None", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());

        // Position 1 opens the DVD controls dialog, and its close button must dismiss it.
        controls.performItemClick(null, 1, 1);
        Dialog dvd = ShadowDialog.getLatestDialog();
        dvd.findViewById(R.id.close).performClick();
        assertFalse(dvd.isShowing());

        // Position 10 opens the go-to-position dialog with its minute and second pickers.
        controls.performItemClick(null, 10, 10);
        NumberPicker minutes = ShadowDialog.getLatestDialog().findViewById(R.id.position_min);
        assertEquals(2, minutes.getMaxValue());
        // the user's first scroll of the seconds from 59 to 0 carries into the minutes
        NumberPicker seconds = ShadowDialog.getLatestDialog().findViewById(R.id.position_sec);
        int minute = minutes.getValue();
        seconds.setValue(0);
        // The listener is called by hand, as a user scroll would call it, with old value 59 and
        // new value 0; minutes 0 would become 1.
        shadowOf(seconds).getOnValueChangeListener().onValueChange(seconds, 59, 0);
        assertEquals(minute + 1, minutes.getValue());
    }

    @Test
    public void playlistScreenShowsEachChangeAndDeletesTheTrackAsked() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        FragmentPlaylist screen = new FragmentPlaylist();
        // commitNow attaches the fragment at once, so its view exists for the calls below.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, screen).commitNow();
        // Parses the host's playlist into tracks, in the form the screen receives.
        ArrayList<Player.Track> tracks = Player.Instance.parsePlaylist(vlc.playlist(), true);
        ArrayList<Player.Track> reversed = new ArrayList<>(tracks);
        Collections.reverse(reversed);
        screen.onPlaylistUpdate(tracks);
        // A second update in reversed order must replace the first one, so row 0 shows
        // reversed.get(0).
        screen.onPlaylistUpdate(reversed);
        ListView list = screen.getView().findViewById(R.id.PlaylistList);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.text);
        assertEquals(reversed.get(0).getName(), first.getText().toString());

        // the view made again (as on a rotation) shows the same tracks
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        // After the view is made again, one update must fill the new ListView with both tracks.
        screen.onPlaylistUpdate(reversed);
        ListView again = screen.getView().findViewById(R.id.PlaylistList);
        assertEquals(2, again.getAdapter().getCount());

        // Long-pressing row 0, which holds reversed.get(0), opens the delete confirmation.
        again.getOnItemLongClickListener().onItemLongClick(again, null, 0, 0);
        // The playlist changes while the dialog is open, so tracks.get(0) now sits at row 0. The
        // confirmation must still delete the track that was pressed.
        screen.onPlaylistUpdate(tracks);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        VlcHost.waitFor("the track asked to go", () -> !vlc.playlist().contains(reversed.get(0).getName()));
        assertTrue(vlc.playlist().contains(tracks.get(0).getName()));
        // Puts the deleted track back for later tests.
        vlc.enqueue(reversed.get(0).getName());
    }

    @Test
    public void aCancelledVolumeTouchAndEachResumeLeaveNoRepeatingWork() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        VlcHost.waitFor("the player state", () -> Player.Instance.isConnected());
        View down = activity.findViewById(R.id.btnVolumeDown);
        // Subscribes the test, so VolumeUpDownCommand posts are counted in volumeSteps.
        EventBus.getDefault().register(this);
        // Presses the button, runs the looper once, then cancels the touch.
        down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Steps are counted right at the cancel. A second of looper time later the count must be
        // unchanged, showing the cancel stopped any repeat.
        int steps = volumeSteps;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EventBus.getDefault().unregister(this);
        assertEquals(1, steps);
        assertEquals(steps, volumeSteps);
        // The cancel also clears the button's pressed background.
        assertNull(down.getBackground());

        // FragmentRemote's static handler is read by reflection, and get(null) works because the
        // field is static.
        Field timer = FragmentRemote.class.getDeclaredField("mHandler");
        timer.setAccessible(true);
        // Three pause and resume cycles must leave one message for the handler, not one per
        // resume.
        for (int i = 0; i < 3; i++) controller.pause().resume();
        assertEquals(1, pending((Handler) timer.get(null)));
    }

    /**
     * Incremented by onVolumeStep while the test is subscribed.
     */
    private int volumeSteps;

    /**
     * EventBus calls this on the posting thread unless a thread mode is given.
     */
    @Subscribe
    public void onVolumeStep(VolumeUpDownCommand command) {
        volumeSteps++;
    }

    /** Messages and runnables waiting on the main looper for this handler. */
    private static int pending(Handler handler) throws Exception {
        // MessageQueue has no public way to list its messages, so the private head mMessages and
        // each Message.next are read by reflection.
        Field first = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        first.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        // Walks the linked list of queued messages and counts those whose target is handler.
        for (Message m = (Message) first.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getTarget() == handler) count++;
        }
        return count;
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenHasOneEmptyPlaylistView() {
        // The large qualifier selects the large-screen layout, where exactly one playlist_empty
        // text must sit beside the playlist list.
        ActivityRemote activity = open(VlcHost.PASSWORD);
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.PlaylistList).getParent();
        int empty = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(activity.getString(R.string.playlist_empty))) empty++;
        }
        assertEquals(1, empty);
    }

    @Test
    public void fragmentCommandsOpenTheirPagesAndTheDvdControls() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // ADVANCED shows page 2 and OPEN_BROWSE_SCREEN shows page 0.
        activity.onRequestCommand(TargetCommand.ADVANCED);
        assertEquals(2, pager.getCurrentItem());
        activity.onRequestCommand(TargetCommand.OPEN_BROWSE_SCREEN);
        assertEquals(0, pager.getCurrentItem());
        // DVD_NAVIGATION moves to page 1 only after the main looper runs, and it shows the DVD
        // buttons.
        activity.onRequestCommand(TargetCommand.DVD_NAVIGATION);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDVDUp).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationShowsTheItemAndItsButtonsDriveThePlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is the runtime permission that newer Android versions require before
        // a notification can be posted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityRemote activity = open(VlcHost.PASSWORD, true);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waits for a notification whose expanded view shows the host's current title.
        VlcHost.waitFor("the notification with the item", () -> !shadowOf(manager).getAllNotifications().isEmpty()
                && notificationView(app, manager).<TextView>findViewById(R.id.textSongNotif).getText().toString().equals(vlc.title()));
        // a phone's notification width
        WidgetTest.assertFits(shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app)), 320, 0,
                R.id.textSongNotif, R.id.imgPrevSong, R.id.imgPlay, R.id.imgPause, R.id.imgNextSong);
        String first = vlc.title();
        // Robolectric keeps the Intent object of each PendingIntent, which NotificationProvider
        // reuses for every button, so the buttons' broadcasts are sent as a device would send them.
        app.sendBroadcast(new Intent(app, NotificationProvider.class).setAction("next"));
        VlcHost.waitFor("the next item", () -> !vlc.title().equals(first) && vlc.title().endsWith(".wav"));
        app.sendBroadcast(new Intent(app, NotificationProvider.class).setAction("playpause"));
        VlcHost.waitFor("the player to pause", () -> "paused".equals(status().optString("state")));
        VlcHost.waitFor("the play button", () -> notificationView(app, manager).findViewById(R.id.imgPlay).getVisibility() == View.VISIBLE);
        // Tapping the notification body starts ActivityRemote.
        notificationView(app, manager).findViewById(R.id.LinearLayout01).performClick();
        assertEquals(ActivityRemote.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Inflates the first notification's expanded layout anew on each call, so every check sees
     * what is currently posted.
     */
    private static View notificationView(Context app, NotificationManager manager) {
        return shadowOf(manager).getAllNotifications().get(0).bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void aCallPausesThePlayerOnlyWhileCallsMonitoringIsOn() throws Exception {
        ActivityRemote activity = open(VlcHost.PASSWORD);
        VlcHost.waitFor("the playing state", () -> Player.Instance.isPlaying());
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        // With calls monitoring off, a ringing broadcast must leave the host playing after a
        // second of real time.
        Prefs.setBooleanPref(activity, "callsMonitoringPrefs2", false);
        activity.sendBroadcast(ringing);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("playing", status().optString("state"));
        // With calls monitoring on, ringing pauses the host.
        Prefs.setBooleanPref(activity, "callsMonitoringPrefs2", true);
        activity.sendBroadcast(ringing);
        VlcHost.waitFor("the player to pause", () -> "paused".equals(status().optString("state")));
        // The idle broadcast ends the call state.
        activity.sendBroadcast(idle);
        ShadowLooper.idleMainLooper();
    }

    /** A tap, then the looper runs so the button takes the next tap (ButterKnife debounces). */
    private static void click(ActivityRemote activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The waitFor lambdas call this on every poll.
     */
    private JSONObject status() {
        return vlc.statusJson();
    }

}
