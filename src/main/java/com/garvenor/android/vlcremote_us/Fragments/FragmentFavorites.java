/*
 * Lists the favourite folders from a FavoritePathsDB that is opened with the view and closed in
 * onDestroyView. The add button asks the host activity, through Callbacks, for the directory being
 * browsed and stores its name and normalised URI. A tap opens the path in the browser, and a long
 * press either toggles it as the default folder, kept in preferences, or deletes it. Each change
 * rebuilds the list from a fresh cursor, which also marks the default row.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.Player.Directory;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_usfree.FavoritePathsDB;

/**
 * The favourite folders, opened from the browse page: add the folder being browsed, open one in
 * the browser, delete one, and mark one as the default folder.
 */
public class FragmentFavorites extends VLCFragment {
    /**
     * Preference key holding the default folder's path; an empty string means no default.
     */
    private static final String DEFAULT_FAVORITE = "defaultFavorite";
    private FavoritePathsDB db;
    private ListView list;

    /**
     * The host activity must implement this, because the add button casts getActivity() to it and
     * that cast throws ClassCastException otherwise.
     */
    public interface Callbacks {
        Directory onRequestCurrentDirectory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_favorites, container, false);
        ((TextView) view.findViewById(R.id.TextRemote)).setText(Player.Instance.getPC().getName());
        // Opened for each view and closed in onDestroyView, so reload and the listeners must only
        // run between the two.
        db = new FavoritePathsDB(getActivity()).open();
        list = view.findViewById(R.id.favslist);
        view.findViewById(R.id.btnAdd).setOnClickListener(v -> {
            Directory current = ((Callbacks) getActivity()).onRequestCurrentDirectory();
            // Nothing is added while no directory is being browsed.
            if (current != null) {
                db.createFavorite(current.getName(), current.normalisedUri());
                reload();
            }
        });
        list.setOnItemClickListener((parent, row, position, id) -> open(path(position)));
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            String path = path(position);
            // Choosing the first entry on the current default clears it to ""; on any other path
            // it makes that path the default.
            boolean isDefault = path.equals(Prefs.getStringPref(getActivity(), DEFAULT_FAVORITE, ""));
            new AlertDialog.Builder(getActivity())
                    .setItems(new String[]{getString(isDefault ? R.string.stop_being_default : R.string.use_as_default),
                            getResources().getStringArray(R.array.entries_list_more_menu)[2]}, (dialog, which) -> {
                        if (which == 0) {
                            Prefs.setStringPref(getActivity(), DEFAULT_FAVORITE, isDefault ? "" : path);
                        } else {
                            // Deletes by the row id the list passes in, which SimpleCursorAdapter
                            // takes from the cursor's _id column.
                            db.deleteFavorite(id);
                        }
                        reload();
                    }).create().show();
            return true;
        });
        reload();
        return view;
    }

    private String path(int position) {
        Cursor row = (Cursor) list.getAdapter().getItem(position);
        // getColumnIndexOrThrow throws if the cursor lacks the path column.
        return row.getString(row.getColumnIndexOrThrow(FavoritePathsDB.KEY_FAV_PATH));
    }

    private void reload() {
        // Read once per reload, and the binder compares each row with this copy, so a reload must
        // follow any change to the default.
        String defaultPath = Prefs.getStringPref(getActivity(), DEFAULT_FAVORITE, "");
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.favorites_list_item, db.fetchAllFavorites(),
                new String[]{FavoritePathsDB.KEY_FAV_NAME, FavoritePathsDB.KEY_FAV_PATH}, new int[]{R.id.text, R.id.path}, 0);
        adapter.setViewBinder((view, cursor, column) -> {
            // Only the default row's path is rewritten with a label; returning false lets the
            // adapter bind every other view as usual.
            if (view.getId() == R.id.path && cursor.getString(column).equals(defaultPath)) {
                ((TextView) view).setText(getString(R.string.set_as_default) + ": " + defaultPath);
                return true;
            }
            return false;
        });
        list.setAdapter(adapter);
    }

    /** Back to the browser, which lists the favourite folder. */
    private void open(String path) {
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        // The pop runs now rather than later, so the lookup below finds the browser back in the
        // container instead of this fragment. The cast relies on the browser being what the pop
        // uncovers.
        fragmentManager.popBackStackImmediate();
        ((FragmentBrowse) fragmentManager.findFragmentById(R.id.fragment_browse_root)).openDirectory(new Directory(path), () -> {
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }
}
