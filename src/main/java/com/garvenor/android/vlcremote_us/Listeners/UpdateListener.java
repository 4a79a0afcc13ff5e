/*
 * Two callbacks: one takes a Player state, the other a Player.Track playlist.
 */
package com.garvenor.android.vlcremote_us.Listeners;

import com.garvenor.android.vlcremote_us.Models.Player;

import java.util.ArrayList;

public interface UpdateListener {
	void onStateUpdate(Player player);
	void onPlaylistUpdate(ArrayList<Player.Track> playlist);
}
