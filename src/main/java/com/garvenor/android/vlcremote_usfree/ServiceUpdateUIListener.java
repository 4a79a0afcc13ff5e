/*
 * Callback that hands an integer volume to a listener refreshing its UI.
 */
package com.garvenor.android.vlcremote_usfree;

public interface ServiceUpdateUIListener {

	void updateUI(final int currentIntVolume);
	
}
