package com.garvenor.android.vlcremote_us.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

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
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    public static String getAdressMacByInterface() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (networkInterface.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder address = new StringBuilder();
                    for (byte b : mac) {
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
