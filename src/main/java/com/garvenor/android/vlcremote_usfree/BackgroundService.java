/*
 * Runs in the background to find computers on the local Wi-Fi network through DNS-SD and to poll
 * each listed computer over HTTP for its connection state. Results go into lists held by the
 * static main context, and the UI is told through the static update listener. A polling timer
 * drives HandlePolling. One kind of pass polls state and starts a scan; the other kind only reads
 * news or polls state. A scan sends the service-enumeration query through netThread; each response
 * arrives on ipc, queues the service types it names, and restarts a short timer that sends the
 * next queued query, and when none remain the scan ends and state polling runs. SetMainContext and
 * setUpdateListener must be called before polling does any work.
 */
package com.garvenor.android.vlcremote_usfree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

/**
 * The platform creates and destroys this service. onCreate starts the network thread and the first
 * poll after 200 ms, and onDestroy stops every timer and the thread. Remote clients reach it only
 * through m_binder.
 */
public class BackgroundService extends Service {



	
	/**
	 * Static, so it is shared by every instance and outlives a destroyed service. SetMainContext
	 * sets it, and every scan and poll path reads or writes its lists.
	 */
	private static  main 	mainContext						= null;
	    
    /**
     * These are the values of g_nCheckNewsAndBonjour. With 0 the next poll also starts a scan;
     * with 1 it only polls state or reads news.
     */
    private static final int NEXT_POLL_CHECK_STATE_AND_BONJOUR		= 0; 
    private static final int NEXT_POLL_CHECK_STATE_ONLY				= 1;   

    private static int  g_nCheckNewsAndBonjour					= NEXT_POLL_CHECK_STATE_AND_BONJOUR;
    /**
     * MarkAllComputersAsNotConnected sets this when Wi-Fi is lost. The first poll that finds Wi-Fi
     * again clears it and forces a scan on that pass.
     */
    private static boolean	g_bDidNotHaveWiFiBefore				= false;

    /**
     * Index in mMainListItems that SearchTask polls first; it is written on the task's background
     * thread.
     */
    private int			g_nFirstToCheck							= 1;
    
    /**
     * Gate for ScheduleNextScanAndOrPolling. It is true only between _startService and
     * _shutdownService, so no poll is rearmed after shutdown.
     */
    private boolean g_bActive = false;
    /**
     * Counts HandlePolling passes since start; only the second pass sends updateUI(3).
     */
    private int 		g_nScanCounter							= 0;
                

    /**
     * Standard DNS-SD meta-query name. Its PTR answers list the service types present, and each of
     * those is then queried in turn.
     */
    public static final String BONJOUR_SERVICE			= "_services._dns-sd._udp.local" ;

    /**
     * The small wait is armed after each sent query and the tiny wait after each received packet.
     */
    static final int	BONJOUR_SMALL_WAIT_FOR_RESPONSE_INTERVAL 	= 500;
    static final int	BONJOUR_LONG_WAIT_FOR_RESPONSE_INTERVAL 	= 500;
    static final int	BONJOUR_TINY_WAIT_FOR_RESPONSE_INTERVAL		= 300;

    
    
    
    /**
     * Any char with code at most 32 counts as whitespace, so control characters and the space are
     * both skipped.
     */
    private boolean	MyIsItWhiteSpcae( char tav ) {
    	return tav <= ' ';
    }
        
    private NetThread netThread = null;

    // Task stuff
    private SearchTask mSearchTask = null;

    /**
     * Queries to make during the current scan. Here an entry's bUseAsDefault flag means the query
     * was already sent.
     */
    private ArrayList<sComputerEntry> 	mServicesToQuery 			= new ArrayList<sComputerEntry>();
    /**
     * Names sent in this scan; HandleQueryResponse searches a response for them when it has no
     * ANY? line.
     */
    private ArrayList<sComputerEntry> 	mServicesSent 				= new ArrayList<sComputerEntry>();
	
    
      
    
    /**
     * Returns the first unsent name in insertion order, or null when all are sent, which is what
     * ends a scan.
     */
    private String GetNextQueryToSend() {
    	for( final sComputerEntry trec : mServicesToQuery ) {
            if( !trec.bUseAsDefault ) {
            	return trec.name;
            }
    	}
    	return null;
    }

    /**
     * Marks every entry with that name, so a name queued twice is sent once.
     */
    private void MarkQueryAsSent( String cmd ) {
    	for( final sComputerEntry trec : mServicesToQuery ) {
            if( trec.name.equals( cmd )) {
            	trec.bUseAsDefault = true;
            }
    	}
    }
  
