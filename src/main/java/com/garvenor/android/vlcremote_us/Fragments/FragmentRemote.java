/*
 * Drives the main remote-control screen: it inflates the layout, binds its buttons and bars, and
 * turns taps into commands sent through the host activity's Callbacks, EventBus posts or direct
 * Volley requests. Player state arrives through onPlayerUpdate and playlists through
 * onPlaylistUpdate; both compare against cached previous values so icons change only on
 * transitions, and onPlaylistUpdate reads the playing state that onPlayerUpdate caches. Playback
 * time is extrapolated from an estimated start time on the system clock, which a once-a-second
 * timer on a shared static Handler redraws between status reports. The timer and the EventBus
 * registration run only between onResume and onPause, and onCreateView must have run before either
 * update method because both read the adapter.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Adapters.PlaylistAdapter;
import com.garvenor.android.vlcremote_us.Events.NotificationPermissionGranted;
import com.garvenor.android.vlcremote_us.Events.VolumeSetCommand;
import com.garvenor.android.vlcremote_us.Events.VolumeSetEvent;
import com.garvenor.android.vlcremote_us.Events.VolumeUpDownCommand;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.Volley;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class FragmentRemote extends VLCFragment {
    /**
     * Static, so every instance of this fragment shares one queue; it is created when the class
     * loads and posts to that thread's Looper, and onPause clears everything on it, not just this
     * instance's timer.
     */
    private static Handler mHandler = new Handler();

    /**
     * Labels for the clear-playlist confirmation dialog, filled in by ButterKnife.bind in
     * onCreateView.
     */
    @BindString(R.string.no)                     String no;
    @BindString(R.string.yes)                    String yes;
    @BindString(R.string.would_you_like2)        String would_you_like2;

    /**
     * System-clock time at which the current item would have started if it played without pause;
     * the elapsed time shown is now minus this value.
     */
    private long estimatedStartTime; // in system time (ms)

    /**
     * Last position reported by the player, used as is when playback is not running.
     */
    private int measuredPosition; // in VLC time (s)

    /**
     * Last elapsed value actually drawn, so redraws happen only when the whole-second value
     * changes.
     */
    private int smoothedMeasuredPosition; // including smoothing -- in VLC time (s)
    @BindView(R.id.btnRandom) ImageButton btnRandom;
    @BindView(R.id.btnRepeat) ImageButton btnRepeat;
    @BindView(R.id.btnFullScreen) ImageButton btnFullscreen;
    @BindView(R.id.btnRewind) ImageButton btnRewindBack;
    @BindView(R.id.btnForward) ImageButton btnRewindForward;
    @BindView(R.id.btnPrevSong) ImageButton btnPrev;
    @BindView(R.id.btnNextSong) ImageButton btnNext;
    @BindView(R.id.btnStopPlay) ImageButton btnStop;
    @BindView(R.id.btnPlayPause) ImageButton btnPlayPause;
    @BindView(R.id.btnClean) ImageButton btnClean;
    @BindView(R.id.TextRemote) TextView textName;
    @BindView(R.id.TextSong) TextView textSong;
    @BindView(R.id.SeekBarPosition) SeekBar seekPosition;
    @BindView(R.id.SeekBarVolume) SeekBar seekVolume;
    @BindView(R.id.TextTimeFromStart) TextView textTimeFromStart;
    @BindView(R.id.TextTimeToEnd) TextView textTimeToEnd;
    @BindView(R.id.TextTotalTime) TextView textTimeTotal;
    @BindView(R.id.TextDVD) TextView textDvd;
    @BindView(R.id.btnVolumeDown) ImageButton btnVolumeDown;

    private PlaylistAdapter adapter;
    private ListView playlist;

    @BindView(R.id.btnVolumeUp) ImageButton btnVolumeUp;
    @BindView(R.id.btnDVDUp) ImageButton btnDvdUp;
    @BindView(R.id.btnDVDDown) ImageButton btnDvdDown;
    @BindView(R.id.btnDVDLeft) ImageButton btnDvdLeft;
    @BindView(R.id.btnDVDRight) ImageButton btnDvdRight;
    @BindView(R.id.btnDVDMenu) ImageButton btnDvdMenu;
    @BindView(R.id.btnDVDSelect) ImageButton btnDvdSelect;
    @BindView(R.id.btnDVDBack2) ImageButton btnDvdBack2;
    @BindView(R.id.btnDVDBack3) ImageButton btnDvdBack3;
    @BindView(R.id.btnDVDFwd2) ImageButton btnDvdFwd2;
    @BindView(R.id.btnDVDFwd3) ImageButton btnDvdFwd3;
    /**
     * These buttons get the inherited ON_TOUCH action in onCreateView; the volume-up button in
     * this list then has its touch listener set again further down.
     */
    @BindViews({R.id.btnFullScreen, R.id.btnVolumeUp, R.id.btnPrevSong, R.id.btnNextSong, R.id.btnStopPlay, R.id.btnPlayPause, R.id.btnClean,
            R.id.btnDVDBack2, R.id.btnDVDBack3, R.id.btnDVDFwd2, R.id.btnDVDFwd3})
    List<ImageButton> remoteButtons;

    /**
     * Runs once a second while the fragment is resumed; onPause removes it.
     */
    private void updateElapsedTimeFromTimer() {
        // Returning here without re-posting ends the self-rescheduling chain once the fragment is
        // detached.
        if (!this.isAdded()) return;
        if (previousIsPlaying != null && previousIsPlaying) {
            updateElapsedTime();
        }

        // this::updateElapsedTimeFromTimer makes a new Runnable object on each call, so
        // removeCallbacks with a single instance could not cancel it; onPause therefore clears the
        // whole Handler.
        mHandler.postDelayed(this::updateElapsedTimeFromTimer, 1000);
    }

    private void updateElapsedTime() {
        // While paused or stopped the reported position is shown unchanged; only while playing is
        // it extrapolated from the clock.
        int elapsed = measuredPosition;
        if (previousIsPlaying != null && previousIsPlaying) {
            elapsed = (int) ((System.currentTimeMillis() - estimatedStartTime) / 1000);
        }
        // The length check avoids division by zero when no item is loaded. Example: elapsed 45 s
        // of a 180 s item gives progress 45*100/180 = 25, with 00:00:45 from the start and
        // 00:02:15 to the end.
        if (elapsed != smoothedMeasuredPosition && Player.Instance.getLength() != 0) {
            smoothedMeasuredPosition = elapsed;
            seekPosition.setProgress((smoothedMeasuredPosition * 100) / Player.Instance.getLength());

            int total = Player.Instance.getLength();
            int from_start = smoothedMeasuredPosition;

            textTimeTotal.setText(parseTimeString(total));
            textTimeFromStart.setText(parseTimeString(from_start));
            textTimeToEnd.setText(parseTimeString(total - from_start));
        }
    }

    // higher is smoother but takes longer to converge.
    private static final int SMOOTHING_FACTOR = 5;

    /**
     * Called with every status report; the reported seconds move estimatedStartTime, and the
     * elapsed display is then redrawn from it.
     */
    private void setMeasuredPosition(int newMeasuredPosition) {
        measuredPosition = newMeasuredPosition;
        // small differences are smoothed into the running estimate, larger ones re-sync to the clock.
        long new_estimate = System.currentTimeMillis() - (newMeasuredPosition * 1000);
        // Example: estimate 100000 ms, now 130000 ms, report 29 s gives new_estimate 101000 and
        // delta 1000, so the start moves by 1000/5 = 200 ms to 100200; a delta of 5000 (a seek or
        // a track change) replaces the estimate outright.
        float delta = new_estimate - estimatedStartTime;
        if (delta > 2000 || delta < -2000) {
            estimatedStartTime = new_estimate;
        } else {
            // try and smooth the real seconds onto the estimated stream.
            estimatedStartTime += (long) (delta / SMOOTHING_FACTOR);
        }

        updateElapsedTime();
    }

    /**
     * Host activity contract: commands go out through it and the current Player is read from it.
     * The activity must implement this interface, or the cast in getCallbackActivity throws.
     */
    public interface Callbacks {
        void onRequestCommand(TargetCommand command);
        void onRequestCommand(TargetCommand command, int val);
        void onRequestCommand(TargetCommand command, String val);
        Player onRequestPlayer();
    }

    /**
     * Returns null while the fragment is not attached, because getActivity does then; the volume
     * repeaters check for this before posting.
     */
    private Callbacks getCallbackActivity() {
        return (Callbacks) getActivity();
    }

    /**
     * notset is only the starting value, so the first update always differs and sets the repeat
     * icon.
     */
    enum RepeatMode {loop, repeat_on, none, notset};

    /**
     * Cached state from the last onPlayerUpdate; null means no update yet, so the first comparison
     * always redraws. previousIsPlaying also gates the clock extrapolation and the prev/next
     * buttons in onPlaylistUpdate.
     */
    private Boolean previousIsRandom = null;
    private Boolean previousIsFullScreen = null;
    private Boolean previousIsPlaying = null;
    private Boolean previousPlayEnabled = null;
    private RepeatMode previousRepeatMode = RepeatMode.notset;

    @Override
    public void onResume() {
        super.onResume();

        // Registration and the timer start here and are undone in onPause, so events and ticks
        // arrive only while the fragment is resumed.
        EventBus.getDefault().register(this);
        this.updateElapsedTimeFromTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void onPermissionSuccessCommand(NotificationPermissionGranted command) {
        // Clears the inherited isNotificationStarted flag once the notification permission event
        // arrives.
        isNotificationStarted = false;
    }

    @Subscribe
    public void onVolumeSetEvent(VolumeSetEvent event) {
        // Only sets the bar when the value differs.
        if (seekVolume.getProgress() != event.volume) {
            seekVolume.setProgress(event.volume);
        }
    }

    /**
     * Smart-seek state is static because the public static seek method uses it without a fragment
     * instance.
     */
    private static long lastSkipTime = 0;
    private static boolean previousSmartSkipWasForward = false;
    private static int lastSmartSkipIndex = -1;

    /**
     * Seconds to hh:mm:ss. Example: 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5
     * seconds, so "01:02:05".
     */
    private String parseTimeString(int position){
        int hours = position / 3600;
        int minutes = (position % 3600) / 60;
        int seconds = position % 60;

        return String.format("%02d:%02d:%02d", hours,minutes, seconds);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private int lastPlayId;
    @Override
    public void onPlayerUpdate(Player player) {
        super.onPlayerUpdate(player);
        // The controls label shows while the playlist is empty or playback is stopped; otherwise
        // the filename is written only when it differs from the text already shown.
        this.textName.setText(player.getPC().getName());
        String filename = player.getFilename();
        String shownFilename = textSong.getText().toString();

        if (adapter.tracks.isEmpty() || player.isStopped()) {
            textSong.setText(R.string.controls);
        } else {
            if (!shownFilename.equals(filename))
                textSong.setText(filename);
        }
        // Every status report feeds the clock estimate, even while paused, so resuming continues
        // from the right point.
        setMeasuredPosition(player.getTime());


        if (this.previousIsRandom == null || this.previousIsRandom != player.isRandom()) {
            if (player.isRandom()) {
                btnRandom.setImageResource(R.drawable.random_on);
                btnRandom.setContentDescription("Shuffle enabled");
            } else {
                btnRandom.setImageResource(R.drawable.random);
                btnRandom.setContentDescription("Shuffle off");
            }
            this.previousIsRandom = player.isRandom();
        }

        if (this.previousIsFullScreen == null || this.previousIsFullScreen != player.isFullscreen()) {
            btnFullscreen.setImageResource(player.isFullscreen() ? R.drawable.fullscreen_active : R.drawable.fullscreen);
            this.previousIsFullScreen = player.isFullscreen();
        }

        // On a play-state change: while playing, stop is enabled and stop and play/pause get their
        // pressed-state selectors; otherwise stop is disabled and shown dimmed.
        if (this.previousIsPlaying == null || this.previousIsPlaying != player.isPlaying()) {
            this.btnStop.setEnabled(player.isPlaying());
            Log.d("VLCRemoteButtons", "2");
            if (player.isPlaying()) {
                Log.d("VLCRemoteButtons", "3");
                setSelector(btnStop, R.drawable.stop1, R.drawable.stop1_p);
                setSelector(btnPlayPause, R.drawable.pause1, R.drawable.pause1_p);
            } else {
                Log.d("VLCRemoteButtons", "4");
                this.btnStop.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.stop1)));
            }
            this.previousIsPlaying = player.isPlaying();
        }

        // The play icon is only put back when playback is not running and there is something to
        // play; with an empty playlist onPlaylistUpdate draws it dimmed instead.
        boolean playEnabled = !player.isPlaying() && !adapter.tracks.isEmpty();
        if (this.previousPlayEnabled == null || this.previousPlayEnabled != playEnabled) {
            Log.d("VLCRemoteButtons", "5");
            if (playEnabled) {
                Log.d("VLCRemoteButtons", "6");
                setSelector(btnPlayPause, R.drawable.play1, R.drawable.play1_p);
            }
            this.previousPlayEnabled = playEnabled;
        }

        // Player.isRepeat maps to the single-item loop icon and Player.isLoop to the
        // whole-playlist repeat icon.
        RepeatMode repeatMode =
            player.isRepeat() ? RepeatMode.loop :
                    player.isLoop() ? RepeatMode.repeat_on :
                        RepeatMode.none;

        if (repeatMode != this.previousRepeatMode) {
            switch (repeatMode) {

                case loop:
                    btnRepeat.setImageResource(R.drawable.loop_on);
                    btnRepeat.setContentDescription("Repeat single item");
                    break;

                case repeat_on:
                    btnRepeat.setImageResource(R.drawable.repeat_on);
                    btnRepeat.setContentDescription("Repeating playlist");
                    break;

                case none:
                    btnRepeat.setImageResource(R.drawable.repeat);
                    btnRepeat.setContentDescription("Repeat Off");
                    break;
            }
            this.previousRepeatMode = repeatMode;
        }


        // catch track skips or progressions.
        if (player.getCurrentplid() != lastPlayId) {
            lastPlayId = player.getCurrentplid();
            adapter.filename = player.getFilename();
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * DST_IN keeps the bitmap's pixels and multiplies their alpha by the colour's alpha byte 0x80,
     * roughly halving opacity to show a button as unavailable. Decoded resources may be immutable,
     * so a mutable ARGB_8888 copy is drawn on in that case.
     */
    private Bitmap adjustOpacity(Bitmap bitmap) {
        // Mutable bitmap can draw on it
        if(!bitmap.isMutable())
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x80000000, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * A null list is ignored and a missing adapter list always counts as a change. A new current
     * item counts as a change and is recorded here, so this check has a side effect. Otherwise
     * only a different size counts: five tracks before and after with the same current item gives
     * false.
     */
    private Boolean playlistChanged( ArrayList<Player.Track> tracks){
        if (tracks == null)
            return false;

        if (adapter.tracks == null)
            return  true;

        if (previousActiveTrackId != Player.Instance.getCurrentplid()){
            previousActiveTrackId = Player.Instance.getCurrentplid();
            return true;
        }

        return tracks.size() != adapter.tracks.size();
    }
    /**
     * Size of the last accepted playlist; -1 before any playlist has been accepted.
     */
    private int tracksCount = -1;
    private int previousActiveTrackId = -1;

    @Override
    public void onPlaylistUpdate(ArrayList<Player.Track> tracks) {
        if (!isAdded()) return;
        // Everything below runs only when playlistChanged reports a change, so unchanged polls
        // redraw nothing.
        if (playlistChanged(tracks)) {
            // replace the tracklist
            tracksCount = tracks.size();
            adapter.tracks = tracks;

            adapter.notifyDataSetChanged();
            // check the status.
            final boolean isPlaylistEmpty = tracksCount == 0;

            // An empty playlist dims play, stop, next and previous; a non-empty one restores
            // prev/next icons only while playing.
            if (isPlaylistEmpty) {
                this.btnPlayPause.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.play1)));
                this.btnStop.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.stop1)));
                this.btnNext.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.next_song)));
                this.btnPrev.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.prev_song)));
            } else {
                if (this.previousIsPlaying != null && this.previousIsPlaying) {
                    this.btnPrev.setImageResource(R.drawable.prev_song);
                    this.btnNext.setImageResource(R.drawable.next_song);
                }
            }

            // Previous needs playback running; next also needs more than one track. Example: three
            // tracks while playing enables both, one track while playing enables previous only and
            // dims next below.
            this.btnPrev.setEnabled(this.previousIsPlaying != null && this.previousIsPlaying);
            this.btnNext.setEnabled(this.previousIsPlaying != null && this.previousIsPlaying && tracksCount > 1 );
            this.btnClean.setVisibility(isPlaylistEmpty ? View.GONE : View.VISIBLE);

            if (this.previousIsPlaying != null && !this.previousIsPlaying) {
                this.btnNext.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.next_song)));
                this.btnPrev.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.prev_song)));
            } else if (tracksCount == 1){
                this.btnNext.setImageBitmap(adjustOpacity(BitmapFactory.decodeResource(getResources(), R.drawable.next_song)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes, so fields such as the clock
        // estimate and cached button states survive a rotation.
        setRetainInstance(true);
        View layout_remote = inflater.inflate(R.layout.remote_main, null);
        // Bind must run before any bound view below is touched; it also wires the @OnClick
        // methods.
        ButterKnife.bind(this, layout_remote);

        // Selecting the song label lets a marquee-style TextView scroll a long filename.
        textSong.setSelected(true);

        ViewCollections.run(this.remoteButtons, ON_TOUCH);

        // Holding the button repeats a volume-down step every 200 ms. The per-listener Handler
        // exists only while the finger is down, so a second ACTION_DOWN is ignored and an UP
        // without a DOWN does nothing. Returning false leaves the event to the view's own
        // handling.
        btnVolumeDown.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   if (mHandler != null) return true;
                        btnVolumeDown.setBackgroundResource(R.drawable.button_halo);
                        mHandler = new Handler();
                        mHandler.post(mAction);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: if (mHandler == null) return true;
                        btnVolumeDown.setBackgroundResource(0);
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }
                return false;
            }

            // Posted once at once on press, then re-posts itself for as long as mHandler is
            // non-null; clearing it on release stops the loop.
            final Runnable mAction = new Runnable() {
                @Override public void run() {
                    if (getCallbackActivity() == null) return;
                    if (mHandler != null) {
                        EventBus.getDefault().post(new VolumeUpDownCommand(false));
                        mHandler.postDelayed(this, 200);
                    }
                }
            };
        });


        // Same press-and-hold repeat as volume down, posting VolumeUpDownCommand(true) every 200
        // ms until release or cancel.
        btnVolumeUp.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   if (mHandler != null) return true;
                        btnVolumeUp.setBackgroundResource(R.drawable.button_halo);

                        mHandler = new Handler();
                        mHandler.post(mAction);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: if (mHandler == null) return true;
                        btnVolumeUp.setBackgroundResource(0);
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }
                return false;
            }

            final Runnable mAction = new Runnable() {
                @Override public void run() {
                    if (getCallbackActivity() == null) return;
                    if (mHandler != null) {
                        EventBus.getDefault().post(new VolumeUpDownCommand(true));
                        mHandler.postDelayed(this, 200);
                    }
                }
            };
        });

        // Progress is a percentage of the item length, matching what updateElapsedTime writes; a
        // user drag sends that percentage with REWIND.
        seekPosition.setMax(100);
        seekPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                if (fromuser) {
                    getCallbackActivity().onRequestCommand(TargetCommand.REWIND, progress);
                }
            }
        });

        // Volume bar range is 0 to 512; only user drags post a VolumeSetCommand, so updates from
        // onVolumeSetEvent are not echoed.
        seekVolume.setMax(512);
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                if (fromuser) EventBus.getDefault().post(new VolumeSetCommand(progress));
            }
        });

        this.playlist = layout_remote.findViewById(R.id.PlaylistList);

        // On screens that checkScreenSize accepts, an empty view is added next to the list now;
        // showDvdControls(false) at the end of this method removes it and adds a fresh one.
        if (checkScreenSize()) {
            TextView empty = getEmptyView();
            empty.setLayoutParams(this.playlist.getLayoutParams());
            ((ViewGroup) this.playlist.getParent()).addView(empty);
            this.playlist.setEmptyView(empty);
        }

        // The adapter starts with an empty list, which onPlaylistUpdate later replaces once a
        // playlist is fetched.
        this.adapter = new PlaylistAdapter(getActivity(), new ArrayList<>(), getCallbackActivity());

        this.playlist.setAdapter(adapter);
        // Tapping a row asks the host to play that track's id, then refetches the playlist so the
        // list reflects the new current item; parse failures are only logged.
        this.playlist.setOnItemClickListener((parent, view, position, rowId) -> {
            int trackId = adapter.tracks.get(position).getId();
            getCallbackActivity().onRequestCommand(TargetCommand.PLAY_TRACK_ID, trackId);
            adapter.notifyDataSetChanged();

            Volley.getVLCPlaylistAsync(getActivity(), getCallbackActivity().onRequestPlayer().getPC(), new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ArrayList<Player.Track> tracks = Player.Instance.parsePlaylist(response,getCallbackActivity().onRequestPlayer().getPC().isV3);
                            tracksCount = -1; // force the update
                            FragmentRemote.this.onPlaylistUpdate(tracks);
                            Timber.d("Playlist updated");
                        } catch(Exception e){
                            Timber.d("Exception in thread: "+ e.toString());
                        }

                    }

                @Override
                public void onError(VolleyError error) {

                }
            });
        });

        // Initial playlist fetch; the response may arrive after the fragment is detached, so a
        // null host ends it.
        Volley.getVLCPlaylistAsync(getActivity(), getCallbackActivity().onRequestPlayer().getPC(),
            new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    if (getCallbackActivity() == null) return;

                    ArrayList<Player.Track> tracks = Player.Instance.parsePlaylist(response, getCallbackActivity().onRequestPlayer().getPC().isV3);

                    FragmentRemote.this.onPlaylistUpdate(tracks);
                    Log.d("PlayerDebug", "Playlist updated");
                }

                @Override
                public void onError(VolleyError error) {

                }
            });

        // Must run after the playlist view is found, as it changes that view's visibility and its
        // empty view.
        showDvdControls(false);

        return layout_remote;
    }

    @OnClick(R.id.btnRandom) void btnRandom(){
        getCallbackActivity().onRequestCommand(TargetCommand.RANDOM);
    }

    /**
     * When either loop or repeat is on, LOOP is sent; only when both are off is REPEAT sent.
     */
    @OnClick(R.id.btnRepeat) void btnRepeat(){
        Player p = getCallbackActivity().onRequestPlayer();
        if (p.isLoop()) {
            getCallbackActivity().onRequestCommand(TargetCommand.LOOP);
        } else if (p.isRepeat()) {
            getCallbackActivity().onRequestCommand(TargetCommand.LOOP);
        } else {
            getCallbackActivity().onRequestCommand(TargetCommand.REPEAT);
        }
    }

    @OnClick(R.id.btnFullScreen) void btnFullscreen(){
        getCallbackActivity().onRequestCommand(TargetCommand.FULLSCREEN);
    }


    /**
     * Repeated presses in one direction within 2000 ms of each other step through 10, 20, 30, 60
     * and then 300 seconds, staying at 300. A pause longer than that or a change of direction
     * restarts at 10.
     */
    static int getSkipDistance(boolean goingForward) {
        final int SEEK_THRESHOLD = 2000;
        int SkipMap[] = {10, 20, 30, 60, 60 * 5};
        if (goingForward != previousSmartSkipWasForward || System.currentTimeMillis() - lastSkipTime > SEEK_THRESHOLD) {
            lastSmartSkipIndex = -1;
        }
        lastSkipTime = System.currentTimeMillis();
        previousSmartSkipWasForward = goingForward;
        lastSmartSkipIndex = Math.min(lastSmartSkipIndex + 1, SkipMap.length-1);
        return SkipMap[lastSmartSkipIndex];
    }


    /**
     * The sign prefix makes the seek relative to the current position. The distance comes from the
     * stored preference and defaults to 30 seconds; smart seek steps through getSkipDistance.
     */
    public static void seek(Context context, boolean goingForward){
        // Example: a stored distance of 30 going forward builds the command value "+30"; going
        // back with smart seek on the first press builds "-10".
        int distance = Prefs.getIntPref(context, Prefs.SKIP_DISTANCE, 30);
        String url = String.format("requests/status.json?command=seek&val=%s%d", goingForward ? "+" : "-",
                   distance == Prefs.SMART_SEEK ? getSkipDistance(goingForward) : distance);

        Volley.sendCommand(context, url);
    }

    @OnClick(R.id.btnRewind) void btnRewindBack(){
        // The isAdded check keeps getActivity from being used after the fragment is detached.
        if (!this.isAdded()) return;
        seek(getActivity(), false);
    }

    @OnClick(R.id.btnForward) void btnRewindForward(){
        if (!this.isAdded()) return;
        seek(getActivity(), true);

    }

    @OnClick(R.id.btnPrevSong) void btnPrev(){
        getCallbackActivity().onRequestCommand(TargetCommand.PREVIOUS_TRACK);
    }
    @OnClick(R.id.btnNextSong) void btnNext(){
        getCallbackActivity().onRequestCommand(TargetCommand.NEXT_TRACK);
    }
    @OnClick(R.id.btnStopPlay) void btnStop(){
        getCallbackActivity().onRequestCommand(TargetCommand.STOP);
    }
    @OnClick(R.id.btnPlayPause) void btnPlayPause(){
        getCallbackActivity().onRequestCommand(TargetCommand.PLAY_PAUSE);
    }

    @OnClick(R.id.btnClean) void btnClean(){

        // Asks for confirmation first; only the positive button sends CLEAN_PLAYLIST, and the
        // negative one just closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(would_you_like2)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(yes,
                (dialog1, which) -> getCallbackActivity().onRequestCommand(TargetCommand.CLEAN_PLAYLIST))
                .setNegativeButton(no, (dialog12, which) -> {
                });
        dialog.create();
        dialog.show();
    }

    /**
     * Each DVD navigation button sends its matching TargetCommand through the host; the buttons
     * are hidden until showDvdControls() is called.
     */
    @OnClick(R.id.btnDVDUp) void btnDvdUp() {
        getCallbackActivity().onRequestCommand(TargetCommand.DVD_UP);

    }
    @OnClick(R.id.btnDVDDown) void btnDvdDown() {
        getCallbackActivity().onRequestCommand(TargetCommand.DVD_DOWN);
    }
    @OnClick(R.id.btnDVDLeft) void btnDvdLeft() {
        getCallbackActivity().onRequestCommand(TargetCommand.DVD_LEFT);
    }
    @OnClick(R.id.btnDVDRight) void btnDvdRight() {
        getCallbackActivity().onRequestCommand(TargetCommand.DVD_RIGHT);
    }
    @OnClick(R.id.btnDVDSelect) void btnDvdSelect() {
        getCallbackActivity().onRequestCommand(TargetCommand.DVD_SELECT);
    }
    @OnClick(R.id.btnDVDMenu) void btnDvdMenu() {
        getCallbackActivity().onRequestCommand(TargetCommand.DVD_MENU);
    }

    /**
     * Public entry point that shows the DVD pad and hides the playlist.
     */
    public void showDvdControls(){
        showDvdControls(true);
    }

    /**
     * Toggles the DVD pad against the playlist and moves the list's empty view to match.
     */
    private void showDvdControls(boolean show){
        int visibility = show ? View.VISIBLE: View.GONE;
        textDvd.setVisibility(visibility);
        btnDvdUp.setVisibility(visibility);
        btnDvdDown.setVisibility(visibility);
        btnDvdLeft.setVisibility(visibility);
        btnDvdRight.setVisibility(visibility);
        btnDvdMenu.setVisibility(visibility);
        btnDvdSelect.setVisibility(visibility);
        btnDvdBack2.setVisibility(visibility);
        btnDvdBack3.setVisibility(visibility);
        btnDvdFwd2.setVisibility(visibility);
        btnDvdFwd3.setVisibility(visibility);

        playlist.setVisibility(show ? View.GONE : View.VISIBLE);


        // Removing the old empty view first keeps two empty views from stacking in the parent.
        if (!show) {
            // An empty view set before (in onCreateView on large screens) gives way to the new one
            if (this.playlist.getEmptyView() != null) ((ViewGroup) this.playlist.getParent()).removeView(this.playlist.getEmptyView());
            TextView empty = getEmptyView();
            empty.setLayoutParams(this.playlist.getLayoutParams());
            ((ViewGroup) this.playlist.getParent()).addView(empty);
            this.playlist.setEmptyView(empty);

        } else {
            // Takes away the parent's last child, which is the empty view added by the hide branch
            // when that branch ran last; the list then has no empty view.
            ViewGroup vg = (ViewGroup)this.playlist.getParent();
            vg.removeViewAt(vg.getChildCount()-1);
            this.playlist.setEmptyView(null);
            // INVISIBLE replaces the GONE set above, so the hidden list still keeps its space in
            // the layout.
            playlist.setVisibility(View.INVISIBLE);
        }
    }
}
