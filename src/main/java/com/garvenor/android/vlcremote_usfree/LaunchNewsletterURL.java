/*
 * Preference entry that, when tapped, stores the news page address under
 * Preferences.KEY_URL_TO_OPEN in the private settings file and then starts web_screen.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.web_screen;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchNewsletterURL extends Preference
 {
	
	public LaunchNewsletterURL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SharedPreferences	 settings;
		SharedPreferences.Editor	 editor;

    	settings = getContext().getSharedPreferences(Preferences.NAME,Context.MODE_PRIVATE);
        editor = settings.edit();

        
        editor.putString(Preferences.KEY_URL_TO_OPEN, "http://www.appmaker.example/updates#news");
        // The address is committed synchronously first, since the Intent itself carries no extras.
        editor.commit();	
    	getContext().startActivity(new Intent(getContext(),web_screen.class));		
	}


 }