    /**
     * Appends a new unsent entry without checking for duplicates.
     */
    private void AddQueryToMake( String cmd, String ip ) {
    	Log.i( "*** bonjour ***", String.format( "<<<<< Adding query [%s] <<<<<", cmd ) );
    	
       	final sComputerEntry rec 	= new sComputerEntry();
    	rec.name 				= cmd;
       	rec.address				= ip;
       	rec.bUseAsDefault 		= false;
        mServicesToQuery.add( rec );
    }
    
    
    /**
     * Both lists are cleared so answers from an earlier scan cannot add queries to this one. Then
     * only the meta-query is queued, and it is sent at once.
     */
    private void StartBonjourQuery() {
        Log.i( "*** bonjour ***", "=====================  Start Bonjour scan in 100mSec... ===================" );
        
        mServicesToQuery.clear();
        mServicesSent.clear();
        
        AddQueryToMake( BONJOUR_SERVICE, "" );
        SendQuery();        	
    }

    
    
    
    /**
     * Sends at most one query per call and arms the results timer, whose expiry calls this method
     * again, so queries go out one at a time. Returns false only when netThread exists and nothing
     * is left to send; every other path returns true.
     */
    private boolean SendQuery() {

    	long 		timeToWaitForResponse 	= BONJOUR_SMALL_WAIT_FOR_RESPONSE_INTERVAL;
    	
    	
    	
    	final boolean 		bSuccess = true;
    	
    	if( netThread == null ) {
        	// With no network thread yet, this method is retried after 1 s through
        	// mWaitForNetThreadToLoadTimerTask.
        	StartWaitForNetThreadToLoadTimer( 1000 );    		
    	} else {
    		
         	final String cmd = GetNextQueryToSend();

         	if( cmd == null ) {
            	return false;        		
         	}

    		
           	// Sending the meta-query starts a new scan, so both lists are reset. This also removes
           	// the meta entry itself, so MarkQueryAsSent below finds nothing to mark.
           	if( cmd.equalsIgnoreCase( BackgroundService.BONJOUR_SERVICE )) {
           		mServicesToQuery.clear();
           		mServicesSent.clear();
           		timeToWaitForResponse = BONJOUR_SMALL_WAIT_FOR_RESPONSE_INTERVAL;
           	}
           	
    	    try {
    	        Log.i( "*** bonjour ***", String.format( ">>>>> Sending query [%s] >>>>>", cmd ) );
            		
    	        final sComputerEntry rec 	= new sComputerEntry();
    	        rec.name 				= cmd;
    	        	
    	        // Recorded so HandleQueryResponse can find this name in replies that carry no ANY?
    	        // line.
    	        mServicesSent.add( rec );
            		
    	        netThread.submitQuery( cmd );
    	        
    	        
    	        // Runs only after submitQuery returns. If submitQuery throws, the entry stays
    	        // unsent and the next timer expiry sends it again.
    	        MarkQueryAsSent( cmd );
    		   	        	
    	    } catch (final Exception e) {
    	        Log.w( "*** bonjour ***", e.getMessage(), e );
    	        Log.i( "*** bonjour ***", "query error: " + e.getMessage());
    	    } 
      	
    		// Armed even after a failed submit, so the scan keeps going.
    		StartAsyncBonjourWaitForResultsTimer( timeToWaitForResponse );

    	}
		return bSuccess;
    }
    
    
    
    
    
    /**
     * On emulator builds, where Build.PRODUCT is "google_sdk" or "sdk", any internet connection is
     * accepted. Otherwise the main context must report Wi-Fi as connected.
     */
    private	boolean MyIsWifiConnected () {

    	if(("google_sdk".equals( Build.PRODUCT ) || "sdk".equals( Build.PRODUCT ))) {
    		return mainContext.IsInternetConnected();
    	}
		return mainContext.IsWiFiConnected();
    }
 
    
    
    
    
    /**
     * Body of each poll pass. Every path schedules the next pass: 5 s when ready, 1 s while the
     * main context or listener is missing. With Wi-Fi and no news pending, passes alternate
     * between scan plus state poll and state poll only, so a scan starts about every 10 s.
     */
    private void HandlePolling() {
		if(( mainContext != null ) && (UI_UPDATE_LISTENER != null )) {
			
     		++g_nScanCounter;
			if( g_nScanCounter == 2 )
			{
				UI_UPDATE_LISTENER.updateUI( 3 );
			}
				
        	if( !MyIsWifiConnected()) {
            	Log.i( "*** bonjour ***", "*** no WiFi ***" );
   				// Passing false means no toast during periodic polling. The call also sets
   				// g_bDidNotHaveWiFiBefore, so the first pass with Wi-Fi rescans.
   				MarkAllComputersAsNotConnected(  false );
			        	        	
   				ScheduleNextScanAndOrPolling( 5000 );
	        	
       	} else {
       		if( g_bDidNotHaveWiFiBefore ) {
       			// Called only once when WiFi is available after not being available
       			
       			g_bDidNotHaveWiFiBefore	= false;
       			g_nCheckNewsAndBonjour 	= NEXT_POLL_CHECK_STATE_AND_BONJOUR;  
       		}
        		            		
       		switch( g_nCheckNewsAndBonjour ) {
        	case NEXT_POLL_CHECK_STATE_ONLY:
 
        		// While news is pending, this pass only reads news and schedules the next pass. The
        		// state stays NEXT_POLL_CHECK_STATE_ONLY.
        		if( mainContext.NeedToCheckNews()) {
        			Log.i( "*** bonjour ***", "Read news." );
        			news_main.ReadNews();
        			UI_UPDATE_LISTENER.updateUI( 1 );
	   				ScheduleNextScanAndOrPolling( 5000 );
        		} else {
        			
        			// back for check state and bonjour
		            StartDeviceStatePolling();	
				    g_nCheckNewsAndBonjour = NEXT_POLL_CHECK_STATE_AND_BONJOUR;
	   				ScheduleNextScanAndOrPolling( 5000 );	        			
        		}
        		break;            		
        	case NEXT_POLL_CHECK_STATE_AND_BONJOUR:
        		
    			StartDeviceStatePolling();
	   		   	// mAsyncBonjourWaitForResultsTimerTask clears this once no queries remain.
	   		   	mainContext.mNowScanning = true;
	        	if( SetBonjourSectionTitle( getString( R.string.scanning ))) {
	        		UI_UPDATE_LISTENER.updateUI( 1 );
	        	}	
	        	StartBonjourQuery();
	        	
	        	g_nCheckNewsAndBonjour = NEXT_POLL_CHECK_STATE_ONLY;	        	
	   			ScheduleNextScanAndOrPolling( 5000 );
   		       	break;
        	}   		
        }     

		} else {
        	Log.i( "*** bonjour ***", "*** not ready yet ***" );
		    ScheduleNextScanAndOrPolling( 1000 );		
		}
		
    }

