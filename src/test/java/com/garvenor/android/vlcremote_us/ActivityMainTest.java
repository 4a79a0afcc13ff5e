package com.garvenor.android.vlcremote_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garvenor.android.vlcremote_us.Activities.ActivityMain;
import com.garvenor.android.vlcremote_us.Activities.ActivityRemote;
import com.garvenor.android.vlcremote_us.Activities.ActivitySettings;
import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.Adapters.MainListAdapter;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Models.ListItem;
import com.garvenor.android.vlcremote_us.Serializers.SavedComputersJSONSerializer;
import com.garvenor.android.vlcremote_us.Utils.PCSearcher;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    /**
     * One player serves the whole class and is stopped in stopPlayer; rows are matched by its
     * port, 8080.
     */
    private static VlcHost vlc;

    @BeforeClass
    public static void startPlayer() throws Exception {
        vlc = new VlcHost(8080);
    }

    @AfterClass
    public static void stopPlayer() throws Exception {
        vlc.stop();
    }

    @Before
    public void loopbackWifi() throws Exception {
        VlcHost.freshQueues();
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Prefs.setBooleanPref(app, Prefs.KEY_SKIP_FIRST_PAGE, true);
    }

    private static ListItem row(MainListAdapter adapter, String address) {
        for (ListItem item : adapter.allPCItems()) {
            if (item.pc.baseAddress().contains(address + ":8080")) return item;
        }
        return null;
    }

    @Test
    public void scanFindsThePlayerAndTappingItOpensTheRemote() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ListView list = controller.get().findViewById(R.id.MainList);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        // Needs both the row and its vlcAvailable flag.
        VlcHost.waitFor("the player on the list", () -> row(adapter, "127.0.0.1") != null && row(adapter, "127.0.0.1").vlcAvailable);
        // Only .1 answers, so exactly one computer is discovered.
        assertEquals(1, adapter.discoveredPCItems.size());
        assertEquals("127.0.0.1", Prefs.getStringPref(controller.get(), Prefs.KEY_WIFI_IP, ""));

        ListItem item = row(adapter, "127.0.0.1");
        // The test relies on the found player sitting at list position 4.
        list.performItemClick(null, 4, 0);
        // A one-element array, because the lambda can't assign to a local variable.
        Intent[] started = new Intent[1];
        VlcHost.waitFor("the remote", () -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        assertEquals(ActivityRemote.class.getName(), started[0].getComponent().getClassName());
        // The remote receives the computer as JSON in EXTRA_JSON, including isv3 and the row's
        // name.
        JSONObject json = new JSONObject(started[0].getStringExtra(ActivityRemote.EXTRA_JSON));
        assertTrue(json.getBoolean("isv3"));
        assertEquals(item.pc.getName(), json.getString("name"));

        // a renewed searcher keeps scanning
        PCSearcher.renewSearcherWithContext(controller.get());
        // About a second of real time with the main looper run between sleeps, so the renewed
        // searcher starts before a listener is set.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A thread-safe list, since the listener may run on another thread while waitFor reads it.
        List<ComputerEntry> found = new CopyOnWriteArrayList<>();
        // PCScanTask looks up the listener at each report, so a listener set now can still receive
        // hosts that the renewed scan finds.
        PCSearcher.getSearcher(controller.get()).setListener((computer, type, addresses) -> found.add(computer));
        VlcHost.waitFor("a scan after the renewal", () -> !found.isEmpty());
        controller.pause();
    }

    @Test
    public void mergingAnEntryTakesItsBetterNameAndItsNetworks() {
        ComputerEntry saved = new ComputerEntry("", "127.0.0.1");
        ComputerEntry found = new ComputerEntry("Desk", new String[]{"127.0.0.1"});
        // Merging returns true because the saved entry changed: the non-empty name Desk wins for
        // both entries.
        assertTrue(saved.updateWithComputer(found));
        assertEquals("Desk", saved.getName());
        assertEquals("Desk", found.getName());
        // The saved entry takes over the found entry's networks.
        assertEquals(List.of("127.0.0.1"), saved.getNetworks());
        // The same name and address again bring nothing new, so the update returns false.
        assertFalse(saved.updateWithService(new ComputerEntry("Desk", "127.0.0.1"), "_http._tcp"));
    }

    @Test
    public void wrongPasswordShowsLockedAndTheDialogTakesTheRightOne() throws Exception {
        ComputerEntry saved = new ComputerEntry("Desk", "127.0.0.1");
        saved.setPassword("wrong");
        // Written before the activity starts, so the saved row comes from this entry.
        new SavedComputersJSONSerializer(RuntimeEnvironment.getApplication()).saveComputers(new ArrayList<>(List.of(new ListItem(saved, true))));
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ListView list = controller.get().findViewById(R.id.MainList);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        // The saved row is flagged once the host refuses the wrong password.
        VlcHost.waitFor("the locked row", () -> adapter.savedPCItems.get(0).wrongPassword);

        // Position 1 is the first saved row.
        list.performItemClick(null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.EditPassword)).setText(VlcHost.PASSWORD);
        // The right password opens the remote and clears the flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VlcHost.waitFor("the remote", () -> shadowOf(controller.get()).getNextStartedActivity() != null);
        assertFalse(adapter.savedPCItems.get(0).wrongPassword);
        controller.pause();
    }

    private static int position(MainListAdapter adapter, ListItem.ListItemType type) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).type == type) return i;
        }
        throw new AssertionError(type + " row missing");
    }

    /** Runs EditSavedComputer for the launcher's request and hands its result back. */
    private static void editAndReturn(ActivityMain main, String name, String address) {
        // Takes the request, so the next call sees the following one; the edit screen is built
        // from the same intent it would get on a device.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        EditSavedComputer edit = Robolectric.buildActivity(EditSavedComputer.class, request.intent).setup().get();
        ((EditText) edit.findViewById(R.id.EditName)).setText(name);
        ((EditText) edit.findViewById(R.id.EditAddress)).setText(address);
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(edit.isFinishing());
        // Hands the edit screen's result code and intent back to main, as if the edit activity had
        // returned.
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static String savedNames(MainListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (ListItem item : adapter.savedPCItems) names.append(item.pc.getName()).append('@').append(item.pc.getAddress()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void savedComputersAreAddedEditedDeletedAndKeptAcrossARestart() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        ListView list = main.findViewById(R.id.MainList);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();

        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_ADD), 0);
        // Peeked rather than taken, so editAndReturn below still finds this request.
        Intent blank = shadowOf(main).peekNextStartedActivityForResult().intent;
        EditSavedComputer empty = Robolectric.buildActivity(EditSavedComputer.class, blank).setup().get();
        empty.findViewById(R.id.btnSave).performClick();
        // Saving an empty form is refused, and the screen stays open.
        assertFalse(empty.isFinishing());
        editAndReturn(main, "Desk", "127.0.0.1");
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_ADD), 0);
        editAndReturn(main, "Attic", "127.0.0.2");
        assertEquals("Attic@127.0.0.2 Desk@127.0.0.1", savedNames(adapter));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        editAndReturn(main, "Study", "127.0.0.3");
        assertEquals("Attic@127.0.0.2 Study@127.0.0.3", savedNames(adapter));
        // Position 1 is now Attic, and menu item 1 deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("Study@127.0.0.3", savedNames(adapter));
        controller.pause().stop().destroy();

        // A new activity reads the saved list back from storage.
        ActivityController<ActivityMain> again = Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals("Study@127.0.0.3", savedNames((MainListAdapter) ((ListView) again.get().findViewById(R.id.MainList)).getAdapter()));
        again.pause();
    }

    @Test
    public void fixedRowsOpenTheirScreensAndTheFirstPageOpensUntilSkipped() {
        Prefs.setBooleanPref(RuntimeEnvironment.getApplication(), Prefs.KEY_SKIP_FIRST_PAGE, false);
        // With skipping off, launch starts setup_instructions.
        ActivityController<ActivityMain> first = Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(setup_instructions.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        first.pause();
        Prefs.setBooleanPref(RuntimeEnvironment.getApplication(), Prefs.KEY_SKIP_FIRST_PAGE, true);
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        // With skipping on, launch starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        ListView list = main.findViewById(R.id.MainList);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_INSTRUCTIONS), 0);
        assertEquals(setup_instructions.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_SETTINGS), 0);
        assertEquals(ActivitySettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, position(adapter, ListItem.ListItemType.BUTTON_HELP), 0);
        // Help opens web_screen on FragmentSettings.URL_HELP.
        assertEquals(FragmentSettings.URL_HELP, shadowOf(main).getNextStartedActivity().getStringExtra(web_screen.EXTRA_URL));
        controller.pause();
    }
}
