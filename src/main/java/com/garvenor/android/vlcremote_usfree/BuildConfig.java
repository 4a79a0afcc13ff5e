package com.garvenor.android.vlcremote_usfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
