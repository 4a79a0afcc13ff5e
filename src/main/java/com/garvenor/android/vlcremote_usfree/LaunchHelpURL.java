/*
 * Preference entry that, when tapped, stores the help page address under
 * Preferences.KEY_URL_TO_OPEN in the private settings file and then starts web_screen.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.web_screen;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchHelpURL extends Preference
 {
	
	public LaunchHelpURL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SharedPreferences	 settings;
		SharedPreferences.Editor	 editor;

    	settings = getContext().getSharedPreferences(Preferences.NAME,Context.MODE_PRIVATE);
        editor = settings.edit();

        
        editor.putString(Preferences.KEY_URL_TO_OPEN, "http://appmaker.example/MobileHelp/VLC-android/help.htm");
        // commit saves the address synchronously before the screen starts; the Intent carries no
        // extras.
        editor.commit();		
    	getContext().startActivity(new Intent(getContext(),web_screen.class));
    	
	}


 }
