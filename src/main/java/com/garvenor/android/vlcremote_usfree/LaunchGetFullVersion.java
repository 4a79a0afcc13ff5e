/*
 * Preference entry that starts get_full_version when tapped, passing nothing through the Intent or
 * the settings file, unlike the web-page entries.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.get_full_version;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchGetFullVersion extends Preference
 {
	
	public LaunchGetFullVersion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
    	// Opens the full-version screen directly.
    	getContext().startActivity(new Intent(getContext(),get_full_version.class));		
	}


 }
