/*
 * Static helpers that read the app's version name, the Wi-Fi IPv4 address and the Wi-Fi
 * interface's hardware address. They fall back to "" or null when the value is missing.
 */
package com.garvenor.android.vlcremote_us.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Small device facts for the settings and setup screens.
 */
public class Utility {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager doesn't know this app's own package; "" then
            // stands for an unknown version.
            return "";
        }
    }

    /**
     * The device's Wi-Fi IPv4 address as "192.0.2.7", or null when it has none.
     */
    public static String getWifiAddress(Context context) {
        int ip = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return ip == 0 ? null : String.format("%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    public static String getAdressMacByInterface() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Only the first interface named wlan0, matched in any case, that has a hardware
                // address is used.
                if (networkInterface.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder address = new StringBuilder();
                    for (byte b : mac) {
                        // %02x prints a Byte unsigned, so (byte) -86 becomes "aa". A colon goes
                        // before every byte except the first.
                        address.append(address.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return address.toString();
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }
}
