/*
 * Pauses a VLC player reached over HTTP when the phone starts ringing, and keeps a started service
 * running only while that player is playing. A ringing call, the settings screen pausing, or the
 * service's own 5-second poll each lead to an UpdateMonitoringTask. That task's background step
 * reads the preference, checks Wi-Fi, then fetches and parses requests/status.xml. It then pauses
 * VLC, starts the service or stops it. The timers, the g_bActive flag and the parsed status object
 * are static, so every caller shares one debounce timer, one poll timer and one status snapshot.
 */
package com.garvenor.android.vlcremote_usfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CallsMonitoringService extends Service {
 
	/**
	 * Set true at the start of _startService and false in _shutdownService; StartCallsMonitoring
	 * and StopCallsMonitoring read it to decide whether an intent is sent at all.
	 */
	public static boolean g_bActive = false;
	/**
	 * Every GetVLCState call parses into this one object, and CheckForPlayMode reads its state
	 * right after parsing.
	 */
	private static ParsedXMLDataSetForVLCStatus myXMLInfo = new ParsedXMLDataSetForVLCStatus();
	private static UpdateMonitoringTask mUpdateMonitoringTask = null;
	/**
	 * A Handler built without a Looper argument binds to the Looper of the thread that initializes
	 * this class, so posted runnables run on that thread.
	 */
	private static Handler mAsyncUpdateHandler = new Handler();
	private static long mAsyncUpdateStartTime = 0L;
	private static Context mAsyncUpdateCtx = null;
	private static boolean mAsyncUpdateInCall = false;
	
    /**
     * Clears the pending marker before launching, so a later StartAsyncCallsMonitoringUpdate sees
     * the timer idle; it uses whatever context and in-call flag the most recent schedule stored.
     */
    private static Runnable mAsyncUpdateTask =
        new Runnable()
        {
            public void run()
            {
            	if( mAsyncUpdateStartTime != 0L ){
                    mAsyncUpdateHandler.removeCallbacks( mAsyncUpdateTask );
                    mAsyncUpdateStartTime = 0L;
                	if( mAsyncUpdateCtx != null ){
                		StartAsyncTask( mAsyncUpdateCtx, mAsyncUpdateInCall );
                	}
            	}
            }
        };
	/**
	 * Debounces requests: each call cancels any pending run and reschedules after a short fixed
	 * delay, so calls made close together produce one task using the last call's arguments. A null
	 * context only cancels.
	 */
	public static void StartAsyncCallsMonitoringUpdate( Context ctx, boolean bInCall ){
		if( mAsyncUpdateStartTime != 0L ){
            mAsyncUpdateHandler.removeCallbacks( mAsyncUpdateTask );
            mAsyncUpdateStartTime = 0L;
		}
		if( ctx != null && mAsyncUpdateStartTime == 0L ){
			mAsyncUpdateCtx = ctx;
			mAsyncUpdateInCall = bInCall;
        	mAsyncUpdateStartTime = System.currentTimeMillis();
            mAsyncUpdateHandler.removeCallbacks( mAsyncUpdateTask );
            mAsyncUpdateHandler.postDelayed( mAsyncUpdateTask, 0x12c );
		}
	}
	/**
	 * A non-static inner task needs an enclosing instance, so one is created here; the string
	 * given to execute is never read by doInBackground.
	 */
	private static void StartAsyncTask( Context ctx, boolean bInCall ){

        CallsMonitoringService myServiceContext = new CallsMonitoringService();
        mUpdateMonitoringTask = myServiceContext.new UpdateMonitoringTask();
        mUpdateMonitoringTask.mMainContext = ctx;
        mUpdateMonitoringTask.mInCall = bInCall;
        mUpdateMonitoringTask.execute( "??" );
    }

	private void StopPendingAsyncTasks(){
        if( mUpdateMonitoringTask != null )
            mUpdateMonitoringTask.cancel();
	}
	
    /**
     * Sends a start intent only while g_bActive is false; once onCreate has run, repeated checks
     * that find VLC playing send nothing.
     */
    static private void StartCallsMonitoring( Context ctx ){
    	if( g_bActive == false ){
    		final Intent i = new Intent( ctx, CallsMonitoringService.class );
            ctx.startService( i );
    	}
    }

	/**
	 * Sends a stop intent only while the flag is true; stopping leads to onDestroy, which clears
	 * it.
	 */
	static private void StopCallsMonitoring( Context ctx ){
		if( g_bActive ){
    		final Intent i = new Intent( ctx, CallsMonitoringService.class );
			ctx.stopService( i );
    	}
    }
	
	/**
	 * Only a ringing call schedules a check, with the in-call flag set so a playing VLC gets
	 * paused. Idle and off-hook are only logged, and exceptions are caught so the callback never
	 * throws.
	 */
	public class MyPhoneStateListener extends PhoneStateListener{
        @Override
        public void onCallStateChanged( int state, String incomingNumber ){
        	try{
        		switch( state ){
        			case TelephonyManager.CALL_STATE_IDLE:
        				Log.i( "*** vlc ***", "###: CALL_STATE_IDLE" );
        				break;
        			case TelephonyManager.CALL_STATE_OFFHOOK:
        				Log.i( "*** vlc ***", "###: CALL_STATE_OFFHOOK" );
        				break;
        			case TelephonyManager.CALL_STATE_RINGING:
        				Log.i( "*** vlc ***", "###: CALL_STATE_RINGING, number=" + incomingNumber);
        				StartAsyncCallsMonitoringUpdate( getApplicationContext(), true );
        				break;
        			default:
        				Log.i( "*** vlc ***", "###: Unknown phone state=" + state );					
        		}
			}
			catch( Exception e ) {
				Log.i( "Exception", "###: PhoneStateListener() e = " + e );
			}
        }
	}
	
	/**
	 * Undoes _startService: clears the flag, stops the poll, unregisters the call listener and
	 * cancels the notification posted under id 1.
	 */
	private void _shutdownService() {
		Log.i( "*** vlc ***", "###: CallsMonitoringService/_shutdownService" );
		g_bActive = false;
		
		StopAsyncPoll();
		(( TelephonyManager ) getSystemService( Context.TELEPHONY_SERVICE )).listen( phoneListener, PhoneStateListener.LISTEN_NONE );
		
		// Stop the notification
		NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
		mNotificationManager.cancel( 1 );
	}
	
    private static Handler mAsyncPollHandler = new Handler();
    private static long mAsyncPollStartTime = 0L;
    private static Context mAsyncPollContext;
    
    private void StopAsyncPoll(){
    	if( mAsyncPollStartTime != 0L){
            mAsyncPollHandler.removeCallbacks( mAsyncPollTask );
            mAsyncPollStartTime = 0L;
    	}
    }
    
    /**
     * Schedules one poll 5 seconds out, replacing any pending one; the poll task calls this again
     * after each run, giving a repeating cycle that only StopAsyncPoll ends.
     */
    private void StartAsyncPoll(){
    	StopAsyncPoll();
    	if( mAsyncPollStartTime == 0L){
    		mAsyncPollContext = getApplicationContext();
        	mAsyncPollStartTime = System.currentTimeMillis();
            mAsyncPollHandler.removeCallbacks( mAsyncPollTask );
            mAsyncPollHandler.postDelayed( mAsyncPollTask, 5000L );
    	}
    }
    
	/**
	 * Each poll runs a not-in-call check: if monitoring is off or VLC is not playing, the task
	 * stops the service, and the shutdown cancels the next poll; otherwise the start request is a
	 * no-op because the service is already active.
	 */
	private Runnable mAsyncPollTask =
        new Runnable()
        {
            public void run()
            {
            	if( mAsyncPollStartTime != 0L ){
                    mAsyncPollHandler.removeCallbacks( mAsyncPollTask );
                    mAsyncPollStartTime = 0L;
					StartAsyncTask( mAsyncPollContext, false );	// not in call...
            		StartAsyncPoll();
            	}
            }
        };
	
	private MyPhoneStateListener phoneListener;

	/**
	 * Runs once per instance from onCreate. It marks the service active before anything else, so
	 * checks made from here on see it running.
	 */
	private void _startService() {
		
		g_bActive = true;
		
		Log.i( "*** vlc ***", "###: CallsMonitoringService/_startService" );
		
		// setup the call handler
		// Register for all phone call events
		phoneListener = new MyPhoneStateListener();
		TelephonyManager telephonyManager = ( TelephonyManager ) getSystemService( Context.TELEPHONY_SERVICE );
		// _shutdownService unregisters the listener.
		telephonyManager.listen( phoneListener, PhoneStateListener.LISTEN_CALL_STATE );
		
    	StartAsyncPoll();			// start auto-monitoring if we're on the WiFi network...
        
		
		// Place a notification in the top bar so we are more easily identified 
		String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService( ns );
		int icon = R.drawable.icon_notification;
		CharSequence tickerText = getString( R.string.calls_monitoring_notification_ticker );
		long when = 0;
		Notification notification = new Notification( icon, tickerText, when );

		Context context = getApplicationContext();
		CharSequence contentTitle = getString( R.string.app_name );
		CharSequence contentText = getString( R.string.calls_monitoring_notification_description );
		Intent notificationIntent = new Intent( context, LaunchFromNotification.class );
		PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );
		// No-clear plus ongoing keeps the entry from being swiped away while the service runs;
		// tapping it opens LaunchFromNotification.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo( context, contentTitle, contentText, contentIntent );

		mNotificationManager.notify( 1, notification );

	}
		
	@Override
	public void onCreate(){		
		super.onCreate();
		// Setup sits in onCreate rather than onStart, so a repeated startService does not register
		// the listener or start polling a second time.
		_startService();
		
		Log.i( "*** vlc ***", "###: CallsMonitoringService created" );
	}
	
	@Override
	public void onStart( Intent intent, int startId ){
		super.onStart( intent, startId );
		
		Log.i( "*** vlc ***", "###: CallsMonitoringService started" );
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
				
		StopPendingAsyncTasks();

		_shutdownService();
		
		Log.i( "*** vlc ***", "###: CallsMonitoringService destroyed" );
	}

	@Override
	public IBinder onBind( Intent intent){
		return null;
	}
	
	/**
	 * Runs one check off the main thread. mMainContext and mInCall must be set before execute
	 * because doInBackground reads them, and its result decides whether onPostExecute shows the
	 * toast.
	 */
	private class UpdateMonitoringTask extends AsyncTask< String, Integer, String>{
        public Context 		mMainContext;
        public boolean 		mInCall;
        
        public void cancel(){
        }
        
        @Override
        protected String doInBackground( String... params ){
        	// Stays null unless the pause POST succeeds, in which case it becomes "stopped".
        	String message = null;
        	
        	Log.i( "*** vlc ***", "=====================  Start check for play mode ===================" );
        	
        	boolean bOn = EditPreferences.getCallsMonitoring( mMainContext );	// Check preference to see if we should pause the currently playing media
        	boolean bInPlayMode = false;
        	if( bOn ){
                bInPlayMode = CheckForPlayMode( mMainContext );
                Log.i( "*** vlc ***", String.format( "###: dbg: Calls monitoring is ON, VLC: %s", bInPlayMode ? "PLAY" : "STOPPED" ) );
        	}else{
        		Log.i( "*** vlc ***", String.format( "###: dbg: Calls monitoring is OFF" ) );
        	}

        	// Monitoring on and playing while ringing sends pl_pause, then stops the service
        	// whether or not the POST succeeded. On and playing outside a call keeps the service
        	// running, and any other case stops it.
        	if( bOn && bInPlayMode ){
        		if( mInCall ){
        			if( SendCommand( mMainContext, "requests/status.xml?command=pl_pause" ) )
        				message = "stopped";
        			
        			StopCallsMonitoring( mMainContext );
        		}else{
        			StartCallsMonitoring( mMainContext );
        		}
        	}else{
        		StopCallsMonitoring( mMainContext );	        		
        	}

        	return( message );
        }
        
        @Override
        protected void onProgressUpdate( Integer... progress ){
        }
        
        @Override
        protected void onPostExecute( String res ){
        	if( res != null  ){
        		makeImageToast( mMainContext, R.drawable.icon, R.string.calls_monitoring_toast_text );
        	}
        }

        private String baseAddress( String hostAddress ){
    		boolean bHasPort = false;
    		for( int nIndex = 0; nIndex < hostAddress.length(); nIndex++ ){
    			if( hostAddress.charAt( nIndex ) == ']' )
    				bHasPort = false;
    			else if( hostAddress.charAt( nIndex ) == ':' )
    				bHasPort = true;
    		}
    		String base = null;
    		if( bHasPort )
    			base = String.format( "http://%s/", hostAddress );		// Assume port is OK...
    		else
    			base = String.format( "http://%s:8080/", hostAddress );		// Default port
    		return( base );
    	}

    	/**
    	 * Returns true only when fetching and parsing finish without an exception; any failure,
    	 * network or XML, is swallowed and yields false.
    	 */
    	private boolean GetVLCState( String ip ){
    		boolean bRes = false;
    		
    		String myurl = String.format( "%srequests/status.xml", baseAddress( ip ) );
    		try{
    			SAXParserFactory spf = SAXParserFactory.newInstance();
    			SAXParser sp = spf.newSAXParser();
    			XMLReader xr = sp.getXMLReader();
    			// Don't resolve external entities if the parser supports turning them off
    			try{
    				xr.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    				xr.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
    			}catch( Exception e ){
    			}
    			XMLHandlerForVLCStatus myXMLHandlerForVLCStatus = new XMLHandlerForVLCStatus();
    			myXMLHandlerForVLCStatus.setParsedData( myXMLInfo );
    			xr.setContentHandler( myXMLHandlerForVLCStatus );
    			InputSource is = main.GetXMLResponse( myurl );
    			xr.parse( is );
    			bRes = true;
            }catch( Exception e ){
    		}

    		return( bRes );
    	}

    	/**
    	 * Reports playing only when a last-used computer address is stored in the named
    	 * Preferences file and Wi-Fi counts as connected. The status parse must also succeed, with
    	 * a state equal to "Playing" ignoring case; a null context or empty address returns false
    	 * without network access.
    	 */
    	private boolean CheckForPlayMode( Context ctx ){
    		boolean bPlayMode = false;
    		if( ctx != null ){
    			SharedPreferences prefs = ctx.getSharedPreferences( Preferences.NAME, Context.MODE_PRIVATE );
	    		String g_szAddress = prefs.getString( Preferences.KEY_LAST_USED_COMPUTER_IP, "" );
	    		if( g_szAddress.length() > 0 ){
	    			if( IsWiFiConnected( ctx ) ){
	    				if( GetVLCState( g_szAddress ) ){
	    					if( myXMLInfo.getState().equalsIgnoreCase( "Playing" ) )
	    						bPlayMode = true;
        				}
	    			}
	    		}
    		}
    		return( bPlayMode );
    	}

        /**
         * POSTs the base URL plus cmd with a 1-second connect and 1.5-second read timeout. True
         * means execute returned, whatever the HTTP status, and the connection manager is shut
         * down after every attempt.
         */
        private boolean SendCommand( Context ctx, String cmd ){
    		boolean bRes = false;

    		SharedPreferences prefs = ctx.getSharedPreferences( Preferences.NAME, Context.MODE_PRIVATE );
    		String g_szAddress = prefs.getString( Preferences.KEY_LAST_USED_COMPUTER_IP, "" );
    		if( g_szAddress.length() > 0 ){
    			if( IsWiFiConnected( ctx ) ){
    				String myurl = String.format( "%s%s", baseAddress( g_szAddress ), cmd );
    				Log.i( "*** vlc ***", String.format( "###: URL=%s", myurl ) ); 
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is established.
			        int timeoutConnection = 1000;
			        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			        // Set the default socket timeout (SO_TIMEOUT) 
			        // in milliseconds which is the timeout for waiting for data.
			        int timeoutSocket = 1500;
			        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
   					HttpClient client = new DefaultHttpClient(httpParameters);
   					HttpPost request = new HttpPost( myurl );
   					try{
   						client.execute( request );
   						bRes = true;
   					}catch( Exception e ){
   						Log.i( "*** vlc ***", "###: error in SendCommand" ); 						
   					}finally{
   						client.getConnectionManager().shutdown();
   					}
    			}
    		}
    		    		
    		return( bRes );
        }

        private boolean IsInternetConnected( Context ctx ){
       		// Get Connectivity Manager
		    ConnectivityManager connec = (ConnectivityManager)(ctx.getSystemService( Context.CONNECTIVITY_SERVICE ));
		 
		    boolean bConnected = false;
		    if( connec != null ){
		    	// Check for network connections
		    	NetworkInfo ni = connec.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );	 
		    	if( ni != null && ni.getState() == NetworkInfo.State.CONNECTED )
		    		bConnected = true;
		    }
		    return( bConnected );
        }
        
        /**
         * On emulator product names the mobile-network check stands in. On a device, Wi-Fi must be
         * enabled with connection info, the Wi-Fi network must be connected, and the SSID must be
         * non-empty.
         */
        private boolean IsWiFiConnected( Context ctx ){
    		boolean bIsConnected = false;
    		if( "google_sdk".equals( Build.PRODUCT ) || "sdk".equals( Build.PRODUCT ) ){		// Emulator
    			bIsConnected = IsInternetConnected( ctx );      			
    		}else{
    			WifiManager g_wifiManager = (WifiManager) ctx.getSystemService( Context.WIFI_SERVICE );
    			if( g_wifiManager.isWifiEnabled() ){		
    				WifiInfo wifiInfo = g_wifiManager.getConnectionInfo();
    				if( wifiInfo != null ){
    					ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService( Context.CONNECTIVITY_SERVICE );
    					NetworkInfo mWifi = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
    					if( mWifi.isConnected() ){
    						String szSSID = wifiInfo.getSSID(); 
    						if( szSSID != null && szSSID.length() > 0 ){
    							bIsConnected = true;
    						}
    					}
    				}
    			}
    		}
    		return( bIsConnected );
    	}

        /**
         * Shows a long, centred toast and returns it already shown. If the default toast view is a
         * LinearLayout whose only child is a TextView, an icon is inserted before the text;
         * otherwise the plain toast appears.
         */
        private Toast makeImageToast( Context context, int iImageResourceId, int iToastResourceId ){

            Toast toast;
            toast = Toast.makeText( context, iToastResourceId, Toast.LENGTH_LONG );
       		toast.setGravity( Gravity.CENTER, 0, 0 );		// Could set this from a parameter...

       		// Get current toast layout
            View toastView = toast.getView();

            // Make sure layout is right and find TextView
            TextView textView = null;
            LinearLayout linearLayout = null;
            if (toastView instanceof LinearLayout) {
                linearLayout = (LinearLayout) toastView;
                if (linearLayout.getChildCount() == 1) {
                    View firstChild = linearLayout.getChildAt(0);
                    if (firstChild instanceof TextView)
                        textView = (TextView) firstChild;
                }
            }

            if (linearLayout != null && textView != null) {

                // Setup TextView's new location in the LinearLayout
                ViewGroup.LayoutParams textViewParams = textView.getLayoutParams();
                ((LinearLayout.LayoutParams) textViewParams).gravity = Gravity.CENTER_VERTICAL;

                // Calculate margin for ImageView from density-independent pixels
                float scale = context.getResources().getDisplayMetrics().density;
                // Converts density-independent pixels with rounding: at density 1.5, width is
                // (int)(75 + 0.5) = 75 and margin is (int)(7.5 + 0.5) = 8.
                int width = (int) (50 * scale + 0.5f);
                int margin = (int) (5 * scale + 0.5f);

                // Setup ImageView for the icon (width x height) with margin on the right
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(width, width);
                imageViewParams.setMargins(0, 0, margin, 0);
                imageViewParams.gravity = Gravity.TOP | Gravity.LEFT;

                // Setup imageview view using the given image
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(iImageResourceId);
                imageView.setLayoutParams(imageViewParams);

                // Place ImageView in LinearLayout and show toast
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(imageView, 0);
                toast.show();
            } else {
                // There was a problem modifying the toast
                toast.show();					// show as is...

            }
            return toast;
        }

	}
	
}
