package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchFollowOnFacebook extends Preference
 {
	public static main mainContext;
	public static EditPreferences editContext;
	
	public LaunchFollowOnFacebook(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SharedPreferences	 settings;
		SharedPreferences.Editor	 editor;

    	settings = mainContext.getSharedPreferences("VLCRemote_Settings",0);
        editor = settings.edit();
		
        // Committed before starting web_screen, because that screen takes its page from this
        // setting.
        editor.putString("urlToOpen", "http://appmaker.example/MobileHelp/VLC-android/facebook.htm");
        editor.commit();
    	mainContext.startActivity(new Intent(mainContext,web_screen.class));	
	}


 }
