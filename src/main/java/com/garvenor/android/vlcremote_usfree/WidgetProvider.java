/*
 * Draws a home-screen widget that remote-controls a VLC server and turns taps into HTTP requests
 * to that server. onUpdate reads the static state that WidgetService exposes (running flag, state
 * text, file name, playlist size), chooses the skin, the play or pause icon and the caption, and
 * wires each control to a broadcast back to this class. onReceive sends those broadcasts to
 * onHandleAction, which posts a command to the cached computer on a background thread and then
 * asks the service to poll again. Stop and play/pause decisions are made from the static
 * g_szLastState, not from the service.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.Activities.ActivityMain;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.StringAuthRequest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.RemoteViews;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WidgetProvider extends AppWidgetProvider 
{
	private static final String LOG_TAG = "*** vlc ***";

	// our own URI Scheme
	public static final String URI_SCHEME = "vlc_widget";

	// 'globals'
	public static String g_szLastState = "";

	//---------------------------------------------------------------------------------------------
	public void AskForWidgetStatePolling(Context context)
	{
		// Starting an already running service delivers this intent to it again, so this call both
		// starts the service and asks a running one to poll the VLC state now.
		Intent i = new Intent(context, WidgetService.class);
		i.putExtra("screen_state", WidgetService.CALLED_CAUSE_SCREEN_ON);
		context.startService(i);
	}
	//---------------------------------------------------------------------------------------------
	public void onHandleAction(Context context, int appWidgetId, Uri inData) 
	{
		String cmd = inData.toString();
		int len = cmd.length();
		char command = cmd.charAt(len - 1);

		switch(command) 
		{
			case '0': HandlePrevNextSong(context, false); break;
	
			case '1': HandleStopPlay(context); break;
	
			case '2': HandlePlayPause(context); break;
	
			case '3': HandlePrevNextSong(context, true); break;
	
			// Command 9 comes from a tap on the caption text rather than on a button.
			case '9': 
			{ 
				// if the service reports the widget as asleep, just request the VLC state again
				// to wake it up - otherwise launch the app
				if(WidgetService.mServiceOn)
				{
					String state = WidgetService.GetState();
					if(state.equalsIgnoreCase(context.getString(R.string.widget_asleep)))
					{
						// just request the VLC polling
						AskForWidgetStatePolling(context);		
						// Returns here so the asleep case asks for one poll and skips the poll at
						// the end of the method.
						return;
					}
				}
				LaunchVLC(context); 
			} break;
	
		}
		
		// Reached after every command, and also for an unknown character, so the widget shows the
		// new server state soon after a tap.
		AskForWidgetStatePolling(context);
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onEnabled(Context context)
	{
		Log.i(LOG_TAG, "onEnabled()");
		super.onEnabled(context);
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// When the service is not running, state stays null, so each widget shows the play icon
		// and an empty caption.
		String state = null;
		String song = null;
		int totSongs = 0;

		// if service not running ?
		if(!WidgetService.mServiceOn)
		{
			state = null;
			song = null;
		}
		else
		{
			// service is running.
			state = WidgetService.GetState();
			song = WidgetService.GetFilename();
			totSongs = WidgetService.GetPlaylistSize();
		}

		for (int appWidgetId : appWidgetIds)
		{
			// define a new remote view that will control button maps
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
			boolean bButtonsStateChanged = false;

			// determine resource skin
			String skinName = Prefs.getWidgetSkin(context);
			// When the skin name matches neither option, the background from the layout is left
			// unchanged.
			if(skinName.equalsIgnoreCase(context.getString(R.string.black)))
				remoteView.setImageViewResource(R.id.image, R.drawable.bg1);
			if(skinName.equalsIgnoreCase(context.getString(R.string.transparent)))
				remoteView.setImageViewResource(R.id.image, R.drawable.bg2);

			// Buttons get click intents only when a state is known; otherwise only the caption
			// gets one, further down. imgPlay and imgPause both send command 2, since only one of
			// them is visible at a time.
			if(state != null && state.length() != 0)			
			{
				// for each widget, each 'button' state, if controls/buttons defined at all
				SetButton(context, remoteView, R.id.imgPrevSong, 0, appWidgetId);
				SetButton(context, remoteView, R.id.imgStopPlay, 1, appWidgetId);
				SetButton(context, remoteView, R.id.imgPlay, 2, appWidgetId);
				SetButton(context, remoteView, R.id.imgPause, 2, appWidgetId);
				SetButton(context, remoteView, R.id.imgNextSong, 3, appWidgetId);
			
				// set proper visibility for play-pause button
				if(state.equalsIgnoreCase("stop") || state.equalsIgnoreCase("stopped"))
				{
					remoteView.setViewVisibility(R.id.imgPause, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.imgPlay, View.VISIBLE);
					bButtonsStateChanged = true;
				}
				if(state.equalsIgnoreCase("playing"))
				{
					remoteView.setViewVisibility(R.id.imgPlay, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.imgPause, View.VISIBLE);
					bButtonsStateChanged = true;
				}
				if(state.equalsIgnoreCase("paused"))
				{
					remoteView.setViewVisibility(R.id.imgPause, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.imgPlay, View.VISIBLE);
					bButtonsStateChanged = true;
				}
			}
			else
			{
				// something else - like handshake error - make sure play button is visible
				remoteView.setViewVisibility(R.id.imgPause, View.INVISIBLE);
				remoteView.setViewVisibility(R.id.imgPlay, View.VISIBLE);
				bButtonsStateChanged = true;
			}
						
			// set generic default to play if it wasnt set above
			if(!bButtonsStateChanged)
			{
				remoteView.setViewVisibility(R.id.imgPause, View.INVISIBLE);
				remoteView.setViewVisibility(R.id.imgPlay, View.VISIBLE);
			}

			if(state != null && state.length() != 0)
			{
				// something where set, so display a proper message next to buttons
				if(state.equalsIgnoreCase(context.getString(R.string.no_client_selected)))
				{
					// For the no-client state the caption shows whatever GetFilename returned.
					remoteView.setTextViewText(R.id.txtSong, song);
				}
				else if(state.equalsIgnoreCase(context.getString(R.string.not_connected)))
				{
					remoteView.setTextViewText(R.id.txtSong, context.getString(R.string.cant_find_vlc));
				}
				else
				{	
					if(state.equalsIgnoreCase(context.getString(R.string.widget_asleep)))
						remoteView.setTextViewText(R.id.txtSong, context.getString(R.string.tap_here_to_awake));
					else
					{	
						// might be something else - make sure there are songs
						if(song == null || song.length() == 0 || totSongs == 0)
							remoteView.setTextViewText(R.id.txtSong, context.getString(R.string.no_songs_to_play));
						else
							remoteView.setTextViewText(R.id.txtSong, song);
					}
				}
			}
			else
			{
				// display nothing, currently unknown state...
				remoteView.setTextViewText(R.id.txtSong, "");
			}

			// make the text clickable as well (command 9)
			SetButton(context, remoteView, R.id.txtSong, 9, appWidgetId);

			// update this widget
			appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		}


		// in any case, whether screen on, off, etc, make sure service is running (or starting up)
		if(!WidgetService.mServiceOn)
		{
			Log.i(LOG_TAG, "Start service ?...");
			// reset service states.
			WidgetService.mPrevState = ""; 
			WidgetService.mPrevPlaylistSize = -1;
			context.startService(new Intent(context, WidgetService.class));
		}
	}
	//-----------------------------------------------------------------------------
	private PendingIntent makeControlPendingIntent(Context context, int command, int appWidgetId)
	{
		Intent active = new Intent(context, WidgetProvider.class);
		// This action is a plain string literal, not an AppWidgetManager constant, and onReceive
		// matches the same literal.
		active.setAction("AppWidgetManager.ACTION_APPWIDGET_CONTROL");
		active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Every PendingIntent uses request code 0, so the data URI is what keeps one widget's
		// buttons apart from another's. Intents that differ only in extras count as equal, and
		// FLAG_UPDATE_CURRENT would overwrite the earlier one's extras.
		Uri data = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/#" + String.valueOf(command)), String.valueOf(appWidgetId));
		active.setData(data);
		return(PendingIntent.getBroadcast(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
	//-----------------------------------------------------------------------------
	private void SetButton(Context context, RemoteViews remoteView, int id, int command, int appWidgetId)
	{
		PendingIntent pendingIntent = makeControlPendingIntent(context, command, appWidgetId);
		remoteView.setOnClickPendingIntent(id, pendingIntent);
	}
	//-----------------------------------------------------------------------------
	@Override 
	public void onDeleted (Context context, int[] appWidgetIds)
	{
		Log.i(LOG_TAG, "onDelete()");

		for (int appWidgetId : appWidgetIds) 
		{
			// AlarmManager.cancel only removes an alarm whose PendingIntent was built from an
			// equal intent, so this rebuilds the same action and data URI for each deleted id.
			Intent widgetUpdate = new Intent();
			widgetUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			widgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			widgetUpdate.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(appWidgetId)));
			PendingIntent newPending = PendingIntent.getBroadcast(context, 0, widgetUpdate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarms.cancel(newPending);
		} 

		super.onDeleted(context, appWidgetIds);		

		// shut down service as well, once no widget is left
		if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class)).length == 0)
			context.stopService(new Intent(context, WidgetService.class));		
	}
	//-----------------------------------------------------------------------------
	@Override 
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// This literal is a custom action that redraws all widgets of this provider, separate from
		// the real update constant handled further down.
		if(action.equalsIgnoreCase("AppWidgetManager.ACTION_APPWIDGET_UPDATE"))
		{
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, WidgetProvider.class);
			onUpdate(context, mgr, mgr.getAppWidgetIds(cn));
		} 
		else
		{
			if(action.equalsIgnoreCase("AppWidgetManager.ACTION_APPWIDGET_CONTROL"))
			{
				int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) 
				{
					onHandleAction(context, appWidgetId, intent.getData());
				}
			}
			else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) 
			{
				// A deleted broadcast with no widget id gives INVALID_APPWIDGET_ID and is ignored.
				int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
				if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) 
				{
					onDeleted(context, new int[] { appWidgetId });
				}
			}
			else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
			{
				super.onReceive(context, intent);
			} 
			else 
			{
				super.onReceive(context, intent);
			}
		}
	}

	public boolean ScreenIsLandscape(Context ctx)
	{
		// display rotated by 90 degrees
		int ori = ((Activity) ctx).getWindow().getWindowManager().getDefaultDisplay().getOrientation();
		return(ori == Surface.ROTATION_90);
	}

	private void HandleStopPlay(Context context)
	{
		// Stop is sent only while playing or paused; for a stopped, empty or other state the tap
		// does nothing.
		if(g_szLastState != null)
		{
			if(g_szLastState.equalsIgnoreCase("playing"))
				SendCommand(context, "requests/status.xml?command=pl_stop");
			else
			if(g_szLastState.equalsIgnoreCase("paused"))
				SendCommand(context, "requests/status.xml?command=pl_stop");			
		}
	}

	private void HandlePlayPause(Context context)
	{
		if(g_szLastState != null)
		{
			// toggle play/pause - based just on currently displayed state 
			if(g_szLastState.equalsIgnoreCase("stop") || g_szLastState.equalsIgnoreCase("stopped"))
				SendCommand(context, "requests/status.xml?command=pl_play");				
			else
			if(g_szLastState.equalsIgnoreCase("playing"))
				SendCommand(context, "requests/status.xml?command=pl_pause");				
			else
			if(g_szLastState.equalsIgnoreCase("paused"))
				SendCommand(context, "requests/status.xml?command=pl_pause");			
		}
	}

	private void HandlePrevNextSong(Context context, boolean bNext)
	{	
		if(bNext)
			SendCommand(context, "requests/status.xml?command=pl_next");
		else
			SendCommand(context, "requests/status.xml?command=pl_previous");
	}

	private void SendCommand(Context context, String cmd)
	{
		// get the machine we run last command 
		ComputerEntry computer = Prefs.getCachedPC(context);
		// With no cached computer, or an empty address, the command is dropped without contacting
		// anything.
		if(computer == null || computer.getAddress().length() == 0)
		{
			Log.i(LOG_TAG, "Cant send command - no target defined");
			return;
		}

		String myurl = String.format("%s%s", baseAddress(computer.getAddress()), cmd);
		Log.i(LOG_TAG, String.format("dbg: URL=%s", myurl));

		// Create a new HttpClient and Post Header
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 1000;
		// The short timeouts make an unreachable server fail within a couple of seconds, not hang
		// the background thread.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout in milliseconds - shouldn't take long...
		int timeoutSocket = 1500;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost request = new HttpPost(myurl);
		// The Basic auth header is built from the stored password alone.
		request.setHeader("Authorization", StringAuthRequest.basicAuth(computer.getPassword()));

		// onReceive runs on the main thread, where no network call may be made
		new Thread(() -> {
		try 
		{
			// Execute HTTP Post Request
			client.execute(request);
		} 
		catch(Exception e) 
		{
			Log.i(LOG_TAG, "dbg: error in SendCommand");
		}			
		finally
		{
			// The connection manager is shut down whether execute succeeded or threw. The response
			// body is never read.
			client.getConnectionManager().shutdown();
		}
		}).start();
	}

	public String baseAddress(String hostAddress)
	{
		// first, determine if host address has port specified or not
		boolean portSpecified = false;

		// The last ':' or ']' in the address decides. "mypc:9090" ends with a colon, so it counts
		// as having a port. "[::1]" ends with ']', so it does not, and gets :8080. "[::1]:9090"
		// counts as having a port.
		for(int i=0; i<hostAddress.length(); ++i)
		{
			if(hostAddress.charAt(i) == ']')
				portSpecified = false;
			else
				if(hostAddress.charAt(i) == ':')
					portSpecified = true;
		}

		String result;

		if(portSpecified)
			result = String.format("http://%s/", hostAddress);
		else
			result = String.format("http://%s:8080/", hostAddress);

		return(result);
	}


	//-----------------------------------------------------------------------------
	public static void LaunchVLC(Context ctx)
	{
		// start the app from the scratch
		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The explicit component makes sure ActivityMain opens no matter which activities claim
		// the launcher action.
		ComponentName component = new ComponentName(ctx, ActivityMain.class);
		myIntent.setComponent(component);

		// remember the last used computer as the one to open
		if(WidgetService.mServiceOn)
		{
			// do not request another server state; yet we rely on state from the service
			String state = WidgetService.GetState();
			// The last-used computer is copied to the open keys only when the service state
			// suggests a server was reached. Otherwise those keys keep their previous values.
			if(state != null && state.length() > 0 && 
					!state.equalsIgnoreCase(ctx.getString(R.string.no_client_selected)) &&
					!state.equalsIgnoreCase(ctx.getString(R.string.not_connected)) &&
					!state.equalsIgnoreCase(ctx.getString(R.string.cant_find_vlc)))
			{
				final SharedPreferences settings = ctx.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE);

				String address = settings.getString(Preferences.KEY_LAST_USED_COMPUTER_IP, "");
				String name = settings.getString(Preferences.KEY_LAST_USED_COMPUTER_NAME, "");

				if(address.length() > 0)
				{
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(Preferences.KEY_OPEN_COMPUTER_IP, address);
					editor.putString(Preferences.KEY_OPEN_COMPUTER_NAME, name);
					// commit writes to storage synchronously, so the values are saved before
					// startActivity runs below.
					editor.commit();
				}
			}
		}

		// FLAG_ACTIVITY_NEW_TASK is set above because ctx here is not an Activity when this is
		// called from the widget's broadcast.
		ctx.startActivity(myIntent);
	}

}