    /**
     * Finds the first list item of type 293 or 101 and writes the title into the item just before
     * it. Returns whether one was found, so callers refresh only then.
     */
    private boolean SetBonjourSectionTitle( final String title ) {
    	final int tot = mainContext.mMainListItems.size();
    	for( int i = 0 ; i < tot ; ++i ) {
        	final int type = mainContext.mMainListItems.get(i).type;
        	if( type == 293		|| 
        		type == 101 ) {
        		mainContext.mMainListItems.get( i-1).text = title;
        		return true;
        	}
    	}
    	return false;
    }
    
    
    
    
    
    
    
    /**
     * Runs only with a main context, a listener and Wi-Fi. The SearchTask is started by posting
     * runnable to mHandler.
     */
    private void StartDeviceStatePolling() {
    	
        	if( mainContext != null && UI_UPDATE_LISTENER != null )
        	{
        		
        		if( MyIsWifiConnected()) 
        		{
	        		myCtx			= this;
	        		mHandler.post( runnable );
	
        		} 
        	}
    }

    
    
    
    
    
    
    /**
     * Resets the connection state to 0 for every item of type 1 to 200, empties the found list and
     * refreshes with updateUI(2). The toast appears only when bAndToast is true, which triggerScan
     * passes.
     */
    private void MarkAllComputersAsNotConnected( boolean bAndToast ) {
    	
		g_bDidNotHaveWiFiBefore	= true;

		final int tot = mainContext.mMainListItems.size();
		for( int i = 0 ; i < tot ; ++i ) {
			
    		final int type = mainContext.mMainListItems.get(i).type;
    		
    		if( ( 1<= type && type <= 100 ) || ( 101 <= type && type <= 200 )) {
    			if( (mainContext.mMainListItems.get(i).nConnectionState != 0 )) {
					mainContext.mMainListItems.get(i).nConnectionState = 0;
    			}
    		}
		}
     	mainContext.mFoundComputers.clear();
     	UI_UPDATE_LISTENER.updateUI( 2 );
     	if( bAndToast ) {
     		final Toast toast = Toast.makeText( mainContext, mainContext.getString( R.string.no_wifi_toast ), Toast.LENGTH_SHORT );
     		toast.setGravity( Gravity.CENTER, 0, 0);
     		toast.show();
     	}
    }

    
    
    
    
    
    /**
     * Each timer keeps a start time that is nonzero only while its callback is posted; the Stop
     * methods check it before removing the callback.
     */
    private long		mPollingTimerStartTime					= 0;
    private Handler mPollingTimerHandler 		= new Handler();
    
    private long		mAsyncBonjourWaitForResultsTimerStartTime		= 0;
    private Handler mAsyncBonjourWaitForResultsTimerHandler 	= new Handler();

    private long		mWaitForNetThreadToLoadTimerStartTime			= 0;
    private Handler mWaitForNetThreadToLoadTimerHandler 		= new Handler();

    
    
    
    
