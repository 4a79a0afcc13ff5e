package com.garvenor.android.vlcremote_us.Listeners;

import com.android.volley.VolleyError;

/**
 * Callback for string responses from Volley requests.
 */
public interface ResponseListener {
	
	/**
	 * Gets called when a request succeeds.
	 * @param response The response
	 */
	void onSuccess(String response);
	
	/**
	 * Gets called when a request fails.
	 * @param error The thrown error
	 */
	void onError(VolleyError error);
}
