/*
 * Single-method listener that receives a list of Player.Directory items.
 */
package com.garvenor.android.vlcremote_us.Listeners;

import com.garvenor.android.vlcremote_us.Models.Player;

import java.util.ArrayList;

public interface BrowseListener {
	void onBrowse(ArrayList<Player.Directory> items);
}
