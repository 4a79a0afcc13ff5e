/*
 * Runs the launcher list of saved computers, discovered computers and fixed button rows. onCreate
 * builds the adapter and sends taps to the row handlers. While the screen is in front, onResume
 * probes every saved computer with check and starts the network search, whose callbacks add and
 * probe new computers; onPause stops both. The flags that check sets on a row decide what a tap
 * does: a wrong-password row asks for a password, and an available row goes through connect.
 * connect reads the player state and then opens the remote. Computers added by the editor or by
 * passcode pairing are saved and probed again.
 */
package com.garvenor.android.vlcremote_us.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Adapters.MainListAdapter;
import com.garvenor.android.vlcremote_us.EditSavedComputer;
import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Listeners.SearchListener;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Models.ListItem;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.PCSearcher;
import com.garvenor.android.vlcremote_us.Utils.Utility;
import com.garvenor.android.vlcremote_us.Utils.Volley;
import com.garvenor.android.vlcremote_us.setup_instructions;
import com.garvenor.android.vlcremote_us.setup_instructions_tablet1;
import com.garvenor.android.vlcremote_us.web_screen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;

/**
 * The launcher: lists the saved and the found computers with the fixed rows, searches the network
 * while it is in front, and opens the remote for a computer.
 */
public class ActivityMain extends ActivitySuper implements SearchListener {
    /**
     * Request codes for the computer editor. onActivityResult uses them to tell an edit, which
     * first drops the old entry, from an add.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_ADD = 2;
    /**
     * Holds every row, and the status flags that check sets on its rows drive onRowClick.
     */
    private MainListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses a window feature request once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        adapter = new MainListAdapter(this);
        ListView list = findViewById(R.id.MainList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(adapter.getItem(position)));
        // The long-press handler's boolean tells the list whether the press was consumed.
        list.setOnItemLongClickListener((parent, view, position, id) -> onRowLongClick(adapter.getItem(position)));
        // Setup instructions appear on every launch until the skip preference is true; its default
        // of false means a fresh install sees them.
        if (!Prefs.getBooleanPref(this, Prefs.KEY_SKIP_FIRST_PAGE, false)) {
            openSetupInstructions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String ip = Utility.getWifiAddress(this);
        // When no address is returned, the previously stored address is kept rather than erased.
        if (ip != null) {
            Prefs.setStringPref(this, Prefs.KEY_WIFI_IP, ip);
        }
        // The scanning queue starts before the probes below and stops in onPause, so probing and
        // searching run only while this screen is in front.
        Volley.startScanningRequestQueue();
        // Saved computers are probed again on every resume, so their rows match the current
        // network after coming back from another screen.
        for (ListItem item : adapter.savedPCItems) {
            check(item);
        }
        PCSearcher.getSearcher(this).startSearching(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops in the reverse order of onResume.
        PCSearcher.getSearcher(this).stopSearching();
        Volley.stopScanningRequestQueue();
    }

    @Override
    public void onComputerFound(ComputerEntry computer, String serviceType, Inet4Address[] serviceAddresses) {
        // The adapter is only changed on the UI thread, whatever thread the searcher calls from.
        runOnUiThread(() -> {
            // A computer already listed as saved or discovered is ignored, so repeated
            // announcements neither duplicate rows nor trigger new probes.
            if (!adapter.isSaved(computer) && !adapter.isDiscovered(computer)) {
                adapter.addFoundComputer(computer);
                for (ListItem item : adapter.discoveredPCItems) {
                    // Matches by identity (==), so only the row holding this exact object is
                    // probed, not every discovered row.
                    if (item.pc == computer) check(item);
                }
            }
        });
    }

    /** Asks the computer for the player and shows on its row what answered. */
    private void check(ListItem item) {
        Volley.checkVLCConnection(this, item.pc, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Any successful body that contains "VLC" counts as the player, and any other body
                // sets notVLC. Both password flags are cleared because the request got through.
                item.vlcAvailable = response.contains("VLC");
                item.notVLC = !item.vlcAvailable;
                item.wrongPassword = item.noPassword = false;
                adapter.updateView();
            }

            @Override
            public void onError(VolleyError error) {
                // A missing networkResponse means no HTTP answer arrived, and it is treated as
                // status 0.
                int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
                // A 401 or 403 is taken as a player asking for a password, so the row counts as
                // available: 401 sets wrongPassword and 403 sets noPassword. Another status, such
                // as 404, sets only notVLC. Status 0 sets no flag, which leaves vlcAvailable
                // false.
                item.vlcAvailable = status == 401 || status == 403;
                item.wrongPassword = status == 401;
                item.noPassword = status == 403;
                item.notVLC = status != 0 && !item.vlcAvailable;
                adapter.updateView();
            }
        });
    }

    private void onRowClick(ListItem item) {
        switch (item.type) {
            case COMPUTER:
                // A wrong-password row asks for a password first. A row that is neither (not
                // probed yet, unreachable, or not the player) does nothing on tap, while
                // noPassword rows are available and connect.
                if (item.wrongPassword) {
                    askPassword(item);
                } else if (item.vlcAvailable) {
                    connect(item);
                }
                break;
            case BUTTON_ADD:
                // An empty ComputerEntry is the editor's starting point, and the result returns
                // through onActivityResult as REQUEST_ADD.
                startActivityForResult(new Intent(this, EditSavedComputer.class).putExtra("savedPcItem", new ComputerEntry("", "")), REQUEST_ADD);
                break;
            case BUTTON_INSTRUCTIONS:
                openSetupInstructions();
                break;
            case BUTTON_SETTINGS:
                startActivity(new Intent(this, ActivitySettings.class));
                break;
            case BUTTON_NEWS:
                // Any failed fetch shows the no-internet message.
                Volley.getNews(this, isPaid(), new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        showNews(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showMessage(R.string.hobby_news, getString(R.string.err_no_internet));
                    }
                });
                break;
            case BUTTON_CANTSEE:
                askPasscode();
                break;
            case BUTTON_HELP:
                startActivity(new Intent(this, web_screen.class).putExtra(web_screen.EXTRA_URL, FragmentSettings.URL_HELP));
                break;
        }
    }

    /** Lists the feed's items; the newest date is kept, and opening an item marks the news read. */
    private void showNews(String feed) {
        try {
            // A missing key, bad JSON or a malformed date throws, and the catch below replaces the
            // list with the no-internet message.
            JSONArray items = new JSONObject(feed).getJSONArray("items");
            String[] titles = new String[items.length()];
            int newest = 0;
            for (int i = 0; i < items.length(); i++) {
                titles[i] = items.getJSONObject(i).optString("title");
                // Dates are compared as numbers: the first ten characters, "YYYY-MM-DD", lose
                // their dashes to become YYYYMMDD, so a later date is larger. A missing date
                // defaults to "0000-00-00", which gives 0. A value shorter than ten characters, or
                // one with non-digits, throws.
                newest = Math.max(newest, Integer.parseInt(items.getJSONObject(i).optString("date_published", "0000-00-00").substring(0, 10).replace("-", "")));
            }
            // The newest date is only staged here. It becomes the last-read date when an item is
            // opened, so closing the list without choosing leaves the news unread.
            Prefs.setIntPref(this, Prefs.TO_SAVE_NEWS_DATE, newest);
            new AlertDialog.Builder(this).setTitle(R.string.hobby_news).setItems(titles, (dialog, which) -> {
                JSONObject item = items.optJSONObject(which);
                // The chosen item is stored in preferences before the web screen is opened with
                // the "@feed@" address.
                Prefs.setStringPref(this, Prefs.KEY_FEED_TITLE, item.optString("title"));
                Prefs.setStringPref(this, Prefs.KEY_FEED_BODY, item.optString("content_html"));
                Prefs.setStringPref(this, Prefs.KEY_FEED_URL, item.optString("url"));
                Prefs.setIntPref(this, Prefs.LAST_READ_NEWS_DATE, Prefs.getIntPref(this, Prefs.TO_SAVE_NEWS_DATE, 0));
                startActivity(new Intent(this, web_screen.class).putExtra(web_screen.EXTRA_URL, "@feed@"));
            }).create().show();
        } catch (JSONException | RuntimeException e) {
            showMessage(R.string.hobby_news, getString(R.string.err_no_internet));
        }
    }

    /** "Can't see": the computer's setup helper shows a passcode, which names the computer. */
    private void askPasscode() {
        View view = getLayoutInflater().inflate(R.layout.pairing_screen, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.cantsee).setView(view).create();
        view.findViewById(R.id.btnPair).setOnClickListener(v -> {
            String passcode = ((EditText) view.findViewById(R.id.EditPasscode)).getText().toString().trim();
            // Only an all-digit passcode is sent. On anything else, including empty input, the
            // dialog stays open so the user can correct it.
            if (!passcode.matches("\\d+")) {
                showMessage(R.string.check_passcode, getString(R.string.passcode_must_be));
                return;
            }
            dialog.dismiss();
            Volley.checkPairing(this, passcode, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject answer = new JSONObject(response);
                        // The answer must carry both "local-name" and "local-ip". If either is
                        // missing, JSONException shows the no-response message and nothing is
                        // saved.
                        adapter.addSavedComputer(new ComputerEntry(answer.getString("local-name"), answer.getString("local-ip")));
                        // After the computer is added, updateSavedPCs runs and then every saved
                        // row is probed again, not just the new one.
                        adapter.updateSavedPCs();
                        for (ListItem item : adapter.savedPCItems) {
                            check(item);
                        }
                    } catch (JSONException e) {
                        showMessage(R.string.check_passcode, getString(R.string.err_no_pairing_response));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Only 404 is read as a wrong passcode; any other status, or no answer,
                    // reports that pairing got no response.
                    boolean unknown = error.networkResponse != null && error.networkResponse.statusCode == 404;
                    showMessage(R.string.check_passcode, getString(unknown ? R.string.err_passcode_incorrect : R.string.err_no_pairing_response));
                }
            });
        });
        dialog.show();
    }

    private void showMessage(int title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).create().show();
    }

    private void openSetupInstructions() {
        if (checkScreenSizeTablet()) {
            // Tablets get the instructions as a dialog fragment over this screen; other devices
            // get a full activity.
            new setup_instructions_tablet1().show(getFragmentManager(), "setup_instructions_tablet1");
        } else {
            startActivity(new Intent(this, setup_instructions.class));
        }
    }

    /** Reads the player's version (the playlist parser needs it), then opens the remote. */
    private void connect(ListItem item) {
        Volley.getVLCStateAsync(this, item.pc, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The version is compared as a string: "3.0.18" gives isV3 true, "2.2.6" gives
                    // false, and a missing version (empty string) gives false. A body that is not
                    // JSON marks the row oldVersion instead of opening the remote.
                    item.pc.isV3 = new JSONObject(response).optString("version").compareTo("3") >= 0;
                    // The computer reaches the remote as its JSON text.
                    startActivity(new Intent(ActivityMain.this, ActivityRemote.class).putExtra(ActivityRemote.EXTRA_JSON, item.pc.toJSON().toString()));
                } catch (JSONException e) {
                    item.oldVersion = true;
                    adapter.updateView();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A 401 flags the password as wrong and prompts at once. Any other HTTP status
                // marks oldVersion. With no answer at all, only the view is refreshed.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    item.wrongPassword = true;
                    askPassword(item);
                } else if (error.networkResponse != null) {
                    item.oldVersion = true;
                }
                adapter.updateView();
            }
        });
    }

    private void askPassword(ListItem item) {
        View view = getLayoutInflater().inflate(R.layout.dialog_login, null);
        EditText password = view.findViewById(R.id.EditPassword);
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_title)
                .setMessage(R.string.login_please_enter_password)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The password is set on the row's own computer object, and updateSavedPCs
                    // runs only for saved rows. connect is then retried, and another 401 leads
                    // back to this prompt through its onError.
                    item.pc.setPassword(password.getText().toString());
                    if (item.isSaved) adapter.updateSavedPCs();
                    item.wrongPassword = false;
                    connect(item);
                })
                .create().show();
    }

    private boolean onRowLongClick(ListItem item) {
        // Only saved computer rows have a menu; for every other row, returning false leaves the
        // long press unconsumed.
        if (item.type != ListItem.ListItemType.COMPUTER || !item.isSaved) {
            return false;
        }
        new AlertDialog.Builder(this).setItems(R.array.main_saved_dialog, (dialog, which) -> {
            // Choice 0 opens the editor, whose result returns as REQUEST_EDIT; any other choice
            // deletes the computer.
            if (which == 0) {
                startActivityForResult(new Intent(this, EditSavedComputer.class).putExtra("savedPcItem", item.pc), REQUEST_EDIT);
            } else {
                adapter.deleteSaved(item.pc);
            }
        }).create().show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ComputerEntry computer = (ComputerEntry) data.getSerializableExtra("newSavedPc");
        // An edit first removes the saved computer whose name equals the "pc" extra. The loop
        // stops at the first match, so at most one entry goes even when names repeat; with no
        // match, the edit acts like an add.
        if (requestCode == REQUEST_EDIT) {
            for (ListItem item : adapter.savedPCItems) {
                if (item.pc.getName().equals(data.getStringExtra("pc"))) {
                    adapter.deleteSaved(item.pc);
                    break;
                }
            }
        }
        // Both request codes end by adding the returned computer and probing the row that holds
        // that same object.
        adapter.addSavedComputer(computer);
        adapter.updateSavedPCs();
        for (ListItem item : adapter.savedPCItems) {
            if (item.pc == computer) check(item);
        }
    }
}
