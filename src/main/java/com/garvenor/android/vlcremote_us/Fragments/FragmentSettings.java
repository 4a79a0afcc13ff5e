/*
 * Shows the app's settings and info screen as a list of rows built once in getControls and handed
 * to ControlsAdapter. Each row carries a TargetCommand, and onListClick dispatches on it to open a
 * page in web_screen, start another activity, send a share or mail intent, show the widget-skin
 * chooser, or flip a boolean pref. Toggle rows read and write their state through Prefs, and
 * updateSettingsUI then copies the stored value back onto the row and redraws the list. The
 * calls-monitoring and notification toggles ask the hosting ActivitySuper for permission. The
 * fragment registers with the default EventBus in onCreateView and unregisters in onDestroy, so
 * PermissionSuccessCommand can refresh those rows after a grant.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.garvenor.android.vlcremote_us.Activities.ActivitySuper;
import com.garvenor.android.vlcremote_us.Adapters.ControlsAdapter;
import com.garvenor.android.vlcremote_us.Events.PermissionSuccessCommand;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.NotificationProvider;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.SelectSkipDistanceList;
import com.garvenor.android.vlcremote_us.Utils.Utility;
import com.garvenor.android.vlcremote_us.setup_instructions;
import com.garvenor.android.vlcremote_us.web_screen;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class FragmentSettings extends VLCFragment {


    /**
     * Pref keys for the toggle rows built in getControls; changing a string makes values already
     * saved under the old key unreachable.
     */
    public static final String PREFERENCE_ONLY_MEDIA = "onlyShowMedia";
    public static final String PREFERENCE_PLAY_FOLDERS = "allowPlayingFolders";
    public static final String PREFERENCE_CALLS_MONITORING = "callsMonitoringPrefs2";
    public static final String PREFERENCE_SCREEN_ON = "keepScreenOn";
    public static final String PREFERENCE_VOLUME_HARDWARE = "hwControlsVolume";
    public static final String PREFERENCE_WIDGET_SKIN = "skinToUse";
    public static final String PREFERENCE_ENABLE_NOTIFICATION = "enableNotifications";
    public static final String PREFERENCE_SHOW_LIBRARIES = "PREFERENCE_SHOW_LIBRARIES";


    private final static String URL_NEWS = "https://www.remote-app.example/updates#news";
    private final static String URL_FACEBOOK = "https://remote-app.example/MobileHelp/VLC-android/facebook.htm";
    public final static String URL_HELP = "https://remote-app.example/MobileHelp/VLC-android/help.htm";
    /**
     * The feedback click appends the app name to this mailto URI, so the subject reads "Feedback
     * on " followed by the app name.
     */
    private final static String URL_EMAIL = "mailto:feedback%2Bremote@mail.example?subject=Feedback on ";
    private final static String URL_ABOUT = "https://remote-app.example/about";
    private final static String URL_CREDIT = "https://remote-app.example/MobileHelp/VLC-android/credit.htm";
    private final static String URL_PRIVACY = "https://remote-app.example/privacy";

    /**
     * Both fields are filled by FragmentSettings_ViewBinding during ButterKnife.bind in
     * onCreateView and set back to null by its unbind.
     */
    @BindView(R.id.TextRemote)
    TextView computerName;
    @BindView(R.id.preferencesList)
    ListView mListView;


    /**
     * Stores pagerView in the arguments bundle so it survives recreation; onCreateView reads it
     * back to decide whether the computer name header is shown.
     */
    public static FragmentSettings newInstance(Boolean pagerView) {

        FragmentSettings f = new FragmentSettings();


        Bundle args = new Bundle();
        args.putSerializable("pagerView", pagerView);
        f.setArguments(args);

        return f;

    }

    /**
     * Opens the given page in the app's own web_screen activity, passing it as EXTRA_URL.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(getActivity(), web_screen.class);
        intent.putExtra(web_screen.EXTRA_URL,url);
        startActivity(intent);
    }


    /**
     * Refreshes the skip-distance row's description, because SelectSkipDistanceList, started from
     * that row, may have changed the setting while this fragment was paused. Position 9 is that
     * row only because of the order in getControls: the three Help rows, five Communication rows
     * and the Settings header take positions 0 to 8, so adding a row above it means changing this
     * index.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ControlsAdapter.ControlsListItem)mListView.getAdapter().getItem(9)).setDescription(Prefs.getDistanceString(getActivity()));
        ((ControlsAdapter)mListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Pairs with the register call in onCreateView; because the instance is retained, onDestroy
     * runs once when the fragment really goes away, not on each view rebuild.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies the keep-screen-on pref to the host window when leaving this screen, so a tap on the
     * KEEP_SCREEN row takes effect as soon as the user moves on; an unset pref reads false and
     * clears the flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(Prefs.getBooleanPref(getActivity(), PREFERENCE_SCREEN_ON,false))
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * After a permission grant, the notification and calls-monitoring rows are reread from prefs
     * and the list is redrawn.
     */
    @Subscribe
    public void onPermissionSuccessCommand(PermissionSuccessCommand command) {

        ControlsAdapter adapter=(ControlsAdapter)mListView.getAdapter();
        for (ControlsAdapter.ControlsListItem listItem:adapter.getItems())
        {
            // Only these two rows depend on runtime permissions. Each is reread with its own
            // default, so a row whose pref was never written shows checked, because both are built
            // with default true.
            if(listItem.getCommand()== TargetCommand.CALLS_MONITORING||listItem.getCommand()== TargetCommand.ENABLE_NOTIFICATIONS)
            {
                listItem.setChecked(Prefs.getBooleanPref(getActivity(), listItem.getCheckBoxPreference(),listItem.getDefaultValue()));
            }
        }
        adapter.notifyDataSetChanged();

    }



    /**
     * Set as the list's item click listener by FragmentSettings_ViewBinding. Rows without a
     * command, the group titles and the Wi-Fi address row, do nothing. The other commands are
     * matched in order, and only a row with a non-empty checkbox pref key reaches the toggle
     * branch at the end.
     */
    @OnItemClick(R.id.preferencesList)
    public void onListClick(AdapterView<?> parent, View view, int position, long id) {
        ControlsAdapter.ControlsListItem item = (ControlsAdapter.ControlsListItem) mListView.getAdapter().getItem(position);
        if(item.getCommand()!=null)
        {
            if(item.getCommand() == TargetCommand.SETUP_INSTRUCITONS)
            {
                Intent intent = new Intent(getActivity(), setup_instructions.class);
                startActivity(intent);
            }
            else if(item.getCommand() == TargetCommand.HELP)
            {
                openUrl(URL_HELP);
            }
            else if(item.getCommand() == TargetCommand.EMAIL_FEEDBACK)
            {
                // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
                Uri emailUri = Uri.parse(URL_EMAIL+getString(R.string.app_name));
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO,emailUri);
                mailIntent.putExtra("exit_on_sent", true);
                // If no app handles mailto, the exception is swallowed and the tap has no visible
                // effect.
                try {
                    startActivity(mailIntent);
                } catch (ActivityNotFoundException e) {
                }
            }

            else if(item.getCommand() == TargetCommand.FOLLOW_FACEBOOK)
            {
                // Same steps as openUrl, written out inline.
                Intent intent = new Intent(getActivity(), web_screen.class);
                intent.putExtra(web_screen.EXTRA_URL,URL_FACEBOOK);
                startActivity(intent);
            }

            else if(item.getCommand() == TargetCommand.TELL_FRIEND)
            {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"VLC Remote is Awesome!");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I'm using VLC remote - it lets me control VLC completely from my Android.\n\nI think you might like it!\n\n");

                // createChooser makes the system show an app picker each time instead of using a
                // remembered default.
                startActivity(Intent.createChooser(sendIntent,"VLC Remote is Awesome!"));
            }
            else if (item.getCommand() == TargetCommand.NEWSLETTER)
            {
                openUrl(URL_NEWS);
            }
            else if (item.getCommand() == TargetCommand.ABOUT)
            {
                openUrl(URL_ABOUT);
            }
            else if (item.getCommand() == TargetCommand.CREDITS)
            {
                openUrl(URL_CREDIT);
            }
            else if (item.getCommand()==TargetCommand.PRIVACY_POLICY)
            {
                openUrl(URL_PRIVACY);
            }
            else if (item.getCommand()==TargetCommand.SKIP_DISTANCE) {
                {
                    // The chosen distance appears on the row when this fragment resumes, through
                    // onResume.
                    Intent intent = new Intent(getActivity(), SelectSkipDistanceList.class);
                    startActivity(intent);
                }
            }
            else if (item.getCommand()==TargetCommand.WIDGET_SKIN) {
                // The code maps index 0 to black and 1 to transparent, so entries_list_use_skin
                // must list them in that order. Any other index writes nothing but still refreshes
                // the row.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.widget_skin))
                        .setItems(R.array.entries_list_use_skin, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Prefs.setStringPref(getActivity(),PREFERENCE_WIDGET_SKIN,getString(R.string.black));
                                        Log.d("ControlsAdapter","Setting "+getSkinToUse(getActivity()));
                                        break;
                                    case 1:
                                        Prefs.setStringPref(getActivity(),PREFERENCE_WIDGET_SKIN,getString(R.string.transparent));
                                        Log.d("ControlsAdapter","Setting "+getSkinToUse(getActivity()));
                                        break;
                                }
                                // The callback runs after the click has returned, so the clicked
                                // row is found again by name; the first row with a matching name
                                // gets the stored skin as its description.
                                for (ControlsAdapter.ControlsListItem listItem : ((ControlsAdapter)mListView.getAdapter()).getItems()) {
                                    if (listItem.getName().equals(item.getName())) {

                                        listItem.setDescription(getSkinToUse(getActivity()));
                                        Log.d("ControlsAdapter","Set description: "+getSkinToUse(getActivity()));

                                        ((ControlsAdapter)mListView.getAdapter()).notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        });
                builder.create();
                builder.show();

            }
            else if(!item.getCheckBoxPreference().equals(""))
            {
                // Current stored state, falling back to the row's own default when the pref was
                // never written; the click writes its negation.
                boolean isChecked = Prefs.getBooleanPref(getActivity(), item.getCheckBoxPreference(),item.getDefaultValue());
                // Turning calls monitoring on is handed to the host activity's permission check,
                // and nothing is written here. updateSettingsUI then shows whatever the pref
                // holds, and onPermissionSuccessCommand refreshes the row after a grant. If the
                // host isn't an ActivitySuper the tap does nothing. Turning the setting off goes
                // to the plain toggle below.
                if(item.getCommand()==TargetCommand.CALLS_MONITORING && !isChecked)
                {
                    if(getActivity() instanceof ActivitySuper) {
                        ((ActivitySuper) getActivity()).checkAndRequestReadPhoneStatePermissionIfNeeded(true);
                        updateSettingsUI(item);
                    }
                }
                else if(item.getCommand()==TargetCommand.ENABLE_NOTIFICATIONS && !isChecked)
                {
                    // Without notification permission the pref stays false and the host asks for
                    // permission, and the row is updated later by onPermissionSuccessCommand. With
                    // permission already granted, the pref flips to true here.
                    if(!NotificationProvider.notificationPermissionGranted(getContext()))
                    {
                        if(getActivity() instanceof ActivitySuper) {
                            ((ActivitySuper) getActivity()).requestNotificationPermission();
                        }
                    }
                    else
                    {
                        Prefs.setBooleanPref(getActivity(), item.getCheckBoxPreference(), !isChecked);
                        updateSettingsUI(item);
                    }
                }
                else
                {
                    // All other toggles, and switching either permission row off, simply flip the
                    // stored boolean. For example, an unset PREFERENCE_PLAY_FOLDERS reads its
                    // default false, so the first tap stores true.
                    Prefs.setBooleanPref(getActivity(), item.getCheckBoxPreference(), !isChecked);
                    updateSettingsUI(item);
                }

            }
        }
    }

    /**
     * Copies the stored value of item's pref onto the first list row with the same key and redraws
     * the list. It rereads Prefs rather than trusting the click, so it also shows the state left
     * by a permission request that wrote nothing.
     */
    private void updateSettingsUI(ControlsAdapter.ControlsListItem item)
    {
        for (ControlsAdapter.ControlsListItem listItem : ((ControlsAdapter)mListView.getAdapter()).getItems()) {
            if (listItem.getCheckBoxPreference().equals(item.getCheckBoxPreference())) {
                listItem.setChecked(Prefs.getBooleanPref(getActivity(), item.getCheckBoxPreference(),item.getDefaultValue()));
                ((ControlsAdapter)mListView.getAdapter()).notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Builds the rows in display order, and onResume relies on the skip-distance row staying at
     * position 9. The rows passed true first (the Help, Communication, Settings and Info titles)
     * start each group and have no command. Toggle rows also pass a description, a pref key and a
     * default value. The Version row reuses CREDITS, so tapping it opens the credits page just
     * like the Credits row.
     */
    private ArrayList<ControlsAdapter.ControlsListItem> getControls() {
        ArrayList<ControlsAdapter.ControlsListItem> items = new ArrayList<>();

        items.add(new ControlsAdapter.ControlsListItem(true,getResources().getString(R.string.help),null));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.SetupInstructions),TargetCommand.SETUP_INSTRUCITONS));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.Help),TargetCommand.HELP));

        items.add(new ControlsAdapter.ControlsListItem(true,getResources().getString(R.string.Communication),null));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.email_feedback),TargetCommand.EMAIL_FEEDBACK));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.follow_on_facebook),TargetCommand.FOLLOW_FACEBOOK));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.tell_friend),TargetCommand.TELL_FRIEND));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.newsletter),TargetCommand.NEWSLETTER));

        items.add(new ControlsAdapter.ControlsListItem(true,getResources().getString(R.string.Settings),null));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.skip_distance),TargetCommand.SKIP_DISTANCE,Prefs.getDistanceString(getActivity())));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.enableNotificationWidget),TargetCommand.ENABLE_NOTIFICATIONS,"", PREFERENCE_ENABLE_NOTIFICATION,true));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.allow_playing_folders),TargetCommand.ENABLE_PLAYING_FOLDERS,"",PREFERENCE_PLAY_FOLDERS,false));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.only_show_media),TargetCommand.ONLY_SHOW_MEDIA,"",PREFERENCE_ONLY_MEDIA,true));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.hw_controls_volume_title),TargetCommand.VOLUME,getResources().getString(R.string.hw_controls_volume_summary),PREFERENCE_VOLUME_HARDWARE,true));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.calls_monitoring_prefs_title),TargetCommand.CALLS_MONITORING,getResources().getString(R.string.calls_monitoring_prefs_summary),PREFERENCE_CALLS_MONITORING,true));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.keep_screen_on_prefs_title),TargetCommand.KEEP_SCREEN,getResources().getString(R.string.keep_screen_on_prefs_summary),PREFERENCE_SCREEN_ON,false));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.widget_skin),TargetCommand.WIDGET_SKIN,getSkinToUse(getActivity())));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.show_media_libraries),TargetCommand.SHOW_LIBRARIES_IN_PLAYLIST,getResources().getString(R.string.media_items_cant_be_deleted),PREFERENCE_SHOW_LIBRARIES,false));

        items.add(new ControlsAdapter.ControlsListItem(true,getResources().getString(R.string.Info),null));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.about_hobby),TargetCommand.ABOUT));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.Credits),TargetCommand.CREDITS));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.privacy_policy),TargetCommand.PRIVACY_POLICY));
        // Shows the Wi-Fi address stored under KEY_WIFI_IP, or the no_wifi_address text when none
        // was saved.
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.wifi_address),null, Prefs.getStringPref(getActivity(), Prefs.KEY_WIFI_IP,getString(R.string.no_wifi_address))));
        items.add(new ControlsAdapter.ControlsListItem(false,getResources().getString(R.string.Version),TargetCommand.CREDITS, Utility.getAppVersion(this.getActivity().getApplicationContext())));

        return items;

    }

    /**
     * Runs again for the retained instance each time its view is rebuilt, so every step here has
     * to tolerate repeating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // If notification permission is not currently granted, a stored true is reset to false so
        // the notifications row matches what the system allows.
        boolean notificationsEnabled = NotificationProvider.notificationPermissionGranted(this.getActivity());
        if(!notificationsEnabled)
        {
            if(Prefs.isNotificationEnabled(this.getActivity()))
            {
                Prefs.setNotificationEnabled(this.getActivity(), false);
            }
        }

        // Keeps this instance across configuration changes, so the EventBus subscription and
        // onDestroy happen once per real lifetime.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.preference_holder, container, false);
        ButterKnife.bind(this, view);

        // Registering an object that is already registered throws EventBusException; the exception
        // is ignored so a rebuilt view doesn't crash.
        try {
            EventBus.getDefault().register(this);
        } catch(EventBusException e) {
        }
        Player player = Player.Instance;
        boolean pagerView = false;
        Bundle args = getArguments();
        if (args != null) {
            pagerView = (Boolean) args.getSerializable("pagerView");
        }

        // The computer name header appears only when the fragment was created with pagerView true;
        // the name comes from the current PC of the shared Player instance.
        if (pagerView) {
            computerName.setText(player.getPC().getName());
        } else {
            computerName.setVisibility(View.GONE);
        }

        // A new adapter is built from current prefs each time the view is created.
        mListView.setAdapter(new ControlsAdapter(getActivity(),getControls()));

        return view;
    }

    /**
     * Returns the stored skin name, or the transparent string when no skin was chosen; used for
     * the row description and for the skin dialog's log lines.
     */
    private String getSkinToUse(Context context) {
        return Prefs.getStringPref(context,PREFERENCE_WIDGET_SKIN,context.getString(R.string.transparent));
    }
}
