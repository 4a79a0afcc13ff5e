/*
 * Immutable holder for one flag that marks a step as up or down.
 */
package com.garvenor.android.vlcremote_us.Events;

public class VolumeUpDownCommand {

    public final boolean up;

    public VolumeUpDownCommand(boolean up) {
        this.up = up;
    }
}
