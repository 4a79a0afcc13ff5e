/*
 * Runs the widget against a real VLC from VlcHost on port 18085, started once for the class and
 * stopped after it. Each test caches a computer in Prefs (or clears it), adds the widget through
 * Robolectric's AppWidgetManager shadow and starts WidgetService by hand from the intent the
 * provider queued. The service's controller is kept so the @After method can destroy it. Tests
 * then run the main looper with VlcHost.waitFor until the widget's views or the player's
 * status.json show the expected state. The player is shared, so each test first puts it in the
 * state it needs.
 */
package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenor.android.vlcremote_us.Activities.ActivityMain;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_usfree.WidgetProvider;
import com.garvenor.android.vlcremote_usfree.WidgetService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Shared by all tests; reassigned when a test restarts the player, so stopPlayer stops the
     * latest one.
     */
    private static VlcHost vlc;
    /**
     * The current test's service controller, or null when no widget was added or the test
     * destroyed the service itself.
     */
    private ServiceController<WidgetService> service;

    @BeforeClass
    public static void startPlayer() throws Exception {
        vlc = new VlcHost(18085);
    }

    @AfterClass
    public static void stopPlayer() throws Exception {
        vlc.stop();
    }

    @After
    public void stopService() {
        // The null check keeps a test that already destroyed its service from having it destroyed
        // a second time.
        if (service != null) service.destroy();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds the widget; the service that it starts is run here, as the system would (Robolectric doesn't). */
    private int addWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // Creating the widget runs the provider, which queues the start of WidgetService that is
        // picked up next.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start id 1 for this first start; the later starts in these tests use 2 onward.
        service = Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
        return id;
    }

    /** Adds the widget for a playing player and waits until it shows the item. */
    private int addPlayingWidget() throws Exception {
        // Playing first lets the widget's first poll find an item to show.
        vlc.status("?command=pl_play");
        cache(new ComputerEntry("Desk", vlc.address()));
        int id = addWidget();
        // Both playlist files end in .wav, so this waits until the widget shows a file name.
        VlcHost.waitFor("the playing item", () -> text(id).endsWith(".wav"));
        return id;
    }

    private static View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
    }

    private static String text(int id) {
        return ((TextView) view(id).findViewById(R.id.txtSong)).getText().toString();
    }

    /**
     * Null clears the cached computer by storing an empty string under CachedComputer; otherwise
     * Prefs caches the given entry.
     */
    private static void cache(ComputerEntry computer) {
        if (computer == null) {
            Prefs.setStringPref(app(), "CachedComputer", "");
        } else {
            Prefs.cachePC(app(), computer);
        }
    }

    @Test
    public void showsThePlayingItemAndItsButtonsDriveThePlayer() throws Exception {
        vlc.status("?command=pl_play");
        ComputerEntry computer = new ComputerEntry("Desk", vlc.address());
        cache(computer);
        int id = addWidget();
        // Compares with VLC's own filename and rejects empty text, because title() gives "" when
        // the player doesn't answer.
        VlcHost.waitFor("the playing item", () -> text(id).equals(vlc.title()) && !text(id).isEmpty());
        // While playing, the pause button is the one shown.
        assertEquals(View.VISIBLE, view(id).findViewById(R.id.imgPause).getVisibility());
        // xml/widget_info.xml's minimum size
        assertFits(view(id), 250, 40, R.id.txtSong, R.id.imgPrevSong, R.id.imgStopPlay, R.id.imgPlay, R.id.imgPause, R.id.imgNextSong);

        String first = vlc.title();
        view(id).findViewById(R.id.imgNextSong).performClick();
        // The .wav check keeps an empty title, given when the player doesn't answer during the
        // switch, from counting as the next item.
        VlcHost.waitFor("the next item", () -> !vlc.title().equals(first) && vlc.title().endsWith(".wav"));
        view(id).findViewById(R.id.imgPause).performClick();
        VlcHost.waitFor("the player to pause", () -> state().equals("paused"));
        // After the pause reaches VLC, the widget must swap in the play button on a later poll.
        VlcHost.waitFor("the play button", () -> view(id).findViewById(R.id.imgPlay).getVisibility() == View.VISIBLE);
        view(id).findViewById(R.id.imgPlay).performClick();
        VlcHost.waitFor("the player to play", () -> state().equals("playing"));
        view(id).findViewById(R.id.imgStopPlay).performClick();
        VlcHost.waitFor("the player to stop", () -> state().equals("stopped"));
        // Leaves the shared player playing again.
        vlc.status("?command=pl_play");

        // Tapping the title is expected to open ActivityMain.
        view(id).findViewById(R.id.txtSong).performClick();
        ShadowLooper.idleMainLooper();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void withoutAComputerItAsksForOneAndTheSkinSetsTheBackground() throws Exception {
        cache(null);
        Prefs.setStringPref(app(), "skinToUse", app().getString(R.string.black));
        int id = addWidget();
        // With no cached computer the widget shows the tap-here prompt.
        VlcHost.waitFor("no client selected", () -> text(id).equals(app().getString(R.string.tap_here_to)));
        ImageView background = view(id).findViewById(R.id.image);
        // The Black skin sets the background image from bg1.
        assertEquals(R.drawable.bg1, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sleepsWhenThePlayerStopsAnsweringAndATapWakesIt() throws Exception {
        int id = addPlayingWidget();
        vlc.stop();
        // 24 failed polls, 2.5 s apart
        long end = System.currentTimeMillis() + 80000;
        // The loop idles the looper itself instead of using VlcHost.waitFor, whose ten-second
        // limit is far shorter than the roughly 60 s the polls take; 80 s leaves 20 s of margin,
        // and the assertion after it reports the text shown on timeout.
        while (!text(id).equals(app().getString(R.string.tap_here_to_awake)) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app().getString(R.string.tap_here_to_awake), text(id));
        // A new player on the same port, stored in vlc so later tests and stopPlayer use it.
        vlc = new VlcHost(18085);
        view(id).findViewById(R.id.txtSong).performClick();
        ShadowLooper.idleMainLooper();
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The tap's service intent carries screen_state 1.
        assertEquals(1, wake.getIntExtra("screen_state", -1));
        // The wake intent is delivered to the same running service with start id 2.
        service.withIntent(wake).startCommand(0, 2);
        VlcHost.waitFor("the player again", () -> text(id).endsWith(".wav"));
    }

    @Test
    public void aScreenOffRightAfterAScreenOnAndTheServiceEndStopThePolling() throws Exception {
        int id = addPlayingWidget();
        WidgetService polling = service.get();
        // Screen-on and screen-off arrive back to back with no looper run between them.
        polling.onStart(new Intent().putExtra("screen_state", WidgetService.CALLED_CAUSE_SCREEN_ON), 2);
        polling.onStart(new Intent().putExtra("screen_state", WidgetService.CALLED_CAUSE_SCREEN_OFF), 3);
        ShadowLooper.idleMainLooper();
        polling.onStart(new Intent().putExtra("screen_state", WidgetService.CALLED_CAUSE_SCREEN_ON), 4);
        ShadowLooper.idleMainLooper();
        // Nulled after destroying so the @After method skips it.
        service.destroy();
        service = null;
        vlc.status("?command=pl_pause");
        Thread.sleep(6000);
        // With the player paused, GetState still returning playing after six seconds means no poll
        // has read the new state.
        assertEquals("playing", WidgetService.GetState());
    }

    /** Lays the view out at width × height dp (height 0: its own) and checks that the title has room and each button lies inside. */
    static void assertFits(View root, int width, int height, int title, int... buttons) {
        // Converts dp to pixels: 250 dp at density 1.5 gives 375 px.
        float dp = root.getResources().getDisplayMetrics().density;
        root.measure(View.MeasureSpec.makeMeasureSpec(Math.round(width * dp), View.MeasureSpec.EXACTLY),
                height == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.makeMeasureSpec(Math.round(height * dp), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // A title measured to zero width would have no room to show text.
        assertTrue("title width", root.findViewById(title).getWidth() > 0);
        for (int id : buttons) {
            View button = root.findViewById(id);
            int left = 0;
            // Sums each ancestor's left offset up to the root to get the button's x in root
            // coordinates: a button 10 px into a row that starts at 200 px lies at 210 px.
            for (View v = button; v != root; v = (View) v.getParent()) left += v.getLeft();
            // The button must start at or after the root's left edge and end within its width.
            assertTrue(root.getResources().getResourceEntryName(id) + " ends at " + (left + button.getWidth()),
                    left >= 0 && left + button.getWidth() <= root.getWidth());
        }
    }

    private String state() {
        // Empty when the player gives no answer, since statusJson then returns an empty object.
        return vlc.statusJson().optString("state");
    }
}