    /**
     * Sends one HTTP GET with a 2 s connect timeout and a 3 s read timeout. The query carries the
     * encoded application name and the Wi-Fi MAC address from WifiManager. The status line is only
     * logged, and any exception is caught and logged.
     */
    private void ReportConnectionSuccess() {

		final WifiManager wm = (WifiManager) BackgroundService.this.getSystemService( Context.WIFI_SERVICE );
		if( wm != null ) {
	        		
		    final String szDeviceID = wm.getConnectionInfo().getMacAddress();
    		
			final String myurl = String.format( "http://setup.vendor.example/setup_request/connected_succesfully?application=%s&udid=%s", Uri.encode( "vlc-android -free" ), szDeviceID );

			final HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			final int timeoutConnection = 2000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			final int timeoutSocket = 3000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			
			final HttpClient client = new DefaultHttpClient(httpParameters);
			final HttpGet getRequest = new HttpGet( myurl );
			Log.i( "*** bonjour ***", String.format( "dbg: URL=%s", myurl ));
			try {
				final HttpResponse getResponse = client.execute(getRequest);
				final	StatusLine statusLine = getResponse.getStatusLine();
				final	String statusString = statusLine.toString();
							Log.i( "*** bonjour ***", statusString  );
			} catch(final Exception e){
				Log.i( "*** bonjour ***", "dbg: ClientProtocolException"  );
			} 
		}
    	
    }
    
    
    
    
    /**
     * mHandler runs runnable, and myCtx is the service handed to each new SearchTask.
     */
    private 	Handler mHandler = new Handler();
    private	BackgroundService  myCtx;
    
    
    /**
     * Cuts the name at the first '[' when it appears after index 2, so "Office PC [1a2b]" becomes
     * "Office PC " with its trailing space kept. A '[' at index 0 to 2 leaves the name whole.
     */
    private String ImprovedName( String in_name )
    {
    	final int index = in_name.indexOf( "[" );
		if( index > 2 )
		{
			return in_name.substring( 0, index );
		}
    	return in_name;
    }
    
    
    /**
     * True only for a non-empty string made wholly of 0-9, a-f or A-F, so "a1b2" is true and "Den"
     * is false.
     */
    private boolean looksHexadecimal( String string )
    {
    	if( string == null || string.length() == 0 ) return false;
    	 
    	for (int i = 0; i < string.length(); i++) {
    	  final	char ch = string.charAt( i );
    	    
    	  boolean bNotHex = true;
      	  if (ch >= '0' && ch <= '9') {
     		  bNotHex = false;
    	  }
    	  if (ch >= 'a' && ch <= 'f') {
      		  bNotHex = false;
    	  }
    	  if (ch >= 'A' && ch <= 'F') {
      		  bNotHex = false;
    	  }
    	  if( bNotHex ) return false;
    	} 
    	 
    	 return true; 		
    }
    
    
    /**
     * Picks the name to keep for one address, starting from the ImprovedName form of the new name.
     * An empty new name or a case-insensitive match keeps the old one, and an empty old name or a
     * trusted source takes the new one. Otherwise the new name must be over 3 chars and longer
     * than the old. For example, old "a1b2c3" with untrusted "Den" gives "Den", while old "Den"
     * with "PC" keeps "Den".
     */
    private String UpdateNameIfBetter( final String in_newName, final String oldName, final boolean bTrusted ) {
    	
    	String 	 newName = ImprovedName( in_newName );
		if( newName.length() == 0 )
		{
			newName = oldName;
		} 
    	else if( oldName == null || oldName.length() == 0 )
    	{
       	} 
    	else if( newName.equalsIgnoreCase( oldName ))
    	{
			newName = oldName;
    	} 
    	else
    	{
    		if( !bTrusted ) {
    			// a readable name replacing a hexadecimal one is always taken
    			if( ( !looksHexadecimal( oldName )) || ( looksHexadecimal( newName ))) {
			    	if(( newName.length() <= 3 ) || ( newName.length() <= oldName.length())){
						newName = oldName;
			    	}	
    			}
 			}
    	}
    	return newName;
    }
    
   
    /**
     * Computers are keyed by address, compared case-insensitively. For a known address only the
     * name is reconsidered, and the UI refreshes only if the name changed. An unknown address is
     * added with the name as received, without ImprovedName.
     */
    private void AddFoundComputer( final String computer, final String ip, final boolean bTrusted ) {

    	for( final sComputerEntry trec : mainContext.mFoundComputers ) {
           	if( trec.address.equalsIgnoreCase( ip )) {
     			final String oldName = trec.name;
           		trec.name		= UpdateNameIfBetter( computer, trec.name, bTrusted );
     			if( !oldName.equals( trec.name )) {
     				UI_UPDATE_LISTENER.updateUI( 2 );
     			}
           		return;
           	}
    	}
    	
    	final sComputerEntry rec = new sComputerEntry();
      	rec.name 				= computer;
      	rec.address				= ip;
    	mainContext.mFoundComputers.add( rec );
		Log.i( "*** bonjour ***", "dbg: *** Added Computer [" + computer + "] on " + ip );
		UI_UPDATE_LISTENER.updateUI( 2 );
    }
    
    
    /**
     * Receives status, packets and errors from netThread as Messages. Because ipc is built along
     * with the service, handleMessage runs on the thread that created the service.
     */
    class IPCHandler extends Handler {
        private static final int MSG_SET_STATUS = 1;
        private static final int MSG_ADD_PACKET = 2;
        private static final int MSG_ERROR = 3;
        
        
    	/**
    	 * Position just past the last line that GetNextField read; HandleQueryResponse uses it to
    	 * walk the response line by line.
    	 */
    	private int offset;
    	
    	
        
