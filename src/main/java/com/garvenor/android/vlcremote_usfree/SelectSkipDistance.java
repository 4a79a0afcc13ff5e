/*
 * Launches SelectSkipDistanceList from the settings screen, first handing it the current Context
 * through a static field.
 */
package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference row that opens the skip distance picker.
 */
public class SelectSkipDistance extends Preference {
	
	public SelectSkipDistance(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onClick ()
	{
		// Set before the activity starts, because the picker reads preferences and strings through
		// mainContext.
		SelectSkipDistanceList.mainContext = getContext();
		Intent openSkipDistanceList = new Intent(getContext(), SelectSkipDistanceList.class);
		getContext().startActivity(openSkipDistanceList);
	}
}
