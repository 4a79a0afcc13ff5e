package com.garvenor.android.vlcremote_us.Listeners;

import com.garvenor.android.vlcremote_us.Models.ComputerEntry;

import java.net.Inet4Address;

public interface SearchListener {
	/** called when a VLC server has been found to allow UI update */
	void onComputerFound(ComputerEntry computer, String serviceType, Inet4Address[] serviceAddresses);
}