        /**
         * Finds prefix at or after startFrom, skips prefixLen chars and then any whitespace, and
         * returns the rest of that line, moving offset past the line's newline. Example: on "ANY?
         * _services._dns-sd._udp.local\nPTR ..." with startFrom 0 and prefix "ANY?" of length 4,
         * it returns the 28-char name and sets offset to 34, where "PTR" starts. Returns null,
         * with offset unchanged, when startFrom is past the end or prefix is absent.
         */
        private String GetNextField( final String src, final int startFrom, final String prefix, final int prefixLen ) {

        	if( startFrom >= src.length() ) {
        		return null;
        	}
        	
        	
        	String sub_src = src.substring( startFrom  );
        	final int index = sub_src.indexOf( prefix );
        	if( index == -1 )
        	{
        		return null;
        	}
        	
        	int   newIndex = index + prefixLen;
        	
        	while( MyIsItWhiteSpcae( sub_src.charAt( newIndex ) )) {
        		++newIndex;
        	}

        	
			sub_src = sub_src.substring( newIndex );        	
        	
        	final int eoln_index = sub_src.indexOf( '\n' );
        	if( eoln_index != -1 ) {
   		      sub_src = sub_src.substring( 0, eoln_index );
        	}
        	
        	
        	
        	offset = startFrom + newIndex + sub_src.length();
          	if( eoln_index != -1 ) {
        		++offset;
        	}
        	
			return sub_src;        	
        }
        
        /**
         * Parses one text response sent from ip. The queried name comes from its ANY? line, or
         * failing that from the first sent name found in the text. Each PTR line then either
         * queues a new query, for answers to the meta-query, or yields a computer name.
         */
        private void HandleQueryResponse( final String response, final String ip ) {
        	
        	offset 						= 0;
        	
        	String 	request 	        = GetNextField( response, offset, "ANY?", 4 );
        	
        	if( request == null ) {
            	for( final sComputerEntry rec : mServicesSent ) {
            		final int srvcOff = response.indexOf( rec.name );
            		if( srvcOff != -1 ) {
            			// A prefixLen of 0 keeps the matched service name itself as the request.
            			request = GetNextField( response, offset + srvcOff, rec.name, 0);
            			break;
            		}
            	}
        	}

        	if( request == null ) {
        		return;
        	}

    		final boolean bThisIsTheMainRequest =  request.equalsIgnoreCase( BackgroundService.BONJOUR_SERVICE );
            String t;
            do {
               	t = GetNextField( response, offset, "PTR", 3 );
               	if( t != null ) 
               	{
               		if( bThisIsTheMainRequest )
               		{
                       	// The PTR value here is a service type; it is queued so a later timer
                       	// expiry sends it.
                       	AddQueryToMake( t, ip );
               		} 
               		else
            		{
               			
           				// An instance name ends with its service type. For t "Office
           				// PC._http._tcp.local" and request "_http._tcp.local", index is 10 and the
           				// prefix is "Office PC.".
           				final	int index = t.indexOf( request );
           				if (index != -1) {

           					String computer 	= t.substring(0, index);

               				final int len = computer.length();
               				int i;
               				// Walks back over trailing dots and whitespace, so i ends at the last
               				// other char, or -1 if there is none. The name is cut only when i > 0,
               				// which turns "Office PC." into "Office PC".
               				for( i = len-1 ; i >= 0 ; --i )
               				{
               					char tc = computer.charAt( i );
               					if( tc != '.' && tc > ' ' ) break;
               				}
            				if( i > 0 )
            				{
            					computer = computer.substring(0, i+1);
            				}
               				// Answers for service types that start with "_hs-" count as trusted,
               				// so their names replace earlier ones.
               				AddFoundComputer(  computer, ip, request.startsWith( "_hs-" ) );          					
           				} 
               		}
               	}
            	
            } while( t != null );
    		
        }
        
        
        
        public void handleMessage( final Message msg ) {
            super.handleMessage( msg );

            switch( msg.what ) {
                case MSG_SET_STATUS:
                	Log.i( "*** bonjour ***", "** Status: " + (String)msg.obj );
                	break;

                case MSG_ADD_PACKET:
                	// The first character of src's string form is dropped to get the address text.
                	HandleQueryResponse( ((Packet)msg.obj).description, ((Packet)msg.obj).src.toString().substring( 1 ));
               		// Each packet pushes the next query back to 300 ms after the latest reply, so
               		// queries go out only once replies pause.
               		StartAsyncBonjourWaitForResultsTimer( BONJOUR_TINY_WAIT_FOR_RESPONSE_INTERVAL );
                	break;

                case MSG_ERROR:
                	final Packet mErrorPkt = new Packet();
                    mErrorPkt.description = (( Throwable )msg.obj).getMessage();

                   	Log.i( "*** bonjour ***", "Error: " + mErrorPkt.description );
                 	break;

                default:
                	Log.w( "*** bonjour ***", "unknown activity message code: " + msg );
            }
        }
       
        public void setStatus( final String status ) {
            // Messages target ipc, so netThread can call these methods and ipc's thread handles
            // the result.
            sendMessage( Message.obtain( ipc, MSG_SET_STATUS, status ));
        }

