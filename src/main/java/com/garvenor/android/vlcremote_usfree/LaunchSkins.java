/*
 * Preference entry that starts skins from the static mainContext rather than its own Context, so
 * mainContext must be set before the entry is tapped.
 */
package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchSkins extends Preference
 {
	public static main mainContext;
	public static EditPreferences editContext;
	
	public LaunchSkins(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onClick() 
	{
		mainContext.startActivity(new Intent(mainContext, skins.class));	
	}
 }
