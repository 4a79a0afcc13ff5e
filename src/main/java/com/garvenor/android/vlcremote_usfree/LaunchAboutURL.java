package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * This and the other Launch* preferences use the static mainContext, which must be set before any
 * click; otherwise onClick throws.
 */
public class LaunchAboutURL extends Preference
 {
	public static main mainContext;
	public static EditPreferences editContext;
	
	public LaunchAboutURL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SharedPreferences	 settings;
		SharedPreferences.Editor	 editor;

    	settings = mainContext.getSharedPreferences("VLCRemote_Settings",0);
        editor = settings.edit();	

        // web_screen reads the page to show from the shared "urlToOpen" setting, so the value is
        // committed before the activity starts.
        editor.putString("urlToOpen", "http://appmaker.example/about");
        editor.commit();		
    	mainContext.startActivity(new Intent(mainContext,web_screen.class));		
	}


 }
