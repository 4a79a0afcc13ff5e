/*
 * Preference entry that, when tapped, opens the system share chooser with a fixed subject and a
 * plain-text recommendation ending in the app's store link.
 */
package com.garvenor.android.vlcremote_usfree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchEmailTellFriend extends Preference
 {
	
	public LaunchEmailTellFriend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		SendEmail("");
	}

		
	private void SendEmail(String email_addr)
	{
    	try
    	{
            // ACTION_SEND with text/plain reaches any app that accepts shared text, not only mail
            // apps.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            String title = "VLC Remote is Awesome!";
            String body = "I'm using VLC remote - it lets me control VLC completely from my Android.\n\nI think you might like it!\n\n";
            String link = "https://play.google.com/store/apps/details?id=com.garvenor.android.vlcremote_us";
            i.putExtra(Intent.EXTRA_SUBJECT, title);
            // The body ends in two line breaks, so the link appears on its own line after a blank
            // line.
            i.putExtra(Intent.EXTRA_TEXT, body +  link);
            // createChooser shows the app picker every time, titled with the subject, rather than
            // reusing a default app.
            getContext().startActivity(Intent.createChooser(i, title));
        } 
    	catch (ActivityNotFoundException ex) 
    	{
        }
	}


 }
