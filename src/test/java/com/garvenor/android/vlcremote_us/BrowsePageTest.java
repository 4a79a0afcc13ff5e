/*
 * Drives the remote's browse tab end to end against a player host on local port 18083 whose media
 * directory holds a small folder tree. It checks listing, navigation, search, play and queue
 * actions, disc entries, favourites, the web video page and the upgrade screen. Each test opens an
 * ActivityRemote with a JSON extra naming the host, switches to the browse tab, and reaches the
 * current page through the first pager page's child fragment manager. Results that arrive
 * asynchronously are awaited with VlcHost.waitFor on a condition rather than asserted at once.
 */
package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garvenor.android.vlcremote_us.Activities.ActivityRemote;
import com.garvenor.android.vlcremote_us.Fragments.FragmentBrowse;
import com.garvenor.android.vlcremote_us.Fragments.FragmentFavorites;
import com.garvenor.android.vlcremote_us.Fragments.FragmentYoutube;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.stubs.VendorServices;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowsePageTest {
    /**
     * The host is shared by every test. freshQueues may switch it to the instance alive() returns,
     * so tests always read it through this field.
     */
    private static VlcHost vlc;
    /**
     * Kept so close() can tear down the activity that open() built. It stays null in a test that
     * never calls open.
     */
    private ActivityController<ActivityRemote> controller;

    @BeforeClass
    public static void startPlayer() throws Exception {
        vlc = new VlcHost(18083);
        makeFolders();
    }

    /**
     * Creates a Movies folder with one file, a plain text file, a folder holding VIDEO_TS and
     * AUDIO_TS, and one holding BDMV under the host's media directory. The tests also look for
     * alpha.wav and beta.wav there, which this method does not create.
     */
    private static void makeFolders() throws Exception {
        for (String path : new String[]{"Movies/film.mkv", "notes.txt", "Disc/VIDEO_TS/VIDEO_TS.IFO", "Disc/AUDIO_TS/x", "Blu/BDMV/index.bdmv"}) {
            File file = new File(vlc.media, path);
            file.getParentFile().mkdirs();
            // createNewFile does nothing on an existing file, so running this again after a host
            // switch is harmless.
            file.createNewFile();
        }
        // These directories get read and execute rights for everyone, not just the owner, so
        // another process can list and enter them. Files keep their default mode.
        for (File f : List.of(new File(vlc.media, "Movies"), new File(vlc.media, "Disc"), new File(vlc.media, "Disc/VIDEO_TS"), new File(vlc.media, "Disc/AUDIO_TS"), new File(vlc.media, "Blu"), new File(vlc.media, "Blu/BDMV"))) {
            f.setReadable(true, false);
            f.setExecutable(true, false);
        }
    }

    @AfterClass
    public static void stopPlayer() throws Exception {
        vlc.stop();
    }

    @Before
    public void freshQueues() throws Exception {
        VlcHost.freshQueues();
        // When alive() returns an instance other than the current one, the field switches to it
        // and the tree is rebuilt in that instance's media directory.
        VlcHost answering = vlc.alive();
        if (answering != vlc) {
            vlc = answering;
            makeFolders();
        }
        Prefs.setNotificationEnabled(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void close() {
        // ButterKnife takes no tap until the looper runs its re-enable task, which must not be
        // left for the next test.
        ShadowLooper.idleMainLooper();
        // Pause, stop and destroy run in that order because setup() left the activity resumed.
        if (controller != null) controller.pause().stop().destroy();
    }

    private ActivityRemote open(String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRemote.class).putExtra(ActivityRemote.EXTRA_JSON,
                String.format("{\"name\":\"Desk\",\"address\":\"%s\",\"password\":\"%s\",\"isv3\":true}", address, VlcHost.PASSWORD));
        controller = Robolectric.buildActivity(ActivityRemote.class, intent).setup();
        controller.get().findViewById(R.id.btnBrowse).performClick();
        return controller.get();
    }

    private static FragmentManager root(ActivityRemote activity) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds page 0. Browse, favourites and the web video page replace one
        // another inside its child manager.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        return page.getChildFragmentManager();
    }

    private static Fragment shown(ActivityRemote activity) {
        // Idling first commits pending fragment transactions, so the fragment returned is the one
        // just navigated to.
        ShadowLooper.idleMainLooper();
        return root(activity).findFragmentById(R.id.fragment_browse_root);
    }

    /**
     * Builds a view for each position from the adapter rather than reading the list's children, so
     * every item counts, not only those laid out on screen.
     */
    private static List<String> rows(View page) {
        ListView list = page.findViewById(R.id.PlaylistList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    private static int row(View page, String name) {
        // Returns the first matching position, so with duplicate names the earliest row wins.
        return rows(page).indexOf(name);
    }

    private static void tap(View page, String name) {
        ListView list = page.findViewById(R.id.PlaylistList);
        // Passes a null view and id 0, so the click listener works from the position alone.
        list.performItemClick(null, row(page, name), 0);
    }

    private static void tapRowButton(View page, String name) {
        ListView list = page.findViewById(R.id.PlaylistList);
        // Clicks the row's button on a freshly built view. This reaches the listener the adapter
        // attached while building that view.
        list.getAdapter().getView(row(page, name), null, list).findViewById(R.id.AbsoluteLayout02).performClick();
    }

    private void openMedia(FragmentBrowse browse) throws InterruptedException {
        // Opens the media directory by its file URI with an empty callback. The wait treats
        // alpha.wav showing up as the sign that the listing has loaded.
        browse.openDirectory(new Player.Directory(vlc.media.toPath().toUri().toString()), () -> {
        });
        VlcHost.waitFor("the media folder", () -> rows(browse.getView()).contains("alpha.wav"));
    }

    @Test
    public void browsesFoldersUpHomeDrivesAndSearch() throws Exception {
        ActivityRemote activity = open(vlc.address());
        FragmentBrowse browse = (FragmentBrowse) shown(activity);
        View page = browse.getView();
        VlcHost.waitFor("the first listing", () -> Player.currentBrowseUri.equals("file://~"));
        openMedia(browse);
        assertTrue(rows(page).containsAll(List.of("Movies", "Disc", "beta.wav")));
        // With onlyShowMedia at its default, the text file is filtered out while folders and audio
        // stay.
        assertFalse(rows(page).contains("notes.txt"));

        tap(page, "Movies");
        VlcHost.waitFor("the Movies folder", () -> rows(page).contains("film.mkv"));
        // ".." is listed first, as the row leading back up.
        assertEquals(List.of("..", "film.mkv"), rows(page));
        page.findViewById(R.id.btnUpDir).performClick();
        VlcHost.waitFor("the parent folder", () -> rows(page).contains("alpha.wav"));
        // The last folder visited is stored per remote id in the urlsPaths preferences. Here that
        // is the media URI, reached by going up from Movies.
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("urlsPaths", 0).getString(Player.Instance.getPC().getRemoteId(), "");
        assertEquals(vlc.media.toPath().toUri().toString(), kept);

        ((EditText) page.findViewById(R.id.EditSearch)).setText("alp");
        // The search filters the rows at once, with no wait, so a plain assert follows.
        assertEquals(List.of("alpha.wav"), rows(page));
        ((EditText) page.findViewById(R.id.EditSearch)).setText("");

        // The setting applies to the next listing, so the test enters Movies and leaves it again
        // before expecting notes.txt.
        Prefs.setBooleanPref(activity, "onlyShowMedia", false);
        tap(page, "Movies");
        VlcHost.waitFor("the Movies folder", () -> rows(page).contains("film.mkv"));
        page.findViewById(R.id.btnUpDir).performClick();
        VlcHost.waitFor("every file", () -> rows(page).contains("notes.txt"));

        page.findViewById(R.id.btnHome).performClick();
        assertEquals("file://~", Player.currentBrowseUri);
        // The idle between the two clicks lets the click guard reset so the Drive click is taken.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.btnDrive).performClick();
        assertEquals("file:///media", Player.currentBrowseUri);
    }

    @Test
    public void filesPlayOrQueueFromTheirRowsAndTheUnpaidTapOpensTheUpgrade() throws Exception {
        ActivityRemote activity = open(vlc.address());
        FragmentBrowse browse = (FragmentBrowse) shown(activity);
        View page = browse.getView();
        openMedia(browse);
        tap(page, "beta.wav");
        // In the free build, tapping a file row opens the upgrade activity instead of playing.
        assertEquals(get_full_version.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        vlc.request("/requests/status.json?command=pl_play&id=" + firstId());
        tapRowButton(page, "beta.wav");
        VlcHost.waitFor("beta playing", () -> vlc.title().equals("beta.wav"));

        // btnModePlayAdd switches row buttons from play to queue. Counting before the tap lets the
        // wait spot a new alpha entry even if one was already queued.
        page.findViewById(R.id.btnModePlayAdd).performClick();
        int before = count(vlc.playlist(), "alpha.wav");
        tapRowButton(page, "alpha.wav");
        VlcHost.waitFor("alpha queued", () -> count(vlc.playlist(), "alpha.wav") > before);

        // a file's row, recycled for a folder while folders don't play, keeps no play button
        ListView list = page.findViewById(R.id.PlaylistList);
        View recycled = list.getAdapter().getView(row(page, "alpha.wav"), null, list);
        // Binding the folder row into the file row's view checks that the old click listener is
        // removed.
        list.getAdapter().getView(row(page, "Movies"), recycled, list);
        assertFalse(recycled.findViewById(R.id.AbsoluteLayout02).hasOnClickListeners());

        // With folder play on and the list reloaded, the folder row's button queues the whole
        // folder.
        Prefs.setBooleanPref(activity, "allowPlayingFolders", true);
        openMedia(browse);
        tapRowButton(page, "Movies");
        VlcHost.waitFor("the folder queued", () -> vlc.playlist().contains("Movies"));
    }

    @Test
    public void discFoldersOfferTheirOwnEntries() throws Exception {
        ActivityRemote activity = open(vlc.address());
        FragmentBrowse browse = (FragmentBrowse) shown(activity);
        View page = browse.getView();
        Prefs.setBooleanPref(activity, "allowPlayingFolders", false);
        openMedia(browse);
        // Queued, not played: VLC crashes on these fake discs.
        page.findViewById(R.id.btnModePlayAdd).performClick();
        tap(page, "Disc");
        // A folder holding VIDEO_TS lists Play DVD and Play DVD without menus.
        VlcHost.waitFor("the DVD entries", () -> rows(page).containsAll(List.of("Play DVD", "Play DVD without menus")));
        tapRowButton(page, "Play DVD without menus");
        VlcHost.waitFor("the dvdsimple item", () -> vlc.playlist().contains("dvdsimple:///" + vlc.media.getPath().substring(1) + "/Disc/"));
        tapRowButton(page, "Play DVD");
        VlcHost.waitFor("the dvd item", () -> vlc.playlist().contains("dvd:///" + vlc.media.getPath().substring(1) + "/Disc/"));
        page.findViewById(R.id.btnUpDir).performClick();
        // Seeing Blu shows the parent listing is back.
        VlcHost.waitFor("the media folder", () -> rows(page).contains("Blu"));
        tap(page, "Blu");
        VlcHost.waitFor("the Blu-ray entry", () -> rows(page).contains("Play Blu-ray"));
        tapRowButton(page, "Play Blu-ray");
        VlcHost.waitFor("the bluray item", () -> vlc.playlist().contains("bluray:///" + vlc.media.getPath().substring(1) + "/Blu/"));
    }

    @Test
    public void favouritesAreAddedKeptOpenedMadeDefaultAndDeleted() throws Exception {
        ActivityRemote activity = open(vlc.address());
        FragmentBrowse browse = (FragmentBrowse) shown(activity);
        openMedia(browse);
        tap(browse.getView(), "Movies");
        VlcHost.waitFor("the Movies folder", () -> rows(browse.getView()).contains("film.mkv"));
        // btnSetDefault on the browse page brings up the favourites page in the same container.
        browse.getView().findViewById(R.id.btnSetDefault).performClick();
        FragmentFavorites favourites = (FragmentFavorites) shown(activity);
        // Add stores the folder just browsed, Movies, which the asserts below read back as the
        // only entry.
        favourites.getView().findViewById(R.id.btnAdd).performClick();
        // Back returns to browse. Clicking btnSetDefault again reopens favourites so its list can
        // be read.
        activity.onBackPressed();
        shown(activity).getView().findViewById(R.id.btnSetDefault).performClick();
        ListView list = shown(activity).getView().findViewById(R.id.favslist);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.text);
        assertEquals("Movies", name.getText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        // The first item of the long-press menu toggles the default. After it, the row's path
        // starts with "Default: " and the menu's first item reads Stop being default.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        TextView path = list.getAdapter().getView(0, null, list).findViewById(R.id.path);
        assertTrue(path.getText().toString().startsWith("Default: "));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        assertEquals("Stop being default", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertFalse(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.path)).getText().toString().startsWith("Default: "));

        // Tapping the favourite returns to browse and lists that folder.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        FragmentBrowse back = (FragmentBrowse) shown(activity);
        VlcHost.waitFor("the favourite folder", () -> rows(back.getView()).contains("film.mkv"));

        back.getView().findViewById(R.id.btnSetDefault).performClick();
        ListView again = shown(activity).getView().findViewById(R.id.favslist);
        again.getOnItemLongClickListener().onItemLongClick(again, null, 0, again.getAdapter().getItemId(0));
        // The second menu item deletes the entry, leaving the list empty.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void youtubeOpensOnlyOnlineAndSendsTheShownVideo() throws Exception {
        // The server's handler thread fills this list while waitFor reads it on another thread, so
        // both sides lock on the list.
        List<String> received = new ArrayList<>();
        // A stub player on port 18084 answers every path with a stopped state and records each
        // request URI.
        HttpServer player = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        player.createContext("/", exchange -> {
            synchronized (received) {
                received.add(exchange.getRequestURI().toString());
            }
            byte[] body = "{\"state\":\"stopped\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        player.start();
        try {
            ActivityRemote activity = open("127.0.0.1:18084");
            FragmentBrowse browse = (FragmentBrowse) shown(activity);
            browse.getView().findViewById(R.id.btnTV).performClick();
            // Before the local services start, the web video button shows the no-internet dialog
            // instead of the page.
            VlcHost.waitFor("the no-connection dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && activity.getString(R.string.err_no_internet).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

            // The services read a temp feed file and start with the key store under target.
            // freshQueues runs again before the button is tried a second time.
            VendorServices services = new VendorServices(File.createTempFile("feed", ".json"));
            services.start(new File("target/vendor-trust.p12"));
            try {
                VlcHost.freshQueues();
                browse.getView().findViewById(R.id.btnTV).performClick();
                VlcHost.waitFor("the YouTube page", () -> shown(activity) instanceof FragmentYoutube);
                View tv = shown(activity).getView();
                ((android.webkit.WebView) tv.findViewById(R.id.webView)).loadUrl("https://m.youtube.com/watch?v=abc123&t=42s");
                tv.findViewById(R.id.btnPlay).performClick();
                // Idling between the two clicks lets the click guard reset so the add button is
                // taken.
                ShadowLooper.idleMainLooper();
                tv.findViewById(R.id.btnAdd).performClick();
                VlcHost.waitFor("both commands", () -> {
                    synchronized (received) {
                        return received.stream().anyMatch(u -> u.contains("command=in_play") && u.contains("abc123"))
                                && received.stream().anyMatch(u -> u.contains("command=in_enqueue") && u.contains("abc123"));
                    }
                });
            } finally {
                // Each server is stopped in a finally block, in reverse order of starting, so a
                // failed wait does not leave a port bound for later tests.
                services.stop();
            }
        } finally {
            player.stop(0);
        }
    }

    @Test
    public void freeVersionNoticeOpensTheUpgradeScreen() throws Exception {
        ActivityRemote activity = open(vlc.address());
        View page = shown(activity).getView();
        // The free build shows the notice. Its click starts get_full_version, which is then built
        // from that same intent.
        assertEquals(View.VISIBLE, page.findViewById(R.id.upgradeNoticeContainer).getVisibility());
        page.findViewById(R.id.upgradeNoticeContainer).performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(get_full_version.class.getName(), upgrade.getComponent().getClassName());
        get_full_version screen = Robolectric.buildActivity(get_full_version.class, upgrade).setup().get();
        screen.findViewById(R.id.btnGetFullVersion).performClick();
        assertEquals("market://details?id=com.garvenor.android.vlcremote_us", shadowOf(screen).getNextStartedActivity().getDataString());
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btnLater).performClick();
        // Later closes the upgrade screen.
        assertTrue(screen.isFinishing());
    }

    private String firstId() throws Exception {
        // Takes the id of the first child of the first top-level node. For
        // {"children":[{"children":[{"id":4}]}]} it returns "4".
        JSONObject list = new JSONObject(vlc.playlist());
        return String.valueOf(list.getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0).getInt("id"));
    }

    private static int count(String text, String part) {
        // Splits on the literal text with limit -1 so trailing empty pieces stay, then pieces
        // minus one gives the number of non-overlapping matches. For "a,alpha.wav,alpha.wav" that
        // is 3 pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
