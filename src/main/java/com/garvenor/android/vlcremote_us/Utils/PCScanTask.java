package com.garvenor.android.vlcremote_us.Utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Listeners.SearchListener;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * One sweep of the device's Wi-Fi /24 network: asks each host for the player's web interface on
 * its default port, through the scanning queue, and reports every host whose web server answers.
 */
public class PCScanTask {
    private final Context context;

    public PCScanTask(Context context) {
        this.context = context;
    }

    public void runSearch() {
        int ip = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return;
        }
        String network = String.format("%d.%d.%d.", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff);
        for (int host = 1; host < 255; host++) {
            final String address = network + host;
            final ComputerEntry computer = new ComputerEntry(address, new String[]{address});
            Volley.checkVLCConnection(context, computer, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    report(computer, address);
                }

                @Override
                public void onError(VolleyError error) {
                    if (error.networkResponse != null) {
                        report(computer, address);
                    }
                }
            });
        }
    }

    private void report(ComputerEntry computer, String address) {
        SearchListener listener = PCSearcher.getSearcher(context).getListener();
        if (listener != null) {
            try {
                listener.onComputerFound(computer, "_http._tcp", new Inet4Address[]{(Inet4Address) InetAddress.getByName(address)});
            } catch (UnknownHostException ignored) {
            }
        }
    }
}
