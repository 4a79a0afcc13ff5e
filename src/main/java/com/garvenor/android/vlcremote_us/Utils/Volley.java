/*
 * Sends HTTP GET requests through Volley, both to a VLC HTTP interface and to several web
 * endpoints, and hands each response body or error to an optional ResponseListener. Two request
 * queues are kept in static fields and created on first use: one for ordinary queries and one for
 * connection checks, which callers can pause and resume on their own. VLC calls build their URL
 * from a ComputerEntry's base address plus a requests path and attach its password. The overloads
 * without a computer use the PC cached in Prefs and send nothing if none is cached.
 */
package com.garvenor.android.vlcremote_us.Utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Activities.ActivitySuper;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Prefs;

import timber.log.Timber;

/**
 * Utility class containing static methods for making Volley requests and handling their responses
 */

public class Volley {
    private static final String URL_NEWS_PAID = "https://blog.remote-vendor.example/category/android/vlc-android/feed/json";
    private static final String URL_NEWS_FREE = "https://blog.remote-vendor.example/category/android/vlc-free-android/feed/json";
    /**
     * Shared by both queryAsync overloads; created on first use and never cleared afterwards.
     */
    private static RequestQueue mRequestQueue = null;
    /**
     * Kept apart from the main queue so connection checks can be paused with
     * stopScanningRequestQueue without holding up normal queries.
     */
    private static RequestQueue mScanningRequestQueue = null;

