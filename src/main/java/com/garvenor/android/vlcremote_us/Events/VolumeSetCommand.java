/*
 * Immutable holder for a single integer volume value.
 */
package com.garvenor.android.vlcremote_us.Events;

public class VolumeSetCommand {

    public final int volume;

    public VolumeSetCommand(int volume) {
        this.volume = volume;
    }
}
