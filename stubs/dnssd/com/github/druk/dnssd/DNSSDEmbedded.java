// Stand-in for the unserved com.github.druk.dnssd library (see README). It hands the browse on to
// JmDNS, bound to the device's Wi-Fi address (none: the browse fails at once). Browsing
// "_services._dns-sd._udp." lists the service types on the network, reported as the DNS-SD
// meta-query does: a type "_http._tcp.local." comes as serviceName "_http", regType "_tcp.local.".
package com.github.druk.dnssd;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceTypeListener;

public class DNSSDEmbedded {
    private final Context context;

    public DNSSDEmbedded(Context context) {
        this.context = context;
    }

    public DNSSDService browse(String regType, BrowseListener listener) {
        int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        final JmDNS[] jmdns = new JmDNS[1];
        final DNSSDService service = () -> new Thread(() -> {
            try {
                if (jmdns[0] != null) jmdns[0].close();
            } catch (IOException ignored) {
            }
        }).start();
        if (ip == 0) {
            listener.operationFailed(service, -1);
            return service;
        }
        new Thread(() -> {
            try {
                jmdns[0] = JmDNS.create(InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)}));
                jmdns[0].addServiceTypeListener(new ServiceTypeListener() {
                    @Override
                    public void serviceTypeAdded(ServiceEvent event) {
                        String type = event.getType();
                        int dot = type.indexOf('.');
                        // Here flags and ifIndex are 0, the domain is empty and serviceLost is
                        // never called, unlike the library, which reports all of these.
                        listener.serviceFound(service, 0, 0, type.substring(0, dot), type.substring(dot + 1), "");
                    }

                    @Override
                    public void subTypeForServiceTypeAdded(ServiceEvent event) {
                    }
                });
            } catch (IOException e) {
                listener.operationFailed(service, -1);
            }
        }).start();
        return service;
    }
}
