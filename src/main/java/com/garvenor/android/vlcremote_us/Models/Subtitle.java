package com.garvenor.android.vlcremote_us.Models;

/**
 * One subtitle track of the playing item: the player's track id and the name shown to the user.
 */
public class Subtitle {
    /**
     * Both fields are set once, in the constructor.
     */
    private final String id;
    private final String name;

    public Subtitle(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
