package com.garvenor.android.vlcremote_us.Utils;

import android.net.Uri;

import com.garvenor.android.vlcremote_us.Models.Player.Directory;

/**
 * Helpers for the URIs of the player's browse answers ("file:///home/me/Music", "file:///c:/..",
 * "file://~").
 */
public class BrowseUtils {

    /**
     * The last part of a URI or path, decoded: "file:///home/me/My%20Music" gives "My Music".
     */
    public static String name(String uri) {
        String trimmed = uri.endsWith("/") && uri.length() > 1 ? uri.substring(0, uri.length() - 1) : uri;
        return Uri.decode(trimmed.substring(trimmed.lastIndexOf('/') + 1));
    }

    /**
     * The URI with each ".." part taken back to its parent: "file:///home/me/.." gives
     * "file:///home", and "file:///c:/.." the root of all drives, "file:///".
     */
    public static String cleanUri(String uri) {
        if (!uri.startsWith("file://")) {
            return uri;
        }
        String path = uri.substring("file://".length());
        // Only a trailing "/.." is handled: "/home/me/.." becomes "/home/me" and then "/home", and
        // "/c:/.." becomes "".
        while (path.endsWith("/..")) {
            path = path.substring(0, path.length() - 3);
            path = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
        }
        return "file://" + (path.isEmpty() ? "/" : path);
    }

    public static String normalizedUri(String uri) {
        return cleanUri(uri.equals("file:") || uri.equals("file:/") ? "file://" : uri);
    }

    /**
     * The path a person reads: "file:///home/me/My%20Music" gives "/home/me/My Music".
     */
    public static String displayPath(String uri) {
        return Uri.decode(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
    }

    /**
     * The player's own ".." entry (its uri is already the parent's), or one made by upItem.
     */
    public static boolean isUpItem(Directory dir) {
        // && binds tighter than ||, so a directory with a null uri matches only by its name.
        return dir.getName().equals("..") || dir.getUri() != null && dir.getUri().endsWith("/..");
    }

    public static String upItem(String uri) {
        return (uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri) + "/..";
    }
}
