/*
 * Probes each address from 1 to 254 of the device's Wi-Fi /24 subnet with one connection check,
 * and passes each host that answers to the listener of the shared PCSearcher. Nothing is sent when
 * there is no Wi-Fi address. Results arrive through the check's callbacks, and the listener is
 * looked up again at each report.
 */
package com.garvenor.android.vlcremote_us.Utils;

import android.content.Context;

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
        String ip = Utility.getWifiAddress(context);
        if (ip == null) {
            return;
        }
        String network = ip.substring(0, ip.lastIndexOf('.') + 1);
        // 0 and 255, the network and broadcast addresses of a /24, are skipped.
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
                    // An error that carries a networkResponse means a web server sent back an HTTP
                    // status, such as a refused password, so the host still counts. Timeouts and
                    // refused connections carry none.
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
                // A dotted numeric string is parsed without a name lookup, so the cast to
                // Inet4Address holds.
                listener.onComputerFound(computer, "_http._tcp", new Inet4Address[]{(Inet4Address) InetAddress.getByName(address)});
            } catch (UnknownHostException ignored) {
            }
        }
    }
}
