/*
 * Drives a remote media player over HTTP from a four-page pager (browse, remote controls, advanced
 * controls, settings). Fragment callbacks, dialog choices and hardware keys are turned into query
 * strings sent through Volley.sendCommand. The shared Player.Instance holds the connected computer
 * and the last known player state. onCreate installs it from the launching intent, onResume starts
 * its polling and registers for EventBus volume events, and onPause undoes both. Poll results and
 * playlist fetches go only to the page currently shown, and browse listings pass through with
 * disc-playback entries appended when disc folders are found.
 */
package com.garvenor.android.vlcremote_us.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Events.VolumeSetCommand;
import com.garvenor.android.vlcremote_us.Events.VolumeUpDownCommand;
import com.garvenor.android.vlcremote_us.Fragments.FragmentAdvancedControls;
import com.garvenor.android.vlcremote_us.Fragments.FragmentBrowse;
import com.garvenor.android.vlcremote_us.Fragments.FragmentBrowseRoot;
import com.garvenor.android.vlcremote_us.Fragments.FragmentFavorites;
import com.garvenor.android.vlcremote_us.Fragments.FragmentPlaylist;
import com.garvenor.android.vlcremote_us.Fragments.FragmentRemote;
import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.Fragments.FragmentYoutube;
import com.garvenor.android.vlcremote_us.Fragments.VLCFragment;
import com.garvenor.android.vlcremote_us.Listeners.BrowseCallback;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Listeners.UpdateListener;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.Player.Directory;
import com.garvenor.android.vlcremote_us.Models.Player.Track;
import com.garvenor.android.vlcremote_us.Models.Subtitle;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.NotificationProvider;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.BrowseUtils;
import com.garvenor.android.vlcremote_us.Utils.Volley;
import com.garvenor.android.vlcremote_us.web_screen;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Each page reaches the activity through its fragment's Callbacks interface, so every command a
 * page issues ends in one of the onRequest methods below.
 */
public class ActivityRemote extends ActivitySuper implements FragmentRemote.Callbacks, FragmentPlaylist.Callbacks, FragmentBrowse.Callbacks, FragmentFavorites.Callbacks, FragmentYoutube.Callbacks, FragmentAdvancedControls.Callbacks {



    /**
     * Title of the menu-key dialog built in handleMenu.
     */
    @BindString(R.string.more_dots)
    String more_dots;

    @BindView(R.id.btnAdvanced)
    Button btnAdvanced;
    @BindView(R.id.btnBrowse)
    Button btnBrowse;
    @BindView(R.id.btnControls)
    Button btnControls;
    @BindView(R.id.btnSettings)
    Button btnSettings;
    public static final String EXTRA_JSON = "com.garvenor.android.vlcremote_us.Activities.ActivityRemote.EXTRA_JSON";
    @BindView(R.id.viewPager)
    ActivityRemoteViewPager mViewPager;
    /**
     * Created in onCreate, before handleNewIntent, so updateButtons can read its count from the
     * first page change on.
     */
    private MyPagerAdapter mAdapter;
    /**
     * Built lazily by updateButtons; index i in both arrays belongs to pager position i and to
     * buttons[i].
     */
    private int[] icons;
    private int[] icons_active;
    /**
     * Order browse, controls, advanced, settings, matching pager positions 0 to 3.
     */
    private Button[] buttons;
    private String cleanUri;
    /**
     * cleanUri with "BDMV" removed, leaving the disc root that the Blu-ray entry points at.
     */
    private String cleanUriBdmv;

    @BindString(R.string.play_dvd)
    String play_dvd;

    @BindString(R.string.play_dvd_without_menus)
    String play_dvd_without_menus;

    @BindString(R.string.play_blu_ray)
    String play_blu_ray;
    /**
     * Null until the first browse or saveCurrentDirectory call; handed back to fragments through
     * onRequestCurrentDirectory.
     */
    private Directory currentDirectory;

