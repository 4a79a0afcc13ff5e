/*
 * Preference entry that, when tapped, opens the user's mail app with a new message to a fixed
 * feedback address and a fixed subject line.
 */
package com.garvenor.android.vlcremote_usfree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

public class LaunchEmailFeedback extends Preference
 {
	
	public LaunchEmailFeedback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onClick() 
	{
		String recipient;
		
		// The plus sign is kept percent-encoded because the address goes straight into a mailto
		// URI.
		recipient = "support%2Bremote@appmaker.example";
		
		SendEmail(recipient);
	}

		
	private void SendEmail(String email_addr)
	{
	    try
	    {
	    	// ACTION_SENDTO with a mailto URI is offered only to apps that handle mailto, with the
	    	// subject taken from the query part.
	    	Uri mailUri = Uri.parse("mailto:" +  email_addr + "?subject=Feedback on VLC Remote");
	    	Intent mailIntent = new Intent(android.content.Intent.ACTION_SENDTO, mailUri);
	    	mailIntent.putExtra("exit_on_sent", true);
	    	getContext().startActivity(mailIntent);
	    } 
	    catch (ActivityNotFoundException ex) 
	    {
	    }
	}


 }
