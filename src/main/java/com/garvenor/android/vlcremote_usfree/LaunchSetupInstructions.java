package com.garvenor.android.vlcremote_usfree;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchSetupInstructions extends Preference
 {
	public static main mainContext;
	public static EditPreferences editContext;
	
	public LaunchSetupInstructions(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
    	// Starts the setup screen from mainContext, which must not be null.
    	mainContext.startActivity(new Intent(mainContext,setup_instructions.class));		
	}


 }
