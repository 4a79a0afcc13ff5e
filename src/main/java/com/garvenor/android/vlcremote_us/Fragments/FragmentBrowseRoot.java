/*
 * Hosts the browse page's child fragments in one container, starting with the browser. Player and
 * playlist updates are forwarded to whichever child currently sits there.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.R;

import java.util.ArrayList;

/**
 * Pager page 0: holds the browser, and the favourites and YouTube screens that it opens in its
 * place.
 */
public class FragmentBrowseRoot extends VLCFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_root, container, false);
        // On re-creation the child fragment manager restores its own child, so adding one only on
        // a fresh start avoids a second browser stacked in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_browse_root, new FragmentBrowse()).commit();
        }
        return view;
    }

    private VLCFragment getVisibleChild() {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.fragment_browse_root);
        // Returns null when the container is empty or holds something other than a VLCFragment,
        // and updates are then dropped.
        return child instanceof VLCFragment ? (VLCFragment) child : null;
    }

    @Override
    public void onPlayerUpdate(Player player) {
        VLCFragment child = getVisibleChild();
        if (child != null) {
            child.onPlayerUpdate(player);
        }
    }

    @Override
    public void onPlaylistUpdate(ArrayList<Player.Track> playlist) {
        VLCFragment child = getVisibleChild();
        if (child != null) {
            child.onPlaylistUpdate(playlist);
        }
    }
}
