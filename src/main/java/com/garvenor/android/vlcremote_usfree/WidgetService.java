package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.StringAuthRequest;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Background service that polls a VLC status and playlist endpoint on a timer and asks the
 * home-screen widget to redraw when the play state or playlist size changes.
 */
public class WidgetService extends Service {
	private static final String LOG_TAG = "*** vlc ***";

	// screen/WiFi states
	
	public static final int CALLED_CAUSE_SCREEN_OFF = 0;
	public static final int CALLED_CAUSE_SCREEN_ON = 1;
	public static final int CALLED_CAUSE_WIFI_OFF = 2;
	public static final int CALLED_CAUSE_WIFI_ON = 3;
	public static final int CALLED_CAUSE_UNKNOWN = 99;

	private boolean g_bScreenOff = false; // Does screen appear to be off?
	private boolean g_bWiFiOff = false; // Does WiFi appear to be off?
	private int g_nFailureCounter = 0;	// How many connection failures?
	
	private static final long POLLING_INTERVAL = 2500;
	private Timer pollingTimer = null;
	private Handler mHandler= new Handler();
	private BroadcastReceiver mReceiver;
	
	// State shared by this class and the WidgetProvider class
	public static boolean mServiceOn = false;
	public static String mPrevState = "";
	public static int mPrevPlaylistSize = -1;
	private static ParsedXMLDataSetForVLCStatus myXMLInfo = new ParsedXMLDataSetForVLCStatus();
	private static ArrayList<ParsedXMLDataSetForVLCPlaylist > myXMLPlaylist = new ArrayList<ParsedXMLDataSetForVLCPlaylist >();
	
	public static String GetState() {
		return( myXMLInfo.getState() );
	}

	public static String GetFilename() {
		return( myXMLInfo.getFilename() );
	}

	public static int GetPlaylistSize() {
		return( myXMLPlaylist.size() );
	}
	
	@Override
	public IBinder onBind(Intent intent) { return(null); }

	public void onCreate() {
		super.onCreate();
		Log.i(LOG_TAG, "onCreate-widget service" );
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
		StartListeningToWiFi();
	}

	public void onStart(Intent intent, int startId) {
		mServiceOn = true;
		Log.i(LOG_TAG, "onStart-widget service" );
		if( intent != null && intent.hasExtra("screen_state")) {
			switch( intent.getIntExtra("screen_state",CALLED_CAUSE_UNKNOWN) ) {
			case CALLED_CAUSE_SCREEN_OFF:
				g_bScreenOff = true;
				break;
			case CALLED_CAUSE_SCREEN_ON:
				g_bScreenOff = false;
				break;
			case CALLED_CAUSE_WIFI_OFF:
				g_bWiFiOff = true;
				break;
			case CALLED_CAUSE_WIFI_ON:
				g_bWiFiOff = false;
				break;
			}
		}
		// The second argument is true when either the screen or WiFi is off, which stops polling.
		StartPolling(this,g_bScreenOff || g_bWiFiOff); // Polling runs only while both screen and WiFi are on
	}

	public void onDestroy() {
		mServiceOn = false;
		Log.i(LOG_TAG, "onDestroy-widget service" );
        unregisterReceiver(mWiFiIntentReceiver);
        unregisterReceiver(mReceiver);
		StartPolling(this, true); // stops polling
		super.onDestroy();
	}

