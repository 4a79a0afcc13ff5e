/*
 * Preference entry that, when tapped, stores a social page address under
 * Preferences.KEY_URL_TO_OPEN in the private settings file and then starts web_screen.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.web_screen;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchFollowOnFacebook extends Preference
 {
	
	public LaunchFollowOnFacebook(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SharedPreferences	 settings;
		SharedPreferences.Editor	 editor;

    	settings = getContext().getSharedPreferences(Preferences.NAME,Context.MODE_PRIVATE);
        editor = settings.edit();
		
        editor.putString(Preferences.KEY_URL_TO_OPEN, "http://appmaker.example/MobileHelp/VLC-android/facebook.htm");
        // The value is committed synchronously before web_screen starts; the Intent itself carries
        // no address.
        editor.commit();
    	getContext().startActivity(new Intent(getContext(),web_screen.class));	
	}


 }