    /**
     * Without a Player the activity cannot do anything, so it closes; otherwise the playlist is
     * fetched asynchronously, parsed with the computer's isV3 flag and passed to the visible page.
     * Fetch errors are dropped without any UI change.
     */
    private void updatePlaylist(Context context) {

        if (Player.Instance == null) {
            finish();
            return;
        }

        Volley.getVLCPlaylistAsync(context, Player.Instance.getPC(), new ResponseListener() {
            @Override
            public void onSuccess(String response) {

                //noinspection ConstantConditions
                ArrayList<Track> tracks = Player.Instance.parsePlaylist(response, Player.Instance.getPC().isV3);
                updateUI(tracks);

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Highlights the footer button for page pos with its active icon and orange text, and resets
     * the others; for example, pos 1 lights Controls and leaves Browse, Advanced and Settings
     * plain.
     */
    private void updateButtons(int pos) {

        if (icons == null) {
            icons = new int[]{
                    R.drawable.browse,
                    R.drawable.cone,
                    R.drawable.equalizer,
                    R.drawable.settings
            };
            icons_active = new int[]{
                    R.drawable.browse_active,
                    R.drawable.cone_active,
                    R.drawable.equalizer_active,
                    R.drawable.settings_active
            };
        }

        // The adapter count is 4, the same as the length of the icon and button arrays. buttons
        // may still be null because setCurrentItem in onCreate can fire a page change before the
        // array is assigned, so the loop stops instead of indexing it.
        for (int i = 0; i < mAdapter.getCount(); i++) {

            if (buttons == null)
                break;
            else if (buttons[i] == null)
                break;

            if (i == pos) {
                buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, icons_active[i], 0, 0);
                buttons[i].setTextColor(getResources().getColor(R.color.orange));
            } else {
                buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
                buttons[i].setTextColor(getResources().getColor(R.color.footer_text));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Page 1 is the remote page, so arriving there refreshes its playlist.
     */
    @OnPageChange(R.id.viewPager)
    public void onPageChanged(int pos) {
        updateButtons(pos);
        if (pos == 1 && Player.Instance != null) {
            updatePlaylist(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    /**
     * When the intent carries EXTRA_JSON, a ComputerEntry built from it becomes the connection for
     * a new Player.Instance and is cached in Prefs. A missing key or bad JSON throws inside the
     * try and is swallowed, which leaves the previous Player in place. updatePlaylist then runs
     * either way and finishes the activity if there is still no Player.
     */
    private void handleNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                String json = extras.getString(EXTRA_JSON);
                JSONObject obj = new JSONObject(json);
                Player.newInstance(this, new ComputerEntry(obj));
                Prefs.cachePC(this, Player.Instance.getPC());
            } catch (Exception ignored) {
            }
        }

        updatePlaylist(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Prefs.setBooleanPref(this, Prefs.NotificationClosed, false);

        setContentView(R.layout.fragment_pager);

        // Binding must happen before the pager is used, because mViewPager and the buttons are
        // injected here.
        ButterKnife.bind(this);

        //noinspection deprecation
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);

        // Opens on the remote page without animation.
        mViewPager.setCurrentItem(1, false);

        buttons = new Button[]{btnBrowse, btnControls, btnAdvanced, btnSettings};

        // The launching intent is processed like any later one, so the first and the repeat
        // launches share one code path.
        handleNewIntent(getIntent());
    }

    @OnClick(R.id.btnBrowse)
    public void btnBrowse(View view) {
        mViewPager.setCurrentItem(0, true);
    }



    @OnClick(R.id.btnControls)
    public void btnControls(View view) {
        mViewPager.setCurrentItem(1, true);
    }

    @OnClick(R.id.btnAdvanced)
    public void btnAdvanced(View view) {
        mViewPager.setCurrentItem(2, true);
    }

    @OnClick(R.id.btnSettings)
    public void btnSettings(View view) {
        mViewPager.setCurrentItem(3, true);
    }

    /**
     * Back is handled in layers. First it pops the visible page's child back stack, then the
     * activity's fragment back stack. From any page other than the remote page it returns to the
     * remote page. The activity finishes only from the remote page itself.
     */
    @Override
    public void onBackPressed() {

        VLCFragment vlcFragment = getVisiblePagerFragment();

        // The pop can throw IllegalArgumentException; it is logged and the back press is consumed
        // anyway.
        if (vlcFragment != null && vlcFragment.getChildFragmentManager() != null && vlcFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    vlcFragment.getChildFragmentManager().popBackStack();
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                }

        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    super.onBackPressed();
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                }

        } else if (vlcFragment != null && !vlcFragment.getClass().getSimpleName().equals("FragmentRemote")) {
                mViewPager.setCurrentItem(1, true);
        } else if (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + mViewPager.getCurrentItem()) instanceof FragmentSettings) {
                mViewPager.setCurrentItem(1, true);
        } else {
            finish();
        }
    }

    /**
     * Mirrors onResume: events stop while paused, and the Player stops polling so no requests run
     * in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        if (Player.Instance != null) {
            Player.Instance.stopUpdating();
        }
    }

    /**
     * The polled snapshot takes over the previous instance's tasks through copyTasksFrom before it
     * replaces Player.Instance. Only the currently visible page is told about it.
     */
    public void updateUI(Player player) {

        player.copyTasksFrom(Player.Instance);
        Player.Instance = player;

        VLCFragment vlcFragment = getVisiblePagerFragment();

        if (vlcFragment != null) {
            //noinspection ConstantConditions
            vlcFragment.onPlayerUpdate(Player.Instance);
        }
    }

    public void updateUI(ArrayList<Track> tracks) {

        VLCFragment vlcFragment = getVisiblePagerFragment();

        if (vlcFragment != null) {
            vlcFragment.onPlaylistUpdate(tracks);
        }
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager view id>:<position>", so page 1
     * is found under "android:switcher:" + R.id.viewPager + ":1". The result is null before
     * binding, before the page is created, or when the page is not a VLCFragment.
     */
    private VLCFragment getVisiblePagerFragment() {

        FragmentManager fm = getSupportFragmentManager();

        if (mViewPager == null) {
            return null;
        }
        Fragment fragment = fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + mViewPager.getCurrentItem());

        if (fragment instanceof VLCFragment) {
            return (VLCFragment) fragment;
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with the unregister call in onPause, so volume events are only
        // handled while the activity is in the foreground.
        EventBus.getDefault().register(this);

        // If notifications are enabled in preferences but permission is missing, the preference is
        // switched off before asking. Later resumes therefore do not ask again unless the
        // preference is turned back on.
        if (!NotificationProvider.notificationPermissionGranted(this)) {
            if (Prefs.isNotificationEnabled(this)) {
                Prefs.setNotificationEnabled(this, false);
                requestNotificationPermission();
            }
        }

        checkAndRequestReadPhoneStatePermissionIfNeeded(false);

        // Polling starts only when there is a Player with a computer. State updates replace the
        // shared Player, and playlist updates are forwarded to the visible page.
        if (Player.Instance != null && Player.Instance.getPC() != null) {

            //noinspection ConstantConditions
            Player.Instance.startUpdating(this
                    , 3000
                    , 1000
                    , new UpdateListener() {
                        @Override
                        public void onStateUpdate(Player player) {
                            updateUI(player);
                        }

                        @Override
                        public void onPlaylistUpdate(ArrayList<Track> tracks) {
                            // An empty playlist means there is nothing to show, so the
                            // notification is dismissed.
                            if (tracks.size() == 0) {
                                NotificationProvider.dismissNotification();
                            }
                            updateUI(tracks);
                        }
                    });

        }
    }

    /**
     * Looks in the fragmentContainer rather than the pager and casts whatever is visible there to
     * VLCFragment.
     */
    private VLCFragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (currentFragment != null && currentFragment.isVisible()) {
            return (VLCFragment) currentFragment;
        }
        return null;
    }

    /**
     * Swaps the content of fragmentContainer. With addToBackStack a back press can bring back what
     * was shown before.
     */
    private void replaceFragment(VLCFragment newFragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, newFragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Moves the volume by 10 and clamps it to 0..512. For example, 505 up gives 515, which is
     * clamped to 512; 4 down gives -6, which becomes 0.
     */
    @Subscribe
    public void onVolumeUpDownCommand(VolumeUpDownCommand command) {
        int newVolume = Player.Instance.getVolume();
        if (command.up) {
            newVolume += 10;
        } else {
            newVolume -= 10;
        }

        if (newVolume < 0)
            newVolume = 0;

        if (newVolume > 512) {
            newVolume = 512;
        }

        setVolume(newVolume);
    }

    /**
     * No request is sent when the volume already matches. The block flag is lowered for the local
     * setVolume and raised again while the request is in flight. Both callbacks lower it, so a
     * failed request does not leave it raised.
     */
    private void setVolume(final int volume) {
        if (Player.Instance != null) {
            if (Player.Instance.getVolume() == volume) {
                return;
            }

            Player.Instance.setBlockVolumeUpdates(false);
            Player.Instance.setVolume(volume);
            Player.Instance.setBlockVolumeUpdates(true);

            // For a volume of 256 this gives "requests/status.json?command=volume&val=256".
            String url = String.format("requests/status.json?command=volume&val=%d", volume);
            Volley.sendCommand(this, url, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    Player.Instance.setBlockVolumeUpdates(false);
                }

                @Override
                public void onError(VolleyError error) {
                    Player.Instance.setBlockVolumeUpdates(false);
                }
            });
        }
    }

    @Subscribe
    public void onVolumeSetCommand(VolumeSetCommand command) {
        setVolume(command.volume);
    }

    /**
     * Commands without an argument. Most map to a fixed query string; navigation commands move the
     * pager or swap fragmentContainer content.
     */
    @Override
    public void onRequestCommand(TargetCommand cmd) {
        switch (cmd) {
            case FULLSCREEN:
                Volley.sendCommand(this, "requests/status.json?command=fullscreen");
                break;
            case NEXT_TRACK:
                Volley.sendCommand(this, "requests/status.json?command=pl_next");
                break;
            case PREVIOUS_TRACK:
                Volley.sendCommand(this, "requests/status.json?command=pl_previous");
                break;
            case STOP:
                Volley.sendCommand(this, "requests/status.json?command=pl_stop");
                break;
            case PLAY_PAUSE:
                handlePlayPause();
                break;
            case PLAY_PAUSE_CALLS:
                handlePlayPauseCalls();
                break;
            case RANDOM:
                Volley.sendCommand(this, "requests/status.json?command=pl_random");
                break;
            case LOOP:
                Volley.sendCommand(this, "requests/status.json?command=pl_loop");
                break;
            case REPEAT:
                Volley.sendCommand(this, "requests/status.json?command=pl_repeat");
                break;
            case CLEAN_PLAYLIST:
                Volley.sendCommand(this, "requests/status.json?command=pl_empty");
                break;
            case DVD_UP:
                Volley.sendCommand(this, "requests/status.json?command=key&val=nav-up");
                break;
            case DVD_DOWN:
                Volley.sendCommand(this, "requests/status.json?command=key&val=nav-down");
                break;
            case DVD_LEFT:
                Volley.sendCommand(this, "requests/status.json?command=key&val=nav-left");
                break;
            case DVD_RIGHT:
                Volley.sendCommand(this, "requests/status.json?command=key&val=nav-right");
                break;
            case DVD_SELECT:
                Volley.sendCommand(this, "requests/status.json?command=key&val=nav-activate");
                break;
            case DVD_MENU:
                Volley.sendCommand(this, "requests/status.json?command=key&val=disc-menu");
                break;
            case OPEN_PLAYLIST_SCREEN:
                mViewPager.setCurrentItem(0, true);
                break;
            case OPEN_BROWSE_SCREEN:
                mViewPager.setCurrentItem(0, true);
                break;
            case OPEN_FAVORITES_SCREEN:
                replaceFragment(new FragmentFavorites(), true);
                break;
            case SETTINGS:
                mViewPager.setCurrentItem(4, true);
                break;
            case OPEN_YOUTUBE_SCREEN:
                replaceFragment(new FragmentYoutube(), true);
                break;
            case ADVANCED:
                mViewPager.setCurrentItem(2, true);
                break;
            case CHAPTER_NEXT:
                Volley.sendCommand(this, "requests/status.json?command=key&val=chapter-next");
                break;
            case CHAPTER_PREVIOUS:
                Volley.sendCommand(this, "requests/status.json?command=key&val=chapter-prev");
                break;
            case TITLE_NEXT:
                Volley.sendCommand(this, "requests/status.json?command=key&val=title-next");
                break;
            case TITLE_PREVIOUS:
                Volley.sendCommand(this, "requests/status.json?command=key&val=title-prev");
                break;
            case SUBTITLES:
                // The dialog index which is used to index getSubtitles, so the names list and the
                // subtitles list must be in the same order.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final ArrayList<Subtitle> subtitles = Player.Instance.getSubtitles();
                builder.setTitle(getString(R.string.subtitles)).setItems(Player.Instance.getSubtitleNames(), (dialog, which) -> {
                    String url = "requests/status.json?command=subtitle_track&val=" + subtitles.get(which).getId();

                    Volley.sendCommand(ActivityRemote.this,
                            url);
                });
                builder.create();
                builder.show();
                break;
            case AUDIO_TRACK:
                Volley.sendCommand(this, "requests/status.json?command=key&val=audio-track");
                break;
            case ASPECT_RATIO:
                Volley.sendCommand(this, "requests/status.json?command=key&val=aspect-ratio");
                break;
            case CROP_ASPECT_RATIO:
                Volley.sendCommand(this, "requests/status.json?command=key&val=crop");
                break;
            case SAVE_SNAPSHOT:
                Volley.sendCommand(this, "requests/status.json?command=key&val=snapshot");
                break;
            case AUDIO_DEVICE:
                Volley.sendCommand(this, "requests/status.json?command=key&val=audiodevice-cycle");
                break;
            case FASTER:
                Volley.sendCommand(this, "requests/status.json?command=key&val=faster");
                break;
            case SLOWER:
                Volley.sendCommand(this, "requests/status.json?command=key&val=slower");
                break;
            case AUDIO_DELAY_UP:
                Volley.sendCommand(this, "requests/status.json?command=key&val=audiodelay-up");
                break;
            case AUDIO_DELAY_DOWN:
                Volley.sendCommand(this, "requests/status.json?command=key&val=audiodelay-down");
                break;
            case SUBTITLES_DELAY_UP:
                Volley.sendCommand(this, "requests/status.json?command=key&val=subdelay-up");
                break;
            case SUBTITLES_DELAY_DOWN:
                Volley.sendCommand(this, "requests/status.json?command=key&val=subdelay-down");
                break;
            case DVD_NAVIGATION:
                // The remote page is shown first, then its DVD controls are opened.
                mViewPager.setCurrentItem(1, false);
                if (getVisiblePagerFragment() instanceof FragmentRemote) {
                    ((FragmentRemote)getVisiblePagerFragment()).showDvdControls();
                }
                break;
        }
    }

    /**
     * Commands carrying an integer argument.
     */
    @Override
    public void onRequestCommand(TargetCommand cmd, int optInt) {
        switch (cmd) {
            case REWIND:
                // "%%25" writes a literal "%25", the URL-encoded percent sign. optInt 30 becomes
                // "val=30%25", which the server reads as 30%.
                Volley.sendCommand(this, String.format("requests/status.json?command=seek&val=%d%%25", optInt));
                break;
            case PLAY_TRACK_ID:
                // %s formats the int in decimal, the same as %d.
                Volley.sendCommand(this, String.format("requests/status.json?command=pl_play&id=%s", optInt));
                break;
            case DELETE_TRACK_ID:
                Volley.sendCommand(this, String.format("requests/status.json?command=pl_delete&id=%s", optInt));
                break;
        }
    }

    /**
     * Commands carrying a string argument. Paths go into the query unchanged, so callers must pass
     * them already encoded.
     */
    @Override
    public void onRequestCommand(TargetCommand cmd, String optStr) {
        switch (cmd) {
            case DELETE_TRACK_ID:
                Volley.sendCommand(this, String.format("requests/status.json?command=pl_delete&id=%s", optStr));
                break;
            case PLAY_TRACK_PATH:
                Volley.sendCommand(this, String.format("requests/status.json?command=in_play&input=%s", optStr));
                break;
            case ENQUEUE_TRACK_PATH:
                Volley.sendCommand(this, String.format("requests/status.json?command=in_enqueue&input=%s", optStr));
                break;
            case PLAY_YOUTUBE:
                Volley.sendCommand(this,
                        String.format("requests/status.json?command=in_play&input=%s",
                                Uri.encode(String.format("https://www.youtube.com/watch?v=%s&feature=player_detailpage",
                                        optStr), "//:\\ ")));

                break;
            case ADD_YOUTUBE:
                Volley.sendCommand(this,
                        String.format("requests/status.json?command=in_enqueue&input=%s",
                                Uri.encode(String.format("https://www.youtube.com/watch?v=%s&feature=player_detailpage",
                                        optStr), "//:\\ ")));
                break;
            case SEARCH_IMDB:

                // Skips null, empty and the literal text "null", then opens the search page inside
                // web_screen.
                if (optStr != null && !optStr.isEmpty() && !optStr.equals("null")) {
                    String url = "http://www.imdb.com/find?q=" + Uri.encode(optStr);
                    Intent webIntent = new Intent(this, web_screen.class);
                    webIntent.putExtra(web_screen.EXTRA_URL, url);
                    startActivity(webIntent);
                }
                break;
            case SEARCH_AMAZON:

                if (optStr != null && !optStr.isEmpty() && !optStr.equals("null")) {
                    String url = "https://www.amazon.com/s?field-keywords=" + Uri.encode(optStr);
                    Intent webIntent = new Intent(this, web_screen.class);
                    webIntent.putExtra(web_screen.EXTRA_URL, url);
                    startActivity(webIntent);
                }
                break;
        }
    }

    /**
     * Can be null when no computer is connected.
     */
    @Override
    public Player onRequestPlayer() {
        return Player.Instance;
    }

    /**
     * Without a Player the request is not made and the callback is never called. Otherwise the
     * server listing is handed back, sometimes with extra entries appended.
     */
    @Override
    public void onRequestBrowse(String uri, final BrowseCallback callback) {
        if (Player.Instance != null) {
            Player.Instance.getBrowse(this, uri, items -> {

                // The first browse creates a placeholder directory from the requested uri, so
                // onRequestCurrentDirectory has something to return.
                if (currentDirectory == null) {
                    Directory dummy = new Directory(uri);
                    dummy.setName(BrowseUtils.name(uri));
                    dummy.setType("dir");
                    saveCurrentDirectory(dummy);
                }

                // Detect DVD / Blu-ray folder layouts to offer disc playback entries
                boolean hasAudioTS = false;
                boolean hasVideoTS = false;
                boolean hasBdmv = false;
                for (Directory dir : items) {
                    if (dir.isDirectory() && dir.getName().equalsIgnoreCase("audio_ts")) {
                        cleanUri = dir.getUri().replace("file:///", "");
                        hasAudioTS = true;
                    }
                    if (dir.isDirectory() && dir.getName().equalsIgnoreCase("video_ts")) {
                        cleanUri = dir.getUri().replace("file:///", "");
                        hasVideoTS = true;
                    }
                    if (dir.isDirectory() && dir.getName().equalsIgnoreCase("bdmv")) {
                        cleanUri = dir.getUri().replace("file:///", "");
                        cleanUriBdmv = cleanUri.replace("BDMV", "");
                        hasBdmv = true;
                    }
                }

                if (hasAudioTS || hasVideoTS) {
                    Directory playDvdWithoutMenus = new Directory();
                    playDvdWithoutMenus.setType("dvd");
                    playDvdWithoutMenus.setUri("dvdsimple:///" + cleanUri);
                    playDvdWithoutMenus.setName(play_dvd_without_menus);
                    items.add(items.size(), playDvdWithoutMenus);


                    Directory playDvd = new Directory();
                    playDvd.setType("dvd");
                    playDvd.setUri("dvd:///" + cleanUri);
                    playDvd.setName(play_dvd);
                    items.add(items.size(), playDvd);
                }

                if (hasBdmv) {
                    Directory playBluRay = new Directory();
                    playBluRay.setType("blu-ray");
                    playBluRay.setUri("bluray:///" + cleanUriBdmv);
                    playBluRay.setName(play_blu_ray);
                    items.add(items.size(), playBluRay);
                }

                callback.onBrowseComplete(items);
            });
        }
    }

    @Override
    public void onRequestPressBack() {
        onBackPressed();
    }

    /**
     * The choice between pause and play comes from the last polled isPlaying state, so it can lag
     * the real player by one poll.
     */
    private void handlePlayPause() {
        if (Player.Instance.isPlaying()) {
            Volley.sendCommand(this, "requests/status.json?command=pl_pause");
        } else {
            Volley.sendCommand(this, "requests/status.json?command=pl_play");
        }
    }

    /**
     * Same as handlePlayPause, but the pausing side sends forcepause instead of pause.
     */
    private void handlePlayPauseCalls() {
        if (Player.Instance.isPlaying()) {
            Volley.sendCommand(this, "requests/status.json?command=pl_forcepause");
        } else {
            Volley.sendCommand(this, "requests/status.json?command=pl_play");
        }
    }

    /**
     * A ".." entry is renamed after the last segment of its display path via BrowseUtils.name, so
     * the stored directory shows a real folder name.
     */
    @Override
    public void saveCurrentDirectory(Directory directory) {
        currentDirectory = directory;

        if (currentDirectory.getName().equals("..")) {
            String parentName = BrowseUtils.name(currentDirectory.getDisplayPath());
            currentDirectory.setName(parentName);
        }
    }


    /**
     * Maps pager positions 0 to 3 to browse root, remote, advanced controls and settings; any
     * other position falls back to the remote page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new FragmentBrowseRoot();
                    break;
                case 2:
                    fragment = new FragmentAdvancedControls();
                    break;
                case 3:
                    fragment = FragmentSettings.newInstance(true);
                    break;
                case 1:
                default:
                    fragment = new FragmentRemote();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    /**
     * Offers two searches on the current filename: index 0 searches one site and index 1 the
     * other. Other indices do nothing, and neither runs without a Player.
     */
    private void handleMenu() {
        //fire up the context menu
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(more_dots)
                .setItems(R.array.entries_list_more_menu, (dialog, which) -> {
                    switch (which) {
                        case 0: /* IMDB */
                            if (Player.Instance != null) {
                                onRequestCommand(TargetCommand.SEARCH_IMDB, Player.Instance.getFilename());
                            }
                            break;
                        case 1: /* Amazon */
                            if (Player.Instance != null) {
                                onRequestCommand(TargetCommand.SEARCH_AMAZON, Player.Instance.getFilename());
                            }
                            break;
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * The menu and back keys are always consumed. Volume keys are posted as EventBus events only
     * while the hardware-volume preference is on (it defaults to true). Returning false passes the
     * key on, so the system adjusts the device volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isIntercepted = true;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            handleMenu();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        if (!Prefs.getBooleanPref(this, FragmentSettings.PREFERENCE_VOLUME_HARDWARE, true)) {
            return false;
        }


        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // This is received by onVolumeUpDownCommand while the activity is registered
                // between onResume and onPause.
                EventBus.getDefault().post(new VolumeUpDownCommand(true));
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                EventBus.getDefault().post(new VolumeUpDownCommand(false));
                break;
            default:
                isIntercepted = false;
        }

        return isIntercepted;
    }

    /**
     * Null until a browse or saveCurrentDirectory call has set it.
     */
    @Override
    public Directory onRequestCurrentDirectory() {
        return currentDirectory;
    }
}
