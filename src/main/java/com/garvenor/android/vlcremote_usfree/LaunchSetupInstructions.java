/*
 * Preference entry that starts setup_instructions when tapped, using the preference's own Context
 * and an Intent with no extras.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.setup_instructions;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchSetupInstructions extends Preference
 {
	
	public LaunchSetupInstructions(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
    	getContext().startActivity(new Intent(getContext(),setup_instructions.class));		
	}


 }
