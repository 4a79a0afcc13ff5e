/*
 * Settings screen built from R.xml.preferences, plus static getters that read the default shared
 * preferences with fixed keys and defaults. setMainContext should run before the screen opens,
 * because onCreate shows the stored address and copies the stored activity into the static fields
 * of launcher and skip-distance classes. While resumed it listens for preference changes. On pause
 * it asks CallsMonitoringService for a fresh not-in-call check, so a changed monitoring setting
 * takes effect.
 */
package com.garvenor.android.vlcremote_usfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class EditPreferences extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	private ListPreference listPref;
	private Preference ipAddress;
	public static main mainContext = null;
	public static String WiFiIP;
	public static EditPreferences myThis;
	
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        addPreferencesFromResource( R.xml.preferences );
        
        ipAddress = (Preference) getPreferenceScreen().findPreference( "ipAddress" );
		ipAddress.setSummary( WiFiIP );

        listPref = (ListPreference) getPreferenceScreen().findPreference( "skinToUse" );
		listPref.setSummary( getSkinToUse( this ) );
		
        myThis = this;
        
        // Each of these classes receives whatever setMainContext last stored, and some also
        // receive this screen.
        LaunchGetFullVersion.mainContext = mainContext;
        LaunchSetupInstructions.mainContext = mainContext;
        LaunchHelpURL.mainContext = mainContext;        
        LaunchCreditURL.mainContext = mainContext;        
        LaunchEmailFeedback.mainContext = mainContext;        
        LaunchEmailFeedback.editContext = this;        
        LaunchEmailTellFriend.mainContext = mainContext;        
        LaunchEmailTellFriend.editContext = this;        
        LaunchFollowOnFacebook.mainContext = mainContext;        
        LaunchNewsletterURL.mainContext = mainContext;
        LaunchAboutURL.mainContext = mainContext;        
        LaunchSkins.mainContext = mainContext;   
        SelectSkipDistance.mainContext = mainContext;   
        SelectSkipDistance.editContext = this;   
 
        Preference lblSkipDistance = (Preference) getPreferenceScreen().findPreference( "skipDistance1" );
        SelectSkipDistanceList.mainContext = mainContext;   
        // SelectSkipDistanceList is handed the preference object itself, and its current distance
        // text becomes the summary.
        SelectSkipDistanceList.lblSkipDistance = lblSkipDistance;   
        lblSkipDistance.setSummary( SelectSkipDistanceList.GetDistanceString() );       
     }

    @Override
    protected void onResume(){
        super.onResume();
        // Set up a listener whenever a key changes            
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener( this );
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pairs with the registration in onResume, so no change callbacks arrive while the screen
        // is not in front.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener( this );
    	// Schedules a debounced recheck, so toggling calls monitoring starts or stops the service
    	// without waiting for a call.
    	CallsMonitoringService.StartAsyncCallsMonitoringUpdate( this, false );		// Make sure "in call" is false.

    }
    
    /**
     * Only two keys react. A skin change refreshes the list summary, falling back to the
     * transparent skin name; switching onlyShowMedia on shows an informational alert, and
     * switching it off shows nothing.
     */
    public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ){
    	if( key.equals( "skinToUse" )){
    	    listPref.setSummary( sharedPreferences.getString( key, getString( R.string.transparent )));
    	}

    	if( key.equals( "onlyShowMedia" )){
    		if( sharedPreferences.getBoolean( key, true ))
        		MyRealAlert( this, getString( R.string.vlc_remote_msg ), getString( R.string.app_name ));
		}
    }

    @Override
    protected void onStop(){
    	super.onStop();
    }
    
    /* Called from main that usually sets up for this */
    public static void setMainContext( main context, String ip ){
    	// onCreate reads both values, so they must be stored before the screen is created.
    	mainContext = context;
    	WiFiIP = ip;
    }

	/**
	 * Builds and shows a one-button dialog on ctx, while the button label comes from this
	 * activity's resources.
	 */
	public void MyRealAlert( Context ctx, String szMsg, String szTitle ){
		AlertDialog dlgAlert;

		dlgAlert = new AlertDialog.Builder( ctx )
				.setTitle( szTitle )
	            .setMessage( szMsg )
	            .setPositiveButton( getString( R.string.ok ), new DialogInterface.OnClickListener(){
	                public void onClick( DialogInterface dialog, int whichButton ){
	                    // Nothing to do, the dialog just closes
	            	}
	            } )
                .create();
		dlgAlert.show();
	}
    

	/**
	 * Defaults to true, so monitoring stays on until the user clears it; the service's background
	 * check reads it on every run.
	 */
	public static boolean getCallsMonitoring( Context context ){
        return( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "callsMonitoringPrefs", true ));
	}
	public static boolean getKeepScreenOn( Context context ){
        return( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "keepScreenOn", false ));
	}
	public static String getSkinToUse( Context context ){
		return PreferenceManager.getDefaultSharedPreferences( context ).getString( "skinToUse", context.getString( R.string.transparent ));
	}
	public static boolean getScanAtStart( Context context ){
		return PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "scanNetworkAtStartup", true );
	}
	public static boolean getHwControlsVolume( Context context ){
		return PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "hwControlsVolume", true );
	}
	/**
	 * Ignores both the context and stored preferences and always returns 2.
	 */
	public static int getScanMode( Context context ){
		return( 2 );
	}
	public static boolean getAllowPlayingFolders( Context context ){
        return( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "allowPlayingFolders", false ));
	}

	public static boolean getLockRotation( Context context ){
        return( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "lockRotation", false ));
	}

	/**
	 * Uses the same onlyShowMedia key and true default that onSharedPreferenceChanged applies when
	 * deciding to show its alert.
	 */
	public static boolean getOnlyShowMedialume( Context context ){
        return( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "onlyShowMedia", true ));
	}
	public static boolean getDisableScreenOff( Context context ){
        return( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "disableScreenOff", false ));
	}
}