        public void addPacket( final Packet packet ) {
            sendMessage( Message.obtain( ipc, MSG_ADD_PACKET, packet ));
        }

        public void error( final Throwable cause ) {
            sendMessage( Message.obtain( ipc, MSG_ERROR, cause ));
        }
    }
    
    
  
    
    
    
    
    
    public IPCHandler ipc = new IPCHandler();
    
    
    

    /**
     * Polls each listed computer's HTTP interface in the background, default computer first. It
     * updates nConnectionState on every item whose ip matches.
     */
    public class SearchTask extends AsyncTask<String, Integer, String> {
    	
        public BackgroundService mMainContext;
        
        protected String doInBackground(String... arg0) {
        	
            Log.i( "*** bonjour ***", "=====================  Start polling listed computers state ===================" );

            final int tot = mainContext.mMainListItems.size();
           	

           	
            // An empty list leaves nothing to poll.
            if( tot <= 0 ) {
            	return "mGameId";
            }   
            
         	
           	// Index 1 is used unless the main context names a default; -1 means it names none.
           	g_nFirstToCheck = 1;
        	if( mainContext != null )
        	{
            	final int idx = mainContext.GetDefaultComputerIndex();
            	if( idx != -1 )
            	{
            		g_nFirstToCheck = idx;
            	}
        	}
           	
            // check the default computer first
        	UpdateVLCState( mainContext.mMainListItems.get( g_nFirstToCheck ).ip );
            
            for( int i = 0 
            		;
            		i < mainContext.mMainListItems.size()  
            		;
            		++i ) {
            	
            	if( i != g_nFirstToCheck ) {
            		
            		final String ip = mainContext.mMainListItems.get(i).ip;
                	final int type = mainContext.mMainListItems.get(i).type;
                		
            		if(( 1<= type && type <= 100 ) || ( 101 <= type && type <= 200 )) {
                		
            			// skip addresses already checked at an earlier position
            			int j;
            			// Empty-bodied loop: j stops at the first earlier item with the same ip,
            			// so j == i means this ip has not appeared before position i.
            			for( j = 0 ;
            					j < i && !ip.equals( mainContext.mMainListItems.get(j).ip )
            					;
            					++j ) {}
            			if( j == i ) {
                		 	UpdateVLCState( ip );
               			}
            		}
            	}
            }
            
            return "mGameId";
        }

        protected void onProgressUpdate(Integer ... arg0) {
        }

        protected void onPostExecute(final String curGame) {

        }
        
        /**
         * Every item sharing the ip gets the same state, and updateUI(0) fires only if at least
         * one item changed.
         */
        private void UpdateVLCState( final String ip ) {
        	
			final int newState = CheckIfVLCConnected( ip );

			boolean bNeedToUpdateUI = false;
			for( int i = 0 ; i < mainContext.mMainListItems.size() ; ++i ) {
				if( mainContext.mMainListItems.get(i).ip.equals( ip )) {
		    		if( mainContext.mMainListItems.get(i).nConnectionState != newState ) {
						mainContext.mMainListItems.get(i).nConnectionState = newState;
						bNeedToUpdateUI = true;
		    		}
		    	}
			}
			if( bNeedToUpdateUI ) {
				UI_UPDATE_LISTENER.updateUI( 0 );
			}
        }
        
        /**
         * Returns 4 for a null or empty ip and 1 when the body holds the player banner. Returns 2
         * when it holds "forbidden" or "Forbidden". Returns 0 when the main context is missing,
         * for any other body, and on the three caught exception types.
         */
        private int CheckIfVLCConnected( final String ip ) {
        	String 	res;

        	
        	if( ip == null || ip.length() == 0 ) {
        	    return 4;
           	}
         	if( mainContext == null ) {
     			return 0;
         	}

        	final String url = String.format( "%s", mainContext.baseAddress( ip ));

    		HttpResponse response;
    		try {
    			response = HTTPPoster.doPost( url, null);
    			if( response != null ) {
    			final	InputStream inputStream = response.getEntity().getContent();
    				// The whole body is read byte by byte into a growing buffer and decoded with
    				// the platform default charset.
    				final BufferedInputStream bis = new BufferedInputStream( inputStream, 200 );
    				final ByteArrayBuffer baf = new ByteArrayBuffer( 20 );
    		    
    				
    				while( true ) {
    					final int current = bis.read();
    					if( current == -1 ) break;
    					baf.append(( byte )current );
    				}
    				bis.close();
    				
    				res = new String( baf.toByteArray());	
    		    	        			
    		    	if( res.indexOf( "VLC media player" ) != -1)
    		    	{
    		    		// g_bLuaMode records whether a second marker string appears in the same
    		    		// page.
    		    		mainContext.g_bLuaMode = ( res.indexOf( "Lua Web Interface" ) != -1);
    		    		if( mainContext.g_bLuaMode )
    		    		{
    		    	 		Log.i( "*** bonjour ***", "LuaMode ON" );	
    		    		}
    		    		else
    		    		{
    		    		 	Log.i( "*** bonjour ***", "LuaMode OFF" );	
    		    		}
			    		// This preference makes the success report go out once per install. It is
			    		// committed before the report is sent, so a failed report is not retried.
			    		final SharedPreferences 	settings  			= getSharedPreferences( Preferences.NAME, Context.MODE_PRIVATE ); 
 			    		final boolean reportedSuccess = settings.getBoolean( Preferences.KEY_REPORTED_SUCCESS, false ); 
			    		if( !reportedSuccess )
			    		{
				    		final SharedPreferences.Editor editor   	= settings.edit();
				    		editor.putBoolean( Preferences.KEY_REPORTED_SUCCESS, true ); 
				    		editor.commit();  
				     		ReportConnectionSuccess();
			    		}
    		    		
    		    	    return 1;            	        			
    		    	}

    		    	if( res.indexOf( "forbidden" ) != -1 || res.indexOf( "Forbidden" ) != -1 ) {
    	    			return 2;
    		    	}
    		    			    	        			
    		    	
    			}
    		} catch (IllegalArgumentException e) {
    		} catch (final ClientProtocolException e) {
    		} catch (final IOException e) {
    		} 
    			
			return 0;
        }
        
        
        
