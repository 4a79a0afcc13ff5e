package com.garvenor.android.vlcremote_us.Fragments;

import com.garvenor.android.vlcremote_us.Models.Player.Directory;

/**
 * The favourite folders screen, opened from the browse page.
 */
public class FragmentFavorites extends VLCFragment {

    public interface Callbacks {
        Directory onRequestCurrentDirectory();
    }
}
