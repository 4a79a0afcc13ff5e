package com.garvenor.android.vlcremote_us.Utils;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * A string request that signs in to the player's web interface with HTTP Basic auth: an empty
 * user name and the password.
 */
public class StringAuthRequest extends StringRequest {
    /**
     * Public so callers can set it per computer. When null, no Authorization header is sent.
     */
    public String password = ComputerEntry.DEFAULT_PASSWORD;
    /**
     * Volley's queue dispatches higher-priority requests first; this starts at NORMAL.
     */
    private Priority priority = Priority.NORMAL;

    public StringAuthRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built fresh on each call, holding only the auth header.
        Map<String, String> headers = new HashMap<>();
        if (password != null) {
            headers.put("Authorization", basicAuth(password));
        }
        return headers;
    }

    /** The Authorization header's value for the player: an empty user name and the password. */
    public static String basicAuth(String password) {
        // The credential is ":" plus the password; for "abc" that is ":abc". NO_WRAP keeps the
        // Base64 on one line, since a line break would split the header.
        return "Basic " + Base64.encodeToString((":" + password).getBytes(), Base64.NO_WRAP);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
