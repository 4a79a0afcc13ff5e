package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchGetFullVersion extends Preference
 {
	public static main mainContext;
	public static EditPreferences editContext;
	
	public LaunchGetFullVersion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
    	// Opens the full-version screen directly; mainContext must already be set.
    	mainContext.startActivity(new Intent(mainContext,get_full_version.class));		
	}


 }
