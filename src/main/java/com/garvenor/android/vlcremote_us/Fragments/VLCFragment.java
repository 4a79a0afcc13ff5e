/*
 * Base fragment that gives the remote's screens shared press feedback for buttons, a large-screen
 * check, an empty-playlist label and a player-update hook that starts or stops the playback
 * notification. Subclasses apply the touch helpers to their buttons and override the update hooks.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Action;

import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.NotificationProvider;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;

import java.util.ArrayList;

public class VLCFragment extends Fragment {
    /**
     * Static, so it is shared by every fragment, and the notification is started once across all
     * of them until notifications are disabled.
     */
    static boolean isNotificationStarted;
    /**
     * A halo background shows while the finger is down and is cleared on release or cancel.
     * Returning false leaves the event to the button's own click handling, and the index argument
     * is ignored.
     */
    static final Action<ImageButton> ON_TOUCH = (view, index) -> view.setOnTouchListener((touched, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched.setBackgroundResource(R.drawable.button_halo);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched.setBackgroundResource(0);
        }
        return false;
    });

    void setDefaultSelector(ImageButton button) {
        button.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.button_halo);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundResource(0);
            }
            return false;
        });
    }

    void setDefaultSelector(Button button) {
        // Installs a listener that consumes nothing, which replaces any listener set on the button
        // earlier.
        button.setOnTouchListener((view, event) -> false);
    }

    /**
     * The pressed image is swapped in on press and the normal one back on release.
     */
    void setSelector(ImageButton button, final int resIdNormal, final int resIdPressed) {
        button.setImageResource(resIdNormal);
        button.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                button.setImageResource(resIdPressed);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                button.setImageResource(resIdNormal);
            }
            return false;
        });
    }

    private boolean isLargeScreenSize() {
        // screenLayout packs several flags, and the size mask isolates the size class for
        // comparison; isAdded guards getResources, which fails on a detached fragment.
        return isAdded() && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    private boolean isXLargeScreenSize() {
        return isAdded() && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    boolean checkScreenSize() {
        return isLargeScreenSize() || isXLargeScreenSize();
    }

    public void onPlaylistUpdate(ArrayList<Player.Track> playlist) {
    }

    public void onPlayerUpdate(Player player) {
        // With notifications switched off, the flag is reset and any running notification is
        // stopped, so turning them back on lets one start again.
        if (!Prefs.isNotificationEnabled(getActivity())) {
            isNotificationStarted =false;
            NotificationProvider.stopNotification(getActivity());
            return;
        }

        if (player.isPlaying()) {
            // Starts only while playing, with a non-empty playlist and none started yet; pausing
            // does not stop the notification here.
            if (!isNotificationStarted && getActivity() != null && Player.Instance.getPlaylist() != null && Prefs.isNotificationEnabled(getActivity()) && Player.Instance.getPlaylist().size() > 0) {
                NotificationProvider.startNotification(getActivity(), false);
                isNotificationStarted = true;
            }
        }
    }

    boolean isPaid() {
        return false;
    }

    TextView getEmptyView() {
        Context ctx = getActivity();
        TextView tv = new TextView(ctx);
        tv.setText(ctx.getString(R.string.playlist_empty));
        tv.setTextColor(getResources().getColor(R.color.footer_text));
        // Size 20 is in scaled pixels, the unit that setTextSize uses by default.
        tv.setTextSize(20);
        return tv;
    }
}
