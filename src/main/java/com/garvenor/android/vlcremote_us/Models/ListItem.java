/*
 * Represents one list row: a computer row wrapping a ComputerEntry, or a separator or button row
 * described only by its type, text and icon.
 */
package com.garvenor.android.vlcremote_us.Models;

import com.garvenor.android.vlcremote_us.R;

public class ListItem implements Comparable<ListItem>  {
	public final ListItemType type;
	public final ComputerEntry pc;
	public int icon, action;
	public String text;
	public boolean wrongPassword;
	public boolean vlcAvailable; // ...if tested
	public boolean oldVersion; // ...if tested
	public boolean isSaved;
	public boolean notVLC;
	public boolean noPassword;

	@Override
	public int compareTo(ListItem another) {
		// Only valid between computer rows, since other rows have a null pc.
		return String.CASE_INSENSITIVE_ORDER.compare(this.pc.getName(), another.pc.getName());
	}

	public boolean isComputer(){
		return this.type == ListItemType.COMPUTER;
	}

	public enum ListItemType {
		SEPARATOR, BUTTON_ADD, BUTTON_INSTRUCTIONS, BUTTON_CANTSEE, BUTTON_SETTINGS, BUTTON_NEWS, BUTTON_HELP, COMPUTER;
	}

	public ListItem(ComputerEntry pc, boolean isSaved){
		this.type = ListItemType.COMPUTER;
		// Text copies the name once, so later renames of pc do not update it.
		this.text = pc.getName();
		this.isSaved = isSaved;
		this.icon = R.drawable.computer_unknown;
		this.action = 0;
		this.pc = pc;
	}

	/**
	 * Leaves action 0 and every flag false.
	 */
	public ListItem(ListItemType t, String text, int icon){
		this.type = t;
		this.text = text;
		this.icon = icon;
		this.pc = null;
	}

	public boolean isVLCAvailable(){
        return this.vlcAvailable;
    }

}
