/*
 * Saves and loads the saved computers as one JSON array in saved_computers.json under the app's
 * files directory, with each entry in a ComputerEntry's own JSON form.
 */
package com.garvenor.android.vlcremote_us.Serializers;

import android.content.Context;

import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Models.ListItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Keeps the saved computers as a JSON array in the app's private storage.
 */
public class SavedComputersJSONSerializer {
    private final File file;

    public SavedComputersJSONSerializer(Context context) {
        file = new File(context.getFilesDir(), "saved_computers.json");
    }

    public void saveComputers(ArrayList<ListItem> items) throws JSONException, IOException {
        JSONArray array = new JSONArray();
        for (ListItem item : items) {
            array.put(item.pc.toJSON());
        }
        // Rewrites the whole file on every save, so the list passed in becomes the complete saved
        // set; an empty list writes "[]".
        Files.write(file.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
    }

    public ArrayList<ComputerEntry> loadSavedComputers() throws JSONException, IOException {
        ArrayList<ComputerEntry> computers = new ArrayList<>();
        // When the file does not exist yet, an empty list is returned. A single malformed entry
        // throws, and then nothing is returned.
        if (file.exists()) {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                computers.add(new ComputerEntry(array.getJSONObject(i)));
            }
        }
        return computers;
    }
}
