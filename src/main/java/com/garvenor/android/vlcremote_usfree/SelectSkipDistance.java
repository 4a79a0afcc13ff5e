package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference row that opens the skip distance picker. Both static fields must be set before a
 * click, or onClick throws.
 */
public class SelectSkipDistance extends Preference {
	public static main mainContext;
	public static EditPreferences editContext;
	
	public SelectSkipDistance(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onClick ()
	{
		// The list activity reads settings through its own static field, so the field is handed
		// over before starting it.
		SelectSkipDistanceList.mainContext = mainContext;
		Intent openSkipDistanceList = new Intent(editContext, SelectSkipDistanceList.class);
		editContext.startActivity(openSkipDistanceList);
	}
}