    private static RequestQueue getRequestQueue(final Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context, new OkHttp3Stack());
        }
        return mRequestQueue;
    }

    private static RequestQueue getScanningRequestQueue(final Context context) {
        if (mScanningRequestQueue == null) {
            mScanningRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context, new OkHttp3Stack());
        }
        return mScanningRequestQueue;
    }


    /**
     * Does nothing until the first scan has created the queue. Requests added while it is stopped
     * wait until startScanningRequestQueue runs.
     */
    public static void stopScanningRequestQueue() {
        if (mScanningRequestQueue != null) {
            mScanningRequestQueue.stop();
        }
    }

    /**
     * Not needed after first creation, because Volley's newRequestQueue starts the queue it
     * returns.
     */
    public static void startScanningRequestQueue() {
        if (mScanningRequestQueue != null) {
            mScanningRequestQueue.start();
        }
    }

    /**
     * Used only by scan. A null password leaves the request's password field as it was.
     */
    private static StringAuthRequest makeRequest(final String url, final String password, final ResponseListener listener, int timeout) {
        StringAuthRequest request = new StringAuthRequest(Request.Method.GET, url,
                response -> {
                    if (listener != null)
                        listener.onSuccess(response);
                },
                error -> {
                    if (listener != null)
                        listener.onError(error);
                });
        if (password != null)
            request.password = password;
        // Arguments are timeout in milliseconds, zero retries and a backoff multiplier that has no
        // effect without retries, so a timeout fails once.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        return request;
    }

    private static void scan(Context context, final String baseAddress, final String password, final ResponseListener listener) {
        // An empty address sends nothing and never calls the listener, so a caller waiting for a
        // callback gets none.
        if (!baseAddress.isEmpty()) {
            // 8000 ms timeout for a connection check.
            StringAuthRequest request = makeRequest(baseAddress, password, listener, 8000);
            getScanningRequestQueue(context).add(request);
        }
    }

    /**
     * Overload for plain web URLs: no password is attached, and the listener gets the raw response
     * string.
     */
    private static void queryAsync(Context context, final String url, final ResponseListener listener, boolean longTimeout) {
        if (!url.isEmpty()) {
            Timber.d("queryAsync: " + url);

            StringAuthRequest request = new StringAuthRequest(Request.Method.GET, url,
                    response -> {
                        if (listener != null)
                            listener.onSuccess(response);
                    },
                    error -> {
                        if (listener != null)
                            listener.onError(error);
                    });
            // 20000 ms when longTimeout is true (the setup request), 2000 ms otherwise.
            request.setRetryPolicy(new DefaultRetryPolicy(longTimeout ? 20000 : 2000, 0, 1.0f));
            getRequestQueue(context).add(request);
        }
    }

    /**
     * Overload for VLC calls. Unlike scan, it always assigns the password, even null. It runs at
     * low priority on the main queue, so Volley dispatches higher-priority requests that are
     * already queued first.
     */
    private static void queryAsync(Context context, final String baseAddress,final String password, final ResponseListener listener) {
        if (!baseAddress.isEmpty()) {
            Timber.d("queryAsync: " + baseAddress);

            StringAuthRequest request = new StringAuthRequest(Request.Method.GET, baseAddress,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (listener != null)
                                listener.onSuccess(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (listener != null)
                                listener.onError(error);
                        }
                    });
            request.password = password;
            request.setPriority(Request.Priority.LOW);
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
            getRequestQueue(context).add(request);
        }
    }

    //VLC API helper methods

    public static void checkVLCConnection (Context context, ComputerEntry computer, ResponseListener listener) {
        // Goes through the scanning queue, so stopping that queue also holds this check.
        scan(context, computer.baseAddress(), computer.getPassword(), listener);
    }


    //Website API helper methods

    public static void checkPairing (Context context, String otp, ResponseListener listener) {
        queryAsync(context, String.format("https://pair.remote-vendor.example/pair/find?app=vlcRemote&format=json&passcode=%s", otp), listener, false);
    }

    public static void requestSetupInstructions (Context context, String uuid, String email, int subscribed, ResponseListener listener) {
        // The application value becomes "vlc-android-paid" or "vlc-android-free" depending on
        // ActivitySuper.isPaid(). That value and the email are URI-encoded before they go into the
        // query string.
        queryAsync(context,
                String.format("https://setuphelp.remote-vendor.example/setup_request/create?application=%s&udid=%s&email=%s&subscribe=%d",
                        Uri.encode("vlc-android" + (ActivitySuper.isPaid() ? "-paid":"-free")), uuid, Uri.encode(email), subscribed),
                listener, true);
    }

    public static void checkInternetConnection (Context context, ResponseListener listener) {
        // Any successful response counts as being online. The short 2000 ms timeout reports a
        // failure quickly.
        queryAsync(context, "https://google.com/", listener, false);
    }

    public static void getNews (Context context, boolean paid, ResponseListener listener) {
        queryAsync(context, paid ? URL_NEWS_PAID : URL_NEWS_FREE, listener, false);
    }


    //Command syntax - /requests/status.json?command=pl_next

    public static void getVLCStateAsync (Context context, ComputerEntry computer, ResponseListener listener) {
        // The path is added straight after the base address with no separator, so the base address
        // is expected to end in a slash.
        queryAsync(context, String.format("%srequests/status.json", computer.baseAddress()), computer.getPassword(), listener);
    }

    public static void getVLCStateAsync (Context context, ResponseListener listener) {
        ComputerEntry computer = Prefs.getCachedPC(context);
        if (computer != null)
            queryAsync(context, String.format("%srequests/status.json", computer.baseAddress()), computer.getPassword(), listener);
    }

    public static void getVLCPlaylistAsync (Context context, ComputerEntry computer, ResponseListener listener) {
        queryAsync(context, String.format("%srequests/playlist.json", computer.baseAddress()), computer.getPassword(), listener);
    }

    public static void getVLCBrowseAsync (Context context, String dir, ComputerEntry computer, ResponseListener listener) {
        String url;

        // A null or empty dir asks for the "~" uri. Otherwise the whole path is encoded, so "/a b"
        // becomes "%2Fa%20b".
        if (dir != null && !dir.isEmpty())
            url = String.format("%srequests/browse.json?uri=%s", computer.baseAddress(), Uri.encode(dir));
        else
            url = String.format("%srequests/browse.json?uri=~", computer.baseAddress());

        Timber.d("Browse url = " + url);
        queryAsync(context, url, computer.getPassword(), listener);
    }

    /**
     * The listener is null here, so the result and any error are dropped.
     */
    public static void sendCommand (Context context, String command) {
        sendCommand(context, command, null);
    }

    /**
     * The command is a path with its query, for example "requests/status.json?command=pl_next". It
     * is appended to the cached PC's base address, and nothing is sent if no PC is cached.
     */
    public static void sendCommand (Context context, String command, ResponseListener listener) {
        ComputerEntry computer = Prefs.getCachedPC(context);

        if (computer != null)
            queryAsync(context, String.format("%s%s", computer.baseAddress(), command), computer.getPassword(), listener);
    }
}