	public void StartPolling(Context context,boolean bStopPolling ) {
		// Any previous timer, and a start not yet run, is cancelled first, so repeated start calls
		// never leave two timers polling at once.
		mHandler.removeCallbacks(runnable);
		if( pollingTimer != null ) {
			Log.i(LOG_TAG, "dbg: *** widget polling canceled **" );
			pollingTimer.cancel();
			pollingTimer.purge();
	        pollingTimer = null;
		}
		if( ! bStopPolling ) {
			if( pollingTimer == null ) pollingTimer = new Timer();
			if( pollingTimer == null )  {
				Log.i(LOG_TAG, "dbg: *** timer allocation failed **" );
			} else {
				Log.i(LOG_TAG, "dbg: *** widget polling started **" );
				g_nFailureCounter = 0;
				mHandler.post(runnable);
			}
		}
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			// The first poll runs 10 ms after scheduling, and later polls follow every
			// POLLING_INTERVAL ms.
			pollingTimer.scheduleAtFixedRate(new TimerTask() {
				
				public void run() {
					String g_szAddress;
					if( GetMainContext() == null ) {
						g_szAddress = "";
					} else {
						ComputerEntry computer = Prefs.getCachedPC(GetMainContext());
						g_szAddress = computer == null ? "" : computer.getAddress();
					}
					if( g_szAddress.length() == 0 ) {
						myXMLInfo.setFilename(getString(R.string.tap_here_to));
						myXMLInfo.setState(getString(R.string.no_client_selected));
					} else {
						if( GetVLCState(g_szAddress) ) {
							GetVLCPlaylist(g_szAddress);
							g_nFailureCounter = 0;
						} else {
							g_nFailureCounter++;
							// 24 consecutive failures at 2500 ms each is about one minute, after
							// which polling stops until the service is started again; the count is
							// reset on any success or restart.
							if(g_nFailureCounter == 24) {
								Log.i(LOG_TAG, "dbg: **** Go to sleep ****" );
								myXMLInfo.setFilename(getString(R.string.tap_here_to_awake));
								myXMLInfo.setState(getString(R.string.widget_asleep));
								if( pollingTimer != null ) {
									pollingTimer.cancel();
									pollingTimer = null;
								}
							}
						}
					}
					// Only a change in playlist size or in state text (case ignored) triggers a
					// redraw, so a track change with the same state and size does not.
					if( (mPrevPlaylistSize != myXMLPlaylist.size()) || !mPrevState.equalsIgnoreCase(myXMLInfo.getState()) ) {
						Message msg = new Message(); 
						msg.what = 999; 
						// The timer runs on its own thread, so the widget update is posted to the
						// handler, which runs on the thread that created the service.
						handlerEvent.sendMessage(msg);
						WidgetProvider.g_szLastState = myXMLInfo.getState();
						mPrevPlaylistSize = myXMLPlaylist.size();
					}
				}
				
			}, 10, POLLING_INTERVAL);
		}
	};

	private Handler handlerEvent = new Handler() {
    	public void handleMessage(Message msg) {
    		switch(msg.what){ //gets the message code
    		case 999:
    			TriggerWidgetUpdate(GetMainContext()); 
    			break;
    		default:
    			super.handleMessage(msg);
    		}
    	}
	};

	// Asks the widget provider to refresh, if any widgets are placed.
	public static void TriggerWidgetUpdate(Context ctx) {
	    if( ctx != null ) {
	        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
	        ComponentName cn = new ComponentName(ctx, WidgetProvider.class);
	        if( mgr.getAppWidgetIds(cn).length > 0 ) {
	        	Intent intent = new Intent(ctx, WidgetProvider.class);
	        	intent.setAction("AppWidgetManager.ACTION_APPWIDGET_UPDATE");
	        	ctx.sendBroadcast(intent);
	        }
	    }
	}

    public String baseAddress(String hostAddress) {
    	// Normally this would just add http://xxx:8080/
    	// However, if the string contains : (outside of an IPv6 [...] literal),
    	// then we assume that the port is there
    	String res;
    	boolean portSpecified = false;
    	// The loop keeps only the last ':' or ']' seen, so "[::1]:9000" counts as having a port.
    	for( int i = 0;i< hostAddress.length();i++ ) {
    		if( hostAddress.charAt(i) == ']' ) {
    			portSpecified = false;
    		} else if( hostAddress.charAt(i) == ':' ) {
    			portSpecified = true;
    		}
    	}	
    	if( portSpecified ) {
    		res = String.format("http://%s/", hostAddress);
    	} else {
    		res = String.format("http://%s:8080/", hostAddress);
    	}
    	return( res );
    }

   	private boolean GetVLCPlaylist( String ip ){
    	boolean bRes = false;
    	String myurl;
    	SAXParserFactory spf ;
    	SAXParser sp ;
    	XMLReader xr ;
    	XMLHandlerForVLCPlaylist myXMLHandlerForVLCPlaylist ;
   		InputSource is ;
    	myurl = String.format("%srequests/playlist.xml",baseAddress(ip));
   		
   		try{
            // Get a SAXParser from the SAXPArserFactory
   			spf = SAXParserFactory.newInstance();
   			// The handlers match on localName, which a parser fills only when namespace aware.
   			spf.setNamespaceAware(true);
   			sp = spf.newSAXParser();

    		// Get the XMLReader of the SAXParser we created
    		xr = sp.getXMLReader();
    		// Refuse external entities from the remote response
    		try {
    			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (Exception ignored) {
    		}
    		
    		// Create a new ContentHandler and apply it to the XML-Reader
    		myXMLHandlerForVLCPlaylist = new XMLHandlerForVLCPlaylist();
    		// The handler fills the shared static playlist in place, clearing it when each
    		// document starts.
    		myXMLHandlerForVLCPlaylist.setParsedData(myXMLPlaylist);
    		xr.setContentHandler(myXMLHandlerForVLCPlaylist);
    		
    		// Parse the xml-data from our URL
    		is = GetXMLResponse(myurl);
    		xr.parse(is);
    		// Parsing has finished.
    		bRes = true;
    		
    	}catch (Exception e){
    		// Exceptions could be raised by misformatted data while parsing XML
    	}
		return(bRes);
    }

    private boolean GetVLCState( String ip ){
    	boolean bRes = false;
    	String myurl;
    	SAXParserFactory spf ;
    	SAXParser sp ;
    	XMLReader xr ;
    	XMLHandlerForVLCStatus myXMLHandlerForVLCStatus ;
   		InputSource is ;
    	myurl = String.format("%srequests/status.xml",baseAddress(ip));
   		
   		try{
            // Get a SAXParser from the SAXPArserFactory
   			spf = SAXParserFactory.newInstance();
   			// The handlers match on localName, which a parser fills only when namespace aware.
   			spf.setNamespaceAware(true);
   			sp = spf.newSAXParser();

    		// Get the XMLReader of the SAXParser we created
    		xr = sp.getXMLReader();
    		// Refuse external entities from the remote response
    		try {
    			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (Exception ignored) {
    		}
    		
    		// Create a new ContentHandler and apply it to the XML-Reader
    		myXMLHandlerForVLCStatus = new XMLHandlerForVLCStatus();
    		// The handler writes into the shared static status object, so a partly parsed response
    		// can leave mixed old and new fields.
    		myXMLHandlerForVLCStatus.setParsedData(myXMLInfo);
    		xr.setContentHandler(myXMLHandlerForVLCStatus);
    		
    		// Parse the xml-data from our URL
    		is = GetXMLResponse(myurl);
    		xr.parse(is);
    		// Parsing has finished.
    		bRes = true;
    		
    	} catch (Exception e){
    		// Exceptions could be raised by misformatted data while parsing XML
        	myXMLInfo.setFilename(getString(R.string.cant_find_vlc));
        	myXMLInfo.setState(getString(R.string.not_connected));
    	}
		return(bRes);
    }

    private BroadcastReceiver mWiFiIntentReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action ;
            int mWifiState ;
            boolean bCheck = false;
            boolean bOn;
            
        	action = intent.getAction();
        	// Any of several WiFi broadcasts may signal a change; each one triggers a re-check
        	if( action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) ) bCheck = true;
            if( action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) ) {
	            mWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
	            switch(mWifiState) {
	                case WifiManager.WIFI_STATE_ENABLED:
						bCheck = true;
	                    break;
	                case WifiManager.WIFI_STATE_DISABLED:
						bCheck = true;
	                    break;
	                default:
	                	break;
	            }
            }
	        if( action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) ) {
		        NetworkInfo nf ;
		        android.net.NetworkInfo.State netState ;
		        
	    		nf = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	    		if( nf != null ) {
			    	netState = nf.getState();
			    	if( netState == NetworkInfo.State.CONNECTED) bCheck = true; 
			    	if( netState == NetworkInfo.State.DISCONNECTED) bCheck = true; 
			    	if( netState == NetworkInfo.State.SUSPENDED) bCheck = true; 
				}
	        }
		    if( bCheck ) {
		    	bOn = IsWiFiConnected();
		    	// The service is restarted only when the connected state really changes, which
		    	// filters out the many duplicate WiFi broadcasts.
		    	if( bOn != g_bWiFiOk ) {
		    		g_bWiFiOk = bOn;
		            Log.i(LOG_TAG, String.format("dbg: ===== WiFi %s =====",(bOn? "ON":"Off") ));
		    		int state;
		    		if( g_bWiFiOk == true ) {
		    			state = CALLED_CAUSE_WIFI_ON;
		    		} else {
		    			state = CALLED_CAUSE_WIFI_OFF;
		    		}
	    			Intent serviceIntent = new Intent(context,WidgetService.class);
	    			serviceIntent.putExtra("screen_state",state );
	    			context.startService(serviceIntent);
		    	}
		   	}
        }
    };

    private WifiManager g_wifiManager = null;
	private boolean g_bWiFiOk = false;

    private void StartListeningToWiFi() {
        IntentFilter filter = new IntentFilter();
        g_wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    	filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
    	filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    	registerReceiver(mWiFiIntentReceiver, filter, null, null);
    }

    /**
     * Counts as connected only if WiFi is enabled, the WiFi network reports connected and a
     * non-empty SSID is present.
     */
    public boolean IsWiFiConnected() {
    	boolean bConnected = false;
    	if( g_wifiManager.isWifiEnabled() ) {
			WifiInfo wifiInfo = g_wifiManager.getConnectionInfo();
			if( wifiInfo != null ) {
	            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            if( mWifi.isConnected() ) {
			        String ssid = wifiInfo.getSSID();
			        if( (ssid !=null) && (ssid.length() > 0) ) {
			        	bConnected = true;
			        }
				}
			}
		}
		return( bConnected );
    }

	/**
	 * The player's answer for a URL, signed in with the password of the computer in use.
	 */
	private InputSource GetXMLResponse(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setRequestProperty("Authorization", StringAuthRequest.basicAuth(Prefs.getCachedPC(GetMainContext()).getPassword()));
		return new InputSource(connection.getInputStream());
	}

	/**
	 * Falls back to the service's own application context if getApplication gives none; callers
	 * must handle a null result.
	 */
	private Context GetMainContext() {
		Context ctx = null ;
		Application appl = getApplication();
		if( appl != null ) ctx = appl.getApplicationContext();
		if( ctx == null ) { 
			Log.i(LOG_TAG, "dbg: WidgetService/GetMainContext-2" );
			ctx = getApplicationContext();
		}
		if( ctx == null ) Log.i(LOG_TAG, "dbg: WidgetService/GetMainContext=null" );
		return( ctx );
	}
}
