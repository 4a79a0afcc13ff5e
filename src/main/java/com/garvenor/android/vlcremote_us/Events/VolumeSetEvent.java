/*
 * Immutable holder for a single integer volume value.
 */
package com.garvenor.android.vlcremote_us.Events;

public class VolumeSetEvent {

    public final int volume;

    public VolumeSetEvent(int volume) {
        this.volume = volume;
    }
}
