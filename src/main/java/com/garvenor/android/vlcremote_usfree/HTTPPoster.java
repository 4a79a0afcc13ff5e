/*
 * Sends one HTTP POST with optional form fields and returns the raw response, using a new client
 * with short connect and read timeouts on every call. The caller gets the response unread and is
 * responsible for consuming its entity.
 */
package com.garvenor.android.vlcremote_usfree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HTTPPoster
{
	public static HttpResponse doPost(String url, Map<String,String> kvPairs)
		throws ClientProtocolException, IOException, IllegalArgumentException 
	{
		// A null or empty url returns null without touching the network, so callers must check for
		// null as well as catch exceptions.
		if ((url == null) || (url.length() == 0))
		{
			return(null);
		}
		
		HttpResponse response = null;
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 500;
		// At 500 ms to connect and 750 ms to wait for data, an unreachable or slow host fails
		// within about a second with an IOException instead of hanging.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 750;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(url);
		
		// With a null or empty map the POST is sent with no body.
		if((kvPairs != null) && (!kvPairs.isEmpty()))
		{
			String k, v;
			List <NameValuePair> nvps = new ArrayList <NameValuePair>(kvPairs.size());
			Iterator <String> itKeys = kvPairs.keySet().iterator();
			while(itKeys.hasNext())
			{
				k = itKeys.next();
				v = kvPairs.get(k);
				nvps.add(new BasicNameValuePair(k, v));
			}
			// The pairs are form-encoded in the map's iteration order, so a map holding key a with
			// value 1 2 becomes the body a=1+2.
			httppost.setEntity(new UrlEncodedFormEntity(nvps));
		}
		
		// Blocks the calling thread until a response arrives or a timeout or protocol error is
		// thrown.
		response = httpclient.execute(httppost);
		return(response);
	}
}
