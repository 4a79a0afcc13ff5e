/*
 * Runs each Volley request through OkHttp and turns OkHttp's reply into Volley's HttpResponse. For
 * every call it derives a client from the one shared client, using the request's timeout as both
 * the connect and the read limit. It copies the URL, headers, method and body into an OkHttp
 * request and executes it synchronously on the calling thread. It then hands back the status, the
 * headers and the unread body stream.
 */
package com.garvenor.android.vlcremote_us.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Volley's HTTP stack, handing each request on to OkHttp.
 */
public class OkHttp3Stack extends BaseHttpStack {
    /**
     * Indexed by Volley's Request.Method constants, from GET = 0 to PATCH = 7, so the order must
     * match them.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // newBuilder shares the connection pool and dispatcher of client, so only the timeouts
        // differ from one call to the next.
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // header() replaces an earlier value of the same name, so additionalHeaders win over the
        // request's own headers.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // Volley's deprecated GET-or-POST value -1 is clamped to 0, which picks GET.
        builder.method(METHODS[Math.max(request.getMethod(), 0)],
                body == null ? null : RequestBody.create(body, MediaType.parse(request.getBodyContentType())));
        Response response = timed.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                headers.add(new Header(name, value));
            }
        }
        // OkHttp reports a contentLength of -1 when it doesn't know the length, and that value is
        // passed on. The stream stays open for Volley to read.
        return new HttpResponse(response.code(), headers, (int) response.body().contentLength(), response.body().byteStream());
    }
}
