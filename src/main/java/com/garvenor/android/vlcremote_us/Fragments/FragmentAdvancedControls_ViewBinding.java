/*
 * Binds the views of FragmentAdvancedControls: it finds the TextRemote view for computerName,
 * routes item clicks on ControlsList to onListClick, and loads every label string from the source
 * view's resources. unbind drops the view reference and removes the click listener.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

public class FragmentAdvancedControls_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private FragmentAdvancedControls target;

    /**
     * Kept so that unbind can remove the item click listener it installed.
     */
    private View controlsListView;

    public FragmentAdvancedControls_ViewBinding(final FragmentAdvancedControls target, View source) {
        this.target = target;

        target.computerName = Utils.findRequiredViewAsType(source, R.id.TextRemote, "field 'computerName'", TextView.class);
        controlsListView = Utils.findRequiredView(source, R.id.ControlsList, "method 'onListClick'");
        ((AdapterView<?>)controlsListView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the click through unchanged; onListClick then looks the item up by
                // position in its own adapter.
                target.onListClick(parent, view, position, id);
            }
        });

        Context appContext = source.getContext();
        // The strings come from the inflated view's context, so they are resolved as soon as the
        // binding is created.
        Resources resources = appContext.getResources();

        target.dvd_navigation = resources.getString(R.string.dvd_navigation);
        target.options = resources.getString(R.string.options);
        target.posAndVolumeHeader = resources.getString(R.string.pos_and_volume);
        target.precisePosAndVolume = resources.getString(R.string.precise_pos_and_volume);
        target.subtitles = resources.getString(R.string.subtitles);
        target.audio_track = resources.getString(R.string.audio_track);
        target.aspect_ratio = resources.getString(R.string.aspect_ratio);
        target.crop_aspect_ratio = resources.getString(R.string.crop_aspect_ratio);
        target.save_snapshot = resources.getString(R.string.save_snapshot);
        target.audio_device = resources.getString(R.string.audio_device);
        target.speed = resources.getString(R.string.speed);
        target.faster = resources.getString(R.string.faster);
        target.slower = resources.getString(R.string.slower);
        target.delays = resources.getString(R.string.delays);
        target.audio_delay_up = resources.getString(R.string.audio_delay_up);
        target.audio_delay_down = resources.getString(R.string.audio_delay_down);
        target.subtitles_delay_up = resources.getString(R.string.subtitles_delay_up);
        target.subtitles_delay_down = resources.getString(R.string.subtitles_delay_down);
    }

    @Override
    public void unbind() {
        FragmentAdvancedControls target = this.target;
        // A second call fails here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view field is cleared; the string fields keep their values.
        target.computerName = null;

        ((AdapterView<?>)controlsListView).setOnItemClickListener(null);
        controlsListView = null;
    }

}