        public void cancel() {
        }
}
    
    /**
     * Removes the pending results callback only when one is armed, then clears the start time.
     */
    private void StopAsyncBonjourWaitForResultsTimer() {
    	if( mAsyncBonjourWaitForResultsTimerStartTime != 0 )
    	{
    		mAsyncBonjourWaitForResultsTimerHandler.removeCallbacks( mAsyncBonjourWaitForResultsTimerTask );      
    		mAsyncBonjourWaitForResultsTimerStartTime	= 0;
    	}
   }
    
    /**
     * Restarting replaces any pending expiry, so only the latest delay counts.
     */
    private void StartAsyncBonjourWaitForResultsTimer( final long delay )
   {
  		StopAsyncBonjourWaitForResultsTimer();
		mAsyncBonjourWaitForResultsTimerStartTime 	= System.currentTimeMillis();
   		mAsyncBonjourWaitForResultsTimerHandler.removeCallbacks( mAsyncBonjourWaitForResultsTimerTask );
   		mAsyncBonjourWaitForResultsTimerHandler.postDelayed( mAsyncBonjourWaitForResultsTimerTask, delay );    	
   }
    
    
    private void StopWaitForNetThreadToLoadTimer() {
    	if( mWaitForNetThreadToLoadTimerStartTime != 0 )
    	{
        	mWaitForNetThreadToLoadTimerHandler.removeCallbacks( mWaitForNetThreadToLoadTimerTask );      
        	mWaitForNetThreadToLoadTimerStartTime	= 0;
    	}
   }
    
    private void StartWaitForNetThreadToLoadTimer( final long delay )
   {
  		StopWaitForNetThreadToLoadTimer();
		mWaitForNetThreadToLoadTimerStartTime 		= System.currentTimeMillis();
   		mWaitForNetThreadToLoadTimerHandler.removeCallbacks( mWaitForNetThreadToLoadTimerTask );
   		mWaitForNetThreadToLoadTimerHandler.postDelayed( mWaitForNetThreadToLoadTimerTask, delay );    	
   }
    
   /**
    * Also goes through StopPendingAsyncTasks, so every reschedule of the poll timer reaches the
    * pending SearchTask.
    */
   private void   StopPollingTimer() {
	   StopPendingAsyncTasks();
   	   if( mPollingTimerStartTime != 0 ) {
       	   mPollingTimerHandler.removeCallbacks( mPollingTimerTask );      
       	   mPollingTimerStartTime	= 0;
   	   }
  }
   
   /**
    * Does nothing once the service is inactive; otherwise replaces any pending poll with one due
    * after delay ms.
    */
   private   void ScheduleNextScanAndOrPolling( final long delay ) {
      	if( g_bActive ) {
      		StopPollingTimer();
      		if( mPollingTimerStartTime == 0 ) {
          		mPollingTimerStartTime 		= System.currentTimeMillis();
                mPollingTimerHandler.removeCallbacks( mPollingTimerTask );
                mPollingTimerHandler.postDelayed( mPollingTimerTask, delay );    		
      		}
      	} 
   }
   
    
   

    @Override
    public IBinder onBind(Intent intent) {
        return m_binder;
    } 

    /**
     * The binder exposes only triggerScan. It forces a fresh scan within 200 ms, or, with no
     * Wi-Fi, marks everything disconnected and shows the toast.
     */
    private final IService.Stub m_binder = new IService.Stub() {

		public void triggerScan() throws RemoteException {
			Log.i( "*** bonjour ***", "*** Trigger scan ***" );
				
        	if( !MyIsWifiConnected()) {
               	Log.i( "*** bonjour ***", "*** No WiFi ***" );
   				MarkAllComputersAsNotConnected( true );
        	} else {
	   	       	g_bDidNotHaveWiFiBefore	= false;
	   	       	mainContext.mNowScanning = true;
	   	       	// Cleared now so the list fills only from this scan's answers.
	   	       	mainContext.mFoundComputers.clear();
	       	   	UI_UPDATE_LISTENER.updateUI( 2 );
	   	        	
		        g_nCheckNewsAndBonjour 	= NEXT_POLL_CHECK_STATE_AND_BONJOUR;  
	
		        ScheduleNextScanAndOrPolling( 200 );	        
        	}			
		}
    };

