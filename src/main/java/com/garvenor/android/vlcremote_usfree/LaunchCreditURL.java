/*
 * Preference entry that, when tapped, stores the credits page address under
 * Preferences.KEY_URL_TO_OPEN in the private settings file and then starts web_screen.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.web_screen;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchCreditURL extends Preference
 {
	
	public LaunchCreditURL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SharedPreferences	 settings;
		SharedPreferences.Editor	 editor;

    	settings = getContext().getSharedPreferences(Preferences.NAME,Context.MODE_PRIVATE);
        editor = settings.edit();

		editor.putString(Preferences.KEY_URL_TO_OPEN, "http://appmaker.example/MobileHelp/VLC-android/credit.htm");
		// commit saves the value synchronously before the screen starts; the Intent has no extras,
		// so this key is the only address passed along.
		editor.commit();
		getContext().startActivity(new Intent(getContext(),web_screen.class));	
	}


 }
