package com.garvenor.android.vlcremote_us.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Listeners.BrowseCallback;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.Player.Directory;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.BrowseUtils;
import com.garvenor.android.vlcremote_us.Utils.Volley;
import com.garvenor.android.vlcremote_us.get_full_version;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentBrowse extends VLCFragment {

    /**
     * Name of the SharedPreferences file whose keys are remote ids and whose values are the last
     * browsed URI for that remote; updateBreadcrumbsView writes it and lastBrowsePath reads it.
     */
    private static final String BROWSE_PATHS = "urlsPaths";

    @BindString(R.string.freeVersion) String freeVersion;
    @BindString(R.string.no_internet) String no_internet;
    @BindString(R.string.err_no_internet) String err_no_internet;

    /**
     * All seven toolbar buttons get the ON_TOUCH action in onCreateView, so a button added here
     * picks it up too.
     */
    @BindViews({R.id.btnFullScreen, R.id.btnModePlayAdd, R.id.btnTV, R.id.btnSetDefault, R.id.btnDrive, R.id.btnHome, R.id.btnUpDir})
    List<ImageButton> browseButtons;

    @BindView(R.id.TextRemote) TextView computerName;
    @BindView(R.id.EditSearch) EditText editSearch;

    /**
     * Banner that opens the full-version screen; visible only when isPaid() is false.
     */
    private RelativeLayout upgradeTap;

    private ListView listFiles;
    private BrowseListAdapter adapter;

    private SharedPreferences urlsPaths;
    private TextView topNoticeTextView;
    /**
     * Built once in onCreateView and added to or removed from listFiles as the shown entry count
     * passes 20.
     */
    private View listFooter;

    @BindView(R.id.btnModePlayAdd) ImageButton btnModePlayAdd;
    @BindView(R.id.btnStopSearch) ImageButton btnSearchStop;

    /**
     * Returns null once the fragment is detached, which is why most callers check it first; the
     * cast throws ClassCastException if the host does not implement Callbacks.
     */
    private Callbacks getCallbackActivity() {
        return (Callbacks) getActivity();
    }

    /**
     * Puts another screen into the parent fragment's fragment_browse_root container and adds the
     * change to the back stack, so Back returns to browsing. A missing parent fragment
     * (NullPointerException) or a commit after state was saved (IllegalStateException) is silently
     * dropped.
     */
    private void replaceBrowseRoot(VLCFragment fragment) {
        if (!isAdded()) {
            // We're not attached to an activity
            return;
        }

        try {
            FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_browse_root, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (IllegalStateException | NullPointerException ignore) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String currentRemoteComputername;

        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // the container.
        final View view = inflater.inflate(R.layout.remote_browse, null, false);
        ButterKnife.bind(this, view);

        final Player player = Player.Instance;

        topNoticeTextView = view.findViewById(R.id.topNoticeText);
        upgradeTap = view.findViewById(R.id.upgradeNoticeContainer);

        currentRemoteComputername = player.getPC().getName();
        computerName.setText(currentRemoteComputername);
        // Free mode shows the upgrade banner; paid mode hides it.
        upgradeTap.setVisibility(isPaid() ? View.GONE : View.VISIBLE);

        // Mode 0 is Context.MODE_PRIVATE. It must be set before lastBrowsePath runs at the end of
        // this method.
        urlsPaths = getActivity().getSharedPreferences(BROWSE_PATHS, 0);
        listFiles = view.findViewById(R.id.PlaylistList);
        adapter = new BrowseListAdapter(getActivity(), new ArrayList<>());

        // Created before any listing arrives, because setSource and handleSearch attach this
        // footer.
        listFooter = createFooter();

        listFiles.setFastScrollEnabled(false);
        listFiles.setAdapter(adapter);
        // The position indexes adapter.dirs, the filtered list. A tap on the footer gives a
        // position past its end, and that exception, like any other from the press, is only
        // printed here.
        listFiles.setOnItemClickListener((parent, itemView, position, id) -> {
            try {
                HandlePressOnBrowse(position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ViewCollections.run(browseButtons, ON_TOUCH);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // Each keystroke filters again from the full cached listing, so deleting
                // characters widens the results again.
                handleSearch(cs.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clearing the search text here fires onTextChanged with an empty query before
        // lastBrowsePath starts the first request.
        hideKeyboard();
        lastBrowsePath();
        return view;
    }

    /**
     * Footer row whose text is set empty; it only adds space below the last entry.
     */
    View createFooter() {
        View bottom = getActivity().getLayoutInflater().inflate(R.layout.listfooter, null);
        TextView tvText = bottom.findViewById(R.id.tvText);
        tvText.setText("");
        return bottom;
    }

    @OnClick(R.id.upgradeNoticeContainer)
    public void upgradeTap(View v)
    {
        startActivity(new Intent(getActivity(), get_full_version.class));
    }

    @OnClick(R.id.btnFullScreen)
    public void btnFullscreen(View v)
    {
        if (getCallbackActivity() != null) {
            getCallbackActivity().onRequestCommand(TargetCommand.FULLSCREEN);
        }
    }

    @OnClick(R.id.btnModePlayAdd)
    public void btnModePlayAdd(View v)
    {
        HandleModePlayAdd();
    }

    @OnClick(R.id.btnTV)
    public void btnTv(View v)
    {
        // The connection is checked before the YouTube screen replaces the browser; on error a
        // dialog appears, and a failure to show it is only printed.
        Volley.checkInternetConnection(getActivity(), new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                replaceBrowseRoot(new FragmentYoutube());
            }
            @Override
            public void onError(VolleyError volleyError) {
                try {
                    NoConnectionDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }            }
        });
    }

    @OnClick(R.id.btnSetDefault)
    public void btnFavourite(View v)
    {
        replaceBrowseRoot(new FragmentFavorites());
    }

    @OnClick(R.id.btnDrive)
    public void btnDrive(View v)
    {
        hideKeyboard();
        handleDrive();
    }

    @OnClick(R.id.btnHome)
    public void btnHome(View v)
    {
        hideKeyboard();
        handleHome();
    }

    @OnClick(R.id.btnUpDir)
    public void btnUp(View v)
    {
        hideKeyboard();
        handleUpDir();
    }


    @OnClick(R.id.btnStopSearch)
    public void btnSearchStop(View v)
    {
        hideKeyboard();
    }


    /**
     * Trims the URI, saves it as the remote's last path and sets the top notice: the display path
     * in paid mode when the list has entries, otherwise the free-version text.
     */
    private void updateBreadcrumbsView() {

        String uri = Player.currentBrowseUri;

        //remove trailing "/.."
        if(uri.endsWith("/..")) {
            uri = uri.substring(0, uri.length() - 3);
        }

        Directory dir = new Directory(uri);

        // Saved before the isAdded check, so a result that arrives after detaching still updates
        // the remembered path.
        SharedPreferences.Editor uriEditor = urlsPaths.edit();
        String remoteId = Player.Instance.getPC().getRemoteId();
        uriEditor.putString(remoteId, uri);
        uriEditor.apply();

        if (!isAdded()) {
            // We're not attached to an activity
            return;
        }

        if(isPaid()) {
            if(adapter != null && adapter.dirs != null && adapter.dirs.size() > 0 && topNoticeTextView != null)
            {
                if(dir.getDisplayPath() != null) {
                    topNoticeTextView.setText(dir.getDisplayPath());
                }
            }
        } else {
            if(topNoticeTextView != null) {
                topNoticeTextView.setText(freeVersion);
            }
        }
    }

    public interface OnCompletionCallback {
        void onCompleted();
    }

    /**
     * Browses the normalised URI and runs callback after the list and notice update. callback must
     * not be null, as it is called unconditionally; when the fragment is detached no request is
     * made and callback never runs.
     */
    public void openDirectory(final Directory dir, final OnCompletionCallback callback) {
        if (getCallbackActivity() != null) {
            getCallbackActivity().onRequestBrowse(dir.normalisedUri(), results -> {
                if (adapter != null) {
                    adapter.setSource(dir, results);
                }
                updateBreadcrumbsView();
                callback.onCompleted();
            });
        }
    }

    private void lastBrowsePath() {
        if (getCallbackActivity() != null) {
            Player player = Player.Instance;
            String currentRemoteId = player.getPC().getRemoteId();
            final String startPath;
            if(urlsPaths.contains(currentRemoteId))
            {
                startPath = urlsPaths.getString(currentRemoteId, "");
            } else {
                startPath = "file://~";
            }
            getCallbackActivity().onRequestBrowse(startPath, results -> {
                if(adapter != null) {
                    adapter.setSource(new Directory(startPath), results);
                }
                updateBreadcrumbsView();
            });
        }
    }

    private void handleHome() {
        if (getCallbackActivity() != null) {
            getCallbackActivity().onRequestBrowse("file://~", results -> {
                if(adapter != null) {
                    adapter.setSource(new Directory("file://~"), results);
                }
                updateBreadcrumbsView();
            });
        }
    }

    /**
     * Relies on the up item sorting to row 0. If row 0 is a recycle bin entry or not a folder, the
     * drive roots are listed instead. If its name holds ":\" (a drive-letter entry, so the list is
     * already at the drive level), nothing happens. Otherwise a click on row 0 is simulated, which
     * HandlePressOnBrowse handles as opening that folder.
     */
    private void handleUpDir() {

        if (adapter.dirs.size() == 0) return;
        String first = adapter.dirs.get(0).getName();

        if(first.toLowerCase().contains("recycle.bin") || !adapter.dirs.get(0).isDirectory()) {
            handleDrive();

        } else if (!first.contains(":\\")) {
            listFiles.performItemClick(adapter.getView(0, null, null), 0, 0);
        }
    }

    private void handleDrive() {

        if (getCallbackActivity() == null) {
            return; // We're not attached to an activity
        }

        handleDrive("file:///c:/..");
        handleDrive("file:///Volumes");
        handleDrive("file:///media");
    }

    private void handleDrive(final String path) {
        Directory dir = new Directory(path);

        // The name "Root" is what saveCurrentDirectory receives, both before the request and again
        // after a usable answer.
        dir.setName("Root");
        dir.setPath(path);

        if (getCallbackActivity() != null) {
            getCallbackActivity().saveCurrentDirectory(dir);
            getCallbackActivity().onRequestBrowse(path, results -> {
                    // Ignore listings that look like a Mac filesystem root
                    for (Directory item: results) {
                        if(item.getUri().equals("file:///Applications")){
                            return;
                        }
                    }
                    // An empty answer changes nothing, so a root path that does not exist on the
                    // remote leaves the current list as it was.
                    if(results.size() != 0){
                        if (getCallbackActivity() != null) {
                            if(adapter != null) {
                                adapter.setSource(new Directory(path), results);
                            }
                            updateBreadcrumbsView();

                            getCallbackActivity().saveCurrentDirectory(dir);
                        }
                    }
                });
            }
    }

    /**
     * Also clears the search text, which through the TextWatcher restores the full cached listing;
     * editSearch must be bound before this runs.
     */
    private void hideKeyboard() {
        if (editSearch != null) {
            editSearch.setText("");
        }
        InputMethodManager manager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
    }

    /**
     * Rebuilds dirs as the cached entries whose names contain the query, ignoring case. Example:
     * "mp" keeps "Song.MP3" and "Mpeg" but drops "Video.avi"; an empty query keeps every entry.
     */
    private void handleSearch(String query) {
        adapter.restoreCachedSource();
        ArrayList<Directory>list = new ArrayList<>();
        for (int i = 0; i < adapter.dirs.size(); i++) {
            if (adapter.dirs.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                list.add(adapter.dirs.get(i));
            }
        }
        // Only dirs is replaced; cachedDirs still holds the full listing for the next keystroke.
        adapter.dirs = list;

        // More than 20 matches adds the footer once; 20 or fewer removes it if present.
        if (adapter.dirs.size() > 20) {
            if(listFiles.getFooterViewsCount() == 0) {
                listFiles.addFooterView(listFooter);
            }
            listFiles.setFastScrollEnabled(false);
        } else {
            if (listFiles.getFooterViewsCount() == 1) {
                try {
                    listFiles.removeFooterView(listFooter);
                } catch (ClassCastException ignore) {

                }
            }
            listFiles.setFastScrollEnabled(false);
        }
        // Called after the footer change so the list redraws with the new entries.
        adapter.notifyDataSetChanged();
    }

    private void HandlePressOnBrowse(int position) {

        if (getCallbackActivity() == null) {
            return; // We're not attached to an activity
        }

            String uri;
            final Directory dir = adapter.dirs.get(position);
            if (dir.isDirectory()) {
                getCallbackActivity().saveCurrentDirectory(dir);
                uri = dir.normalisedUri();
                // Both spellings of the filesystem top are matched, since the remote can't list
                // that URI directly and the drive roots are shown in its place.
                if (uri.equals("file://") || uri.equals("file:///")) {
                    handleDrive();
                } else {
                    // The lambda needs an effectively final copy, because uri is reassigned on
                    // other paths of this method.
                    final String localUri = uri;
                    getCallbackActivity().onRequestBrowse(uri, results -> {
                        if (adapter != null) {
                            adapter.setSource(new Directory(localUri), results);
                        }
                        updateBreadcrumbsView();

                    });
                }
            } else if (isPaid()) {
                // Don't allow the user to play files in free mode

                if(adapter.isAddMode) {
                    getCallbackActivity().onRequestCommand(TargetCommand.ENQUEUE_TRACK_PATH, dir.cleanUri());
                } else {
                    uri = dir.cleanUri();
                    try {
                        // Only the play command gets a UTF-8 URL-encoded path; enqueue sends
                        // the clean uri unencoded. If encoding fails the unencoded uri is sent.
                        uri = URLEncoder.encode(uri, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Do nothing
                    }
                    getCallbackActivity().onRequestCommand(TargetCommand.PLAY_TRACK_PATH, uri);
                    // After play starts the search is cleared and Back is requested, so the user
                    // returns to the previous screen.
                    hideKeyboard();
                    getCallbackActivity().onRequestPressBack();
                }
            } else {
                startActivity(new Intent(getActivity(), get_full_version.class));
            }
    }

    /**
     * Flips between play and add mode, redraws rows so their buttons swap icon and label, then
     * sets the toolbar icon to match.
     */
    private void HandleModePlayAdd() {
        adapter.isAddMode = !adapter.isAddMode;
        adapter.notifyDataSetChanged();
        if (adapter.isAddMode) {
            btnModePlayAdd.setImageResource(R.drawable.browse_mode_add);
        } else {
            btnModePlayAdd.setImageResource(R.drawable.browse_mode_play);
        }
    }

    /**
     * Run from a folder row's button. The command is sent only after the browse request for that
     * folder answers, and only if the fragment is still attached then; the raw URI is sent
     * unencoded in both modes.
     */
    private void playFolder(final Directory dir) {

        if (getCallbackActivity() == null) {
            return; // We're not attached to an activity
        }
        getCallbackActivity().onRequestBrowse(dir.getUri(), results -> {

                if (getCallbackActivity() == null) {
                    return; // We're not attached to an activity
                }


                if (adapter != null && adapter.isAddMode) {
                    getCallbackActivity().onRequestCommand(TargetCommand.ENQUEUE_TRACK_PATH, dir.getUri());
                } else {
                    getCallbackActivity().onRequestCommand(TargetCommand.PLAY_TRACK_PATH, dir.getUri());
                    hideKeyboard();
                    getCallbackActivity().onRequestPressBack();
                }
            });
    }

    /**
     * Same sequence as playFolder, run from a file row's button. Unlike a tap on the row, the play
     * command gets the raw URI, not the URL-encoded clean one.
     */
    private void playFile(final Directory dir) {

        if (getCallbackActivity() == null) {
            return; // We're not attached to an activity
        }

        getCallbackActivity().onRequestBrowse(dir.getUri(), results -> {

                if (getCallbackActivity() == null) {
                    return; // We're not attached to an activity
                }

                if (adapter != null && adapter.isAddMode) {
                    getCallbackActivity().onRequestCommand(TargetCommand.ENQUEUE_TRACK_PATH, dir.getUri());
                } else {
                    getCallbackActivity().onRequestCommand(TargetCommand.PLAY_TRACK_PATH, dir.getUri());
                    hideKeyboard();
                    getCallbackActivity().onRequestPressBack();
                }
            });
    }

    /**
     * The dialog can't be cancelled by Back or an outside tap; only its button closes it.
     */
    private void NoConnectionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(no_internet)
                .setMessage(err_no_internet)
                .setCancelable(false)
                .setNegativeButton("\u041e\u041a", (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * dirs is what getCount and getView show; cachedDirs is the last non-empty listing, so a
     * search can always start again from the full folder.
     */
    private class BrowseListAdapter extends BaseAdapter {
        final Context context;
        ArrayList<Directory> dirs;
        ArrayList<Directory> cachedDirs;
        boolean isAddMode;

        BrowseListAdapter(Context context, ArrayList<Directory> dirs) {
            this.context = context;
            this.dirs = dirs;
            // Both fields share one list until a search gives dirs its own filtered copy.
            cachedDirs = dirs;
        }

        /**
         * Adds an up entry at index 0 unless the listing already has one. Its type is "dir", so it
         * counts as a folder for the media filter, the sort and taps.
         */
        private void addUpIfNeeded(Directory source, ArrayList<Directory> dirs) {
            for (Directory dir: dirs) {
                if (BrowseUtils.isUpItem(dir)) {
                    return;
                }
            }

            String uri = BrowseUtils.upItem(source.getUri());
            Directory upItem = new Directory(uri);
            upItem.setType("dir");
            dirs.add(0, upItem);
        }

        /**
         * Changes the passed listing in place: adds the up item, drops non-media files unless the
         * only-media setting (default true) is off, shows it, sizes the footer, then sorts it.
         */
        void setSource(Directory source, ArrayList<Directory> listing) {
            addUpIfNeeded(source, listing);
            boolean onlyShowMedia = Prefs.getBooleanPref(context, FragmentSettings.PREFERENCE_ONLY_MEDIA, true);
            if (onlyShowMedia)
            {
                for (int i = 0; i < listing.size(); i++) {
                    if (!listing.get(i).isDirectory() && !listing.get(i).isPlayable()) {
                        listing.remove(i);
                        // Steps back after a removal so the next entry, now at the same index, is
                        // not skipped. Example: [a.txt, b.txt] removes a.txt at 0, i becomes -1,
                        // then 0 again and b.txt is checked.
                        i--;
                    }
                }
            }

            // An empty result keeps the previous listing on screen and shows a toast instead.
            if(listing.size() != 0) {
                cachedDirs = listing;
                dirs = listing;
                notifyDataSetChanged();
            }else{
                Toast.makeText(context, "This directory is unavailable", Toast.LENGTH_SHORT).show();
            }

            // getCount on the ListView includes a footer already added. Example: 20 entries plus
            // the footer count as 21, so the footer stays.
            if (listFiles.getCount() > 20) {
                if(listFiles.getFooterViewsCount() == 0) {
                    listFiles.addFooterView(listFooter);
                }
                listFiles.setFastScrollEnabled(false);
            }  else {
                if(listFiles.getFooterViewsCount() == 1) {
                    try {
                        listFiles.removeFooterView(listFooter);
                    } catch (ClassCastException ignore) {

                    }
                }
                listFiles.setFastScrollEnabled(false);
            }

            // A new folder always starts at its first row.
            listFiles.smoothScrollToPosition(0);

            // The two sorts run after the adapter already holds listing, so the on-screen order
            // changes in place; sorting by name first and then with a stable folder sort leaves
            // folders before files, each group alphabetical, with the up item first.
            Collections.sort(listing, new SortFileName());
            Collections.sort(listing, new SortFolder());
        }


        /**
         * Undoes a search filter by showing the full listing again.
         */
        void restoreCachedSource() {
            dirs = cachedDirs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dirs.size();
        }

        /**
         * Returns the position, not a Directory; callers read entries through dirs directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the view's tag, so every field a row
         * can set has to be set or cleared on each call.
         */
        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder;

            if (rowView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.browse_list_item, null);
                holder.icon = rowView.findViewById(R.id.icon);
                holder.text = rowView.findViewById(R.id.text);
                holder.action = rowView.findViewById(R.id.OtherAction);
                holder.rightButtonBackground = rowView.findViewById(R.id.AbsoluteLayout02);
                holder.rightButtonHalo = rowView.findViewById(R.id.bg_browse_viewimage);
                holder.text.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // The button starts cleared because recycled rows for folders without a play button
            // must not keep a file row's button.
            holder.rightButtonHalo.setBackgroundResource(0);
            holder.rightButtonBackground.setBackgroundResource(0);
            holder.rightButtonBackground.setOnClickListener(null);
            holder.action.setImageResource(0);

            // Guards against positions past dirs, which ends up with a blank row.
            if(position < dirs.size()) {
                final Directory dir = dirs.get(position);

                holder.text.setText(dir.getName());
                // With the play-folders setting on (default off), each folder row except ".." gets
                // a play or add button.
                final boolean enabled = Prefs.getBooleanPref(context, FragmentSettings.PREFERENCE_PLAY_FOLDERS, false);

                // Unsupported entries get the unknown icon and no button. Streams and disks also
                // use the unknown icon but do get a button.
                if (dir.isSupported()) {
                    holder.action.setImageResource(0);
                    if (dir.isDirectory()) {
                        holder.icon.setImageResource(R.drawable.browse_folder);

                        if (enabled && !"..".equals(dir.getName())) {
                            holder.rightButtonBackground.setBackgroundResource(R.drawable.bg_browse_play_add);
                            holder.rightButtonHalo.setBackgroundResource(R.drawable.bg_browse_image_view);
                            holder.action.setImageResource(isAddMode ? R.drawable.browse_add : R.drawable.browse_play);
                            holder.action.setContentDescription(isAddMode ? "Add" : "Play");
                            holder.rightButtonBackground.setOnClickListener(v -> playFolder(dir));
                        }
                    } else if (dir.isAudio()) {
                        holder.icon.setImageResource(R.drawable.browse_music);
                        setupFileHolder(holder, dir);
                    } else if (dir.isVideo()) {
                        holder.icon.setImageResource(R.drawable.browse_movie);
                        setupFileHolder(holder, dir);
                    } else if (dir.isPlaylist()) {
                        holder.icon.setImageResource(R.drawable.browse_playlist);
                        setupFileHolder(holder, dir);
                    } else if (dir.isDvd()) {
                        holder.icon.setImageResource(R.drawable.browse_dvd);
                        setupFileHolder(holder, dir);
                    } else if (dir.isBluRay()) {
                        holder.icon.setImageResource(R.drawable.browse_dvd);
                        setupFileHolder(holder, dir);
                    } else if (dir.isStream() || dir.isDisk()) {
                        holder.icon.setImageResource(R.drawable.browse_unknown);
                        setupFileHolder(holder, dir);
                    }
                } else {
                    holder.icon.setImageResource(R.drawable.browse_unknown);
                }
            }

            return rowView;
        }

        /**
         * Gives a file row its play or add button. The icon and label follow isAddMode when the
         * row is bound, so a mode change needs notifyDataSetChanged, as HandleModePlayAdd does.
         */
        private void setupFileHolder(ViewHolder holder, final Directory dir) {
            holder.rightButtonBackground.setBackgroundResource(R.drawable.bg_browse_play_add);
            holder.rightButtonHalo.setBackgroundResource(R.drawable.bg_browse_image_view);
            holder.action.setImageResource(isAddMode ? R.drawable.browse_add : R.drawable.browse_play);
            holder.action.setContentDescription(isAddMode ? "Add" : "Play");
            holder.rightButtonBackground.setOnClickListener(v -> playFile(dir));
        }

        /**
         * Case-insensitive name order, e.g. "apple" comes before "Banana".
         */
        public class SortFileName implements Comparator<Directory> {
            public int compare(Directory a, Directory b) {

                return a.getName().compareToIgnoreCase(b.getName());
            }
        }

        /**
         * Puts the up item ahead of all else and folders ahead of files, returning 0 within a
         * group so that the stable Collections.sort keeps the earlier name order.
         */
        public class SortFolder implements Comparator<Directory> {
            public int compare(Directory a, Directory b) {

                if (BrowseUtils.isUpItem(a)) {
                    return -1;
                } else if (BrowseUtils.isUpItem(b)) {
                    return 1;
                } else if(a.isDirectory() == b.isDirectory()){
                    return 0;
                } else if (a.isDirectory() && !b.isDirectory()){
                    return -1;
                } else return 1;
            }
        }
    }

    /**
     * Row views cached in each row's tag so getView doesn't search the layout again when a row is
     * reused.
     */
    public static class ViewHolder {
        ImageView icon;
        ImageView action;
        TextView text;
        RelativeLayout rightButtonBackground;
        RelativeLayout rightButtonHalo;
    }

    /**
     * Implemented by the host activity. onRequestBrowse answers later through BrowseCallback with
     * the entries for a URI, and this fragment acts on that answer only then.
     */
    public interface Callbacks {
        void onRequestCommand(TargetCommand command, String param);
        void onRequestCommand(TargetCommand command);
        void onRequestBrowse(String uri, BrowseCallback callback);
        void onRequestPressBack();
        void saveCurrentDirectory(Directory dir);
    }
}