    /**
     * An existing thread is told to quit before it is replaced. netThread stays null when the main
     * context is unset, and SendQuery then retries every second.
     */
    private void StartNetThread() {
    	
    	if( netThread != null ) {
    		Log.e( "*** vlc ***", "netThread should be null!" );
        	netThread.submitQuit();	
    	}
        if( mainContext != null ) 
        {
        	netThread = new NetThread( this );
    		netThread.start();
  
            mainContext.mFoundComputers.clear();
        }
    }

    private void StopNetThread() {
    	if( netThread == null ) {
    		Log.e( "*** vlc ***", "netThread should not be null!" );
    	} else {
        	netThread.submitQuit();
        	netThread = null;
    	}
    }
    
    private void StopPendingAsyncTasks() {
    	if( mSearchTask != null ) {
        	mSearchTask.cancel();
    	}
    }
    
    /**
     * g_bActive is cleared first so ScheduleNextScanAndOrPolling refuses to rearm. Then every
     * timer and the network thread are stopped.
     */
    private void _shutdownService() {
    	
    	g_bActive  	= false;

    	StopPendingAsyncTasks();
    	StopPollingTimer();
    	StopWaitForNetThreadToLoadTimer();
		StopAsyncBonjourWaitForResultsTimer();
		StopNetThread();
    }

    /**
     * The network thread starts before the first poll, which is posted 200 ms later in the
     * scan-and-poll state.
     */
    private void _startService() {

    	StartNetThread();
    	
    	g_bActive  					= true;
		g_nScanCounter				= 0;
		
		g_nCheckNewsAndBonjour		= NEXT_POLL_CHECK_STATE_AND_BONJOUR;
		ScheduleNextScanAndOrPolling( 200 );
    }
   
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	_startService();
    	
    	Log.i( "*** bonjour ***", "MyService created" );
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
    	super.onStart(intent, startId);
    	Log.i( "*** bonjour ***", "MyService started" );
    }

    @Override
   public void onDestroy() {
    	super.onDestroy();
    	_shutdownService();	
    	
    	Log.i( "*** bonjour ***", "MyService destroyed" );
    }

	 /**
	  * Static listener shared with the UI; HandlePolling waits while it is null.
	  */
	 static public  ServiceUpdateUIListener UI_UPDATE_LISTENER = null;

	/**
	 * Creates a new SearchTask on each post, since an AsyncTask instance can execute only once.
	 */
	private Runnable runnable = new Runnable() {
    	public void run() {
    		mSearchTask 			= new SearchTask();
            mSearchTask.mMainContext= myCtx;
        	mSearchTask.execute( "??" );
    	}
    };
    
    
	 
	 
	   /**
	    * Fires once the wait for netThread is over and tries SendQuery again.
	    */
	   private Runnable 	mWaitForNetThreadToLoadTimerTask = new Runnable() {
	    	public void run() {

	    		StopWaitForNetThreadToLoadTimer();  
	    		SendQuery();
	    	}
	    };

	   /**
	    * On expiry of the results timer, this sends the next query. When none remain it ends the
	    * scan: it clears mNowScanning, restores the section title, and refreshes with updateUI(2)
	    * if the found list differs from mScannedComputers or updateUI(1) if not. Then it polls
	    * state.
	    */
	   private Runnable 	mAsyncBonjourWaitForResultsTimerTask = new Runnable() {
	    	public void run() {
              StopAsyncBonjourWaitForResultsTimer();
	    		if( !SendQuery()) {
	              	Log.i( "*** bonjour ***", "dbg: Bonjour - aparently there's no more responses to wait for..." );
	    		  	mainContext.mNowScanning = false;
	    		  	SetBonjourSectionTitle( getString( R.string.found_computers ));
        					
	  
	    			if( !mainContext.mFoundComputers.equals( mainContext.mScannedComputers )) {
     		          	Log.i( "*** bonjour ***",  "dbg: *** Update bonjour computers ***" );
	    				UI_UPDATE_LISTENER.updateUI( 2 );
	    			} else {
	    				UI_UPDATE_LISTENER.updateUI( 1 );
	    			}
	    			StartDeviceStatePolling();	    			
	    		}
	    	}
	    };
	    
	   /**
	    * The timer is stopped first so its start time is zero before HandlePolling reschedules.
	    */
	   private Runnable 	mPollingTimerTask = new Runnable() {
	    	public void run() {
	    		
	    		StopPollingTimer();
	    		HandlePolling();
	    	}
	    };
    
    
    /**
     * The cast requires ctx to be a main instance.
     */
    public static void SetMainContext( Context ctx ) {
    	mainContext = ( main )ctx;
    }

	 
	public static void  setUpdateListener( ServiceUpdateUIListener listener )
    {
        BackgroundService.UI_UPDATE_LISTENER = listener;
    }
}
