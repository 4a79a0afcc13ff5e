/*
 * Receives the list of Player.Directory items when a browse completes.
 */
package com.garvenor.android.vlcremote_us.Listeners;

import com.garvenor.android.vlcremote_us.Models.Player;

import java.util.ArrayList;

public interface BrowseCallback {
	void onBrowseComplete(ArrayList<Player.Directory> items);
}
