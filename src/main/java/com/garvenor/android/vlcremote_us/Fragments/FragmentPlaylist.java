/*
 * Shows the remote player's playlist with a search box and buttons for fullscreen, random, repeat
 * and clearing the playlist, and turns each user action into a command passed to the hosting
 * activity through Callbacks. onCreateView inflates the layout, binds views with ButterKnife and
 * installs an empty PlaylistAdapter. onPlaylistUpdate then fills the adapter whenever the track
 * ids differ from the last ones applied, and onPlayerUpdate swaps the button icons to match the
 * player state. Typing filters the adapter's tracks. A tap plays a track and goes back, and a long
 * press asks for confirmation before deleting the track.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.garvenor.android.vlcremote_us.Adapters.PlaylistAdapter;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPlaylist extends VLCFragment {
    @BindView(R.id.TextRemote)
    TextView computerName;
    @BindView(R.id.btnFullScreen)
    ImageButton btnFullscreen;
    @BindView(R.id.btnRandom)
    ImageButton btnRandom;
    @BindView(R.id.btnRepeat)
    ImageButton btnRepeat;
    @BindView(R.id.btnEmptyPlaylist)
    ImageButton btnClean;
    @BindView(R.id.btnStopSearch)
    Button btnSearchStop;
    @BindView(R.id.EditSearch)
    EditText editSearch;

    /**
     * The four image buttons are grouped so that one ViewCollections.run call in onCreateView
     * applies ON_TOUCH to each of them.
     */
    @BindViews({R.id.btnFullScreen,
            R.id.btnRandom,
            R.id.btnRepeat,
            R.id.btnEmptyPlaylist})
    List<ImageButton> touchButtons;

    @BindString(R.string.would_you_like2)
    String would_you_like2;
    @BindString(R.string.are_you_sure)
    String are_you_sure;
    @BindString(R.string.yes)
    String yes;
    @BindString(R.string.no)
    String no;

    private PlaylistAdapter adapter;
    /**
     * Ids of the playlist last given to the adapter. Null means none has been applied yet, and
     * ids.equals(null) is false, so the first update always fills the adapter.
     */
    private ArrayList<Integer> trackIds;

    /**
     * Throws ClassCastException if the host activity doesn't implement Callbacks.
     */
    private Callbacks getCallbackActivity() {
        return (Callbacks) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    @Override
    public void onPlayerUpdate(Player player) {
        // The buttons only send commands and never change their own icons, so an icon changes only
        // when the next player update reports the new state.
        btnRandom.setImageResource(player.isRandom() ? R.drawable.random_on : R.drawable.random);
        btnRepeat.setImageResource(player.isRepeat() ? R.drawable.repeat_on : R.drawable.repeat);
        btnFullscreen.setImageResource(player.isFullscreen() ? R.drawable.fullscreen_active : R.drawable.fullscreen);
    }

    @Override
    public void onPlaylistUpdate(ArrayList<Player.Track> tracks) {
        // The adapter is refreshed only when the tracks (their ids, in order) change.
        ArrayList<Integer> ids = new ArrayList<>();
        for (Player.Track track : tracks) ids.add(track.getId());
        // Example: if the previous ids are [3, 5, 7] and the new ones are [3, 7, 5], the lists
        // differ and the adapter is refreshed. A track renamed under the same id would not trigger
        // a refresh.
        if (!ids.equals(trackIds)) {
            trackIds = ids;
            adapter.setSource(tracks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance is retained, so fields such as trackIds keep their values
        // across configuration changes while views are rebound here.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.remote_playlist, null);
        ButterKnife.bind(this, view);

        Player player = Player.Instance;
        computerName.setText(player.getPC().getName());
        ViewCollections.run(this.touchButtons, ON_TOUCH);

        ListView lvPlaylist = view.findViewById(R.id.PlaylistList);
        // The empty-state view takes the list's layout params and is added beside it in the same
        // parent, so the ListView can show it in the list's place when the adapter has no rows.
        TextView tvEmpty = getEmptyView();
        tvEmpty.setLayoutParams(lvPlaylist.getLayoutParams());
        ((ViewGroup) lvPlaylist.getParent()).addView(tvEmpty);
        lvPlaylist.setEmptyView(tvEmpty);

        // Without an activity, the view is returned with no adapter, item listeners or search
        // listener attached.
        if (getActivity() == null)
            return view;

        adapter = new PlaylistAdapter(getActivity(), new ArrayList<>());
        trackIds = null; // the new adapter shows no tracks yet
        lvPlaylist.setAdapter(adapter);

        lvPlaylist.setOnItemClickListener((parent, viewItem, position, id) -> {
            // The position indexes adapter.tracks, which holds only the matches while a search is
            // active, so the id belongs to the row the user tapped.
            int trackId = adapter.tracks.get(position).getId();
            getCallbackActivity().onRequestCommand(TargetCommand.PLAY_TRACK_ID, trackId);
            getCallbackActivity().onRequestPressBack();
        });

        lvPlaylist.setOnItemLongClickListener((parent, viewItem, position, id) -> {
            HandleLongPressOnPlaylistList(position);
            return true;
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Clearing the text in hideKeyboard also comes through
                // here, and since an empty query is contained in every name, it brings back the
                // full list.
                handleSearch(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        hideKeyboard();
        return view;
    }

    @OnClick(R.id.btnFullScreen)
    public void btnFullscreen(View v) {
        getCallbackActivity().onRequestCommand(TargetCommand.FULLSCREEN);
    }

    @OnClick(R.id.btnRandom)
    public void btnRandom(View v) {
        getCallbackActivity().onRequestCommand(TargetCommand.RANDOM);
    }

    @OnClick(R.id.btnRepeat)
    public void btnRepeat(View v) {
        getCallbackActivity().onRequestCommand(TargetCommand.REPEAT);
    }

    @OnClick(R.id.btnEmptyPlaylist)
    public void btnClean(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(would_you_like2);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Only the positive button sends CLEAN_PLAYLIST. The negative button just dismisses the
        // dialog.
        builder.setPositiveButton(yes, (dialog, which) -> getCallbackActivity().onRequestCommand(TargetCommand.CLEAN_PLAYLIST));
        builder.setNegativeButton(no, (dialogInterface, which) -> {
        });
        builder.create();
        builder.show();
    }

    @OnClick(R.id.btnStopSearch)
    public void btnSearchStop(View v) {
        hideKeyboard();
    }

    private void handleSearch(String query) {
        // Filtering reads adapter.tracks after this call and then overwrites it with the matches,
        // so this call has to come first; otherwise deleting a character could never widen the
        // list again.
        adapter.restoreCachedSource();

        ArrayList<Player.Track> filteredItems = new ArrayList<Player.Track>();
        for (int i = 0; i < adapter.tracks.size(); i++) {
            Player.Track currentItem = adapter.tracks.get(i);
            // The match is a case-insensitive substring test, so "ab" matches a track named "Track
            // AB".
            if (currentItem.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredItems.add(currentItem);
            }
        }
        adapter.tracks = filteredItems;
        adapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        // Clearing the text first also resets the search filter through the TextWatcher.
        editSearch.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
    }

    private void HandleLongPressOnPlaylistList(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(are_you_sure);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The track is read when the dialog opens, so a filter or playlist change while it is open
        // doesn't change which track is deleted.
        int trackID = adapter.tracks.get(position).getId();
        builder.setPositiveButton(yes, (dialog, which) -> {
            getCallbackActivity().onRequestCommand(TargetCommand.DELETE_TRACK_ID, trackID);
        });
        builder.setNegativeButton(no, (dialogInterface, which) -> {
        });
        builder.create();
        builder.show();
    }

    /**
     * The hosting activity must implement this. onRequestCommand has overloads for commands with
     * no parameter, a String parameter or an int parameter such as a track id.
     */
    public interface Callbacks {
        void onRequestCommand(TargetCommand command);
        void onRequestCommand(TargetCommand command, String param);
        void onRequestCommand(TargetCommand command, int param);
        void onRequestPressBack();
    }
}
