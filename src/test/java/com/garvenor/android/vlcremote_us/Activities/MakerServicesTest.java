/*
 * Runs the setup-instructions form, the tablet setup dialogs, the news list and passcode pairing
 * against one VendorServices server. It checks both the screens and what the server recorded. The
 * server starts in the first setUp and stops after the class. Because it is shared, tests count
 * recorded requests relative to earlier ones, and the news test rewrites the feed file between
 * steps. Each test builds its activities fresh, and setUp turns on skipping the first page unless
 * a test turns it off again.
 */
package com.garvenor.android.vlcremote_us.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.garvenor.android.vlcremote_us.Adapters.MainListAdapter;
import com.garvenor.android.vlcremote_us.Models.ListItem;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.VlcHost;
import com.garvenor.android.vlcremote_us.setup_instructions1;
import com.garvenor.android.vlcremote_us.web_screen;
import com.garvenor.stubs.VendorServices;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MakerServicesTest {
    /**
     * Static, so one server and one feed file serve every test in the class.
     */
    private static VendorServices services;
    private static File feed;


    @AfterClass
    public static void stopServices() {
        services.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Started inside the test's sandbox, whose TLS provider (Conscrypt) the app also uses.
        if (services == null) {
            // Stays an empty temporary file until the news test writes items into it.
            feed = File.createTempFile("feed", ".json");
            services = new VendorServices(feed);
            services.register("123456", "{\"ip\":\"127.0.0.1\",\"local-ip\":\"127.0.0.1:18082\",\"local-name\":\"Den\",\"passcode\":\"123456\"}");
            services.start(new File("target/vendor-trust.p12"));
        }
        VlcHost.freshQueues();
        // With this flag on, ActivityMain opens without the first page; the tablet test turns it
        // off.
        Prefs.setBooleanPref(RuntimeEnvironment.getApplication(), Prefs.KEY_SKIP_FIRST_PAGE, true);
    }

    /**
     * Builds one feed item whose title also names its body, its path and its date prefix. For
     * example, item("Newer", d) has the body "<p>Newer body</p>", which the web screen check looks
     * for.
     */
    private static String item(String title, String date) {
        return String.format("{\"title\":\"%s\",\"content_html\":\"<p>%s body</p>\",\"url\":\"https://blog.remote-vendor.example/%s\",\"date_published\":\"%sT10:00:00+00:00\"}", title, title, title, date);
    }

    private static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    @Test
    public void setupInstructionsAreRequestedForTheTypedAddress() throws Exception {
        setup_instructions1 form = Robolectric.buildActivity(setup_instructions1.class).setup().get();
        EditText email = form.findViewById(R.id.EditEmail);
        email.setText("");
        form.findViewById(R.id.btnSend).performClick();
        // An empty address is refused with it_looks_like1 and a malformed one with it_doesnt.
        // Neither attempt reaches the server.
        assertEquals(form.getString(R.string.it_looks_like1), message(ShadowAlertDialog.getLatestAlertDialog()));
        email.setText("nobody-at-all");
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(form.getString(R.string.it_doesnt), message(ShadowAlertDialog.getLatestAlertDialog()));
        // Counted after the refused attempts, so the wait below expects exactly one new request.
        int sent = services.setupRequests().size();

        email.setText("someone@example.org");
        ((CheckBox) form.findViewById(R.id.CheckBoxSendInfoAndUpdates)).setChecked(true);
        form.findViewById(R.id.btnSend).performClick();
        // Both conditions must hold: the server has the request, and the dialog shows
        // setup_details.
        VlcHost.waitFor("the request", () -> services.setupRequests().size() == sent + 1
                && form.getString(R.string.setup_details).equals(String.valueOf(message(ShadowAlertDialog.getLatestAlertDialog()))));
        Map<String, String> request = services.setupRequests().get(sent);
        assertEquals("someone@example.org", request.get("email"));
        // The checked box is sent as subscribe = 1.
        assertEquals("1", request.get("subscribe"));
        assertEquals("vlc-android-free", request.get("application"));
        // The form also saves the address in the email preference.
        assertEquals("someone@example.org", Prefs.getStringPref(form, "email", ""));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletTheSetupDialogsSendTheRequest() throws Exception {
        // With the first page on and the xlarge qualifier, ActivityMain shows the setup as dialog
        // fragments tagged setup_instructions_tablet1 and setup_instructions_tablet2.
        Prefs.setBooleanPref(RuntimeEnvironment.getApplication(), Prefs.KEY_SKIP_FIRST_PAGE, false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Commits the pending dialog fragment, so findFragmentByTag can see it.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment first = (DialogFragment) main.getFragmentManager().findFragmentByTag("setup_instructions_tablet1");
        first.getDialog().findViewById(R.id.btnSend).performClick();
        main.getFragmentManager().executePendingTransactions();
        DialogFragment form = (DialogFragment) main.getFragmentManager().findFragmentByTag("setup_instructions_tablet2");
        ((EditText) form.getDialog().findViewById(R.id.EditEmail)).setText("tablet@example.org");
        form.getDialog().findViewById(R.id.btnSend).performClick();
        // Matched by address, since earlier tests may have left requests in the shared list.
        VlcHost.waitFor("the tablet's request", () -> services.setupRequests().stream().anyMatch(r -> "tablet@example.org".equals(r.get("email"))));
    }

    @Test
    public void newsListsTheFeedAndReadingItEndsTheNews() throws Exception {
        // Two items, the older one first.
        Files.writeString(feed.toPath(), "{\"items\":[" + item("Older", "2026-11-01") + "," + item("Newer", "2026-12-01") + "]}");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView list = main.findViewById(R.id.MainList);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_NEWS), 0);
        // The list arrives asynchronously, so the wait polls until a dialog listing both items is
        // showing.
        VlcHost.waitFor("the news list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
        assertTrue(main.hasNews());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The web screen gets the marker "@feed@" instead of a web address and renders the feed
        // itself. In that HTML, an item's title is an h2 directly followed by its content_html.
        assertEquals("@feed@", opened.getStringExtra(web_screen.EXTRA_URL));
        // Opening an item clears the news flag.
        assertFalse(main.hasNews());
        web_screen page = Robolectric.buildActivity(web_screen.class, opened).setup().get();
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>Newer</h2><p>Newer body</p>"));

        // A new item makes the next listing raise the flag again.
        Files.writeString(feed.toPath(), "{\"items\":[" + item("Newest", "2026-12-10") + "]}");
        // Clears the recorded dialogs, so only a dialog shown after this point can meet the wait
        // below.
        ShadowAlertDialog.reset();
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_NEWS), 0);
        VlcHost.waitFor("the new list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(main.hasNews());
    }

    @Test
    public void aRegisteredPasscodeAddsItsComputer() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView list = main.findViewById(R.id.MainList);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_CANTSEE), 0);
        AlertDialog pairing = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pairing.findViewById(R.id.EditPasscode)).setText("999");
        pairing.findViewById(R.id.btnPair).performClick();
        VlcHost.waitFor("the refusal", () -> main.getString(R.string.err_passcode_incorrect).equals(String.valueOf(message(ShadowAlertDialog.getLatestAlertDialog()))));

        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_CANTSEE), 0);
        pairing = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pairing.findViewById(R.id.EditPasscode)).setText("123456");
        pairing.findViewById(R.id.btnPair).performClick();
        // The registered passcode adds one saved computer, named from local-name and addressed by
        // local-ip.
        VlcHost.waitFor("the paired computer", () -> adapter.savedPCItems.size() == 1);
        assertEquals("Den", adapter.savedPCItems.get(0).pc.getName());
        assertEquals("127.0.0.1:18082", adapter.savedPCItems.get(0).pc.getAddress());
    }

    /**
     * Returns the first row of the given type; a missing row fails the test.
     */
    private static int position(MainListAdapter adapter, ListItem.ListItemType type) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).type == type) return i;
        }
        throw new AssertionError(type + " row missing");
    }
}
