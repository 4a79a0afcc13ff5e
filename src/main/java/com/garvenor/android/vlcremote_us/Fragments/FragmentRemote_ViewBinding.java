/*
 * Wires the remote-control fragment to its inflated layout: each view is looked up by id and
 * stored in a field of the fragment, and click listeners on sixteen buttons forward taps to the
 * fragment's methods of the same name. The constructor does all lookups, listener attachment and
 * string loading in one pass, so the fragment's view fields are usable as soon as the binder is
 * built. The binder keeps the fragment and the clicked views in its own fields until unbind()
 * clears them. After unbind() the binder cannot be reused, and a second call fails.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

/**
 * View binder for the VLC/Remote fragment
 */

public class FragmentRemote_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; non-null from construction until unbind(), and unbind()
     * checks it as the "still bound" flag.
     */
    private FragmentRemote target;

    // Views with click listeners, kept so unbind() can detach them
    private View viewStopPlay;
    private View viewRandom;
    private View viewRepeat;
    private View viewFullScreen;
    private View viewRewind;
    private View viewForward;
    private View viewPrevSong;
    private View viewNextSong;
    private View viewPlayPause;
    private View viewClean;
    private View viewDvdUp;
    private View viewDvdDown;
    private View viewDvdLeft;
    private View viewDvdRight;
    private View viewDvdSelect;
    private View viewDvdMenu;

    /**
     * Every lookup is required: a missing id, or a view of the wrong class, ends the constructor
     * with an exception naming the field from the description string, so the fragment is never
     * left half bound without notice.
     */
    public FragmentRemote_ViewBinding(final FragmentRemote target, View source) {
        this.target = target;

        // One scratch reference reused for every button that needs both a field and a listener;
        // its value is copied into the matching view* field before it is overwritten.
        View view;
        // The field name differs from the layout id here (btnStop vs btnStopPlay); the description
        // string names the field and method so an error message points at the Java side.
        view = Utils.findRequiredView(source, R.id.btnStopPlay, "field 'btnStop' and method 'btnStop'");
        target.btnStop = Utils.castView(view, R.id.btnStopPlay, "field 'btnStop'", ImageButton.class);
        viewStopPlay = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap on a control
        // sends one action rather than two; the anonymous class captures the final target
        // parameter, which is why the listeners must be removed in unbind().
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // For example, a tap on the btnStopPlay view calls doClick, which calls
                        // target.btnStop(); the binder adds no logic of its own between the click
                        // and the fragment.
                        target.btnStop();
                    }
                });
        // Text views are only stored, not given listeners; the fragment writes to them itself.
        target.textName = Utils.findRequiredViewAsType(source, R.id.TextRemote, "field 'textName'", TextView.class);
        target.textSong = Utils.findRequiredViewAsType(source, R.id.TextSong, "field 'textSong'", TextView.class);
        target.textTimeFromStart = Utils.findRequiredViewAsType(source, R.id.TextTimeFromStart, "field 'textTimeFromStart'", TextView.class);
        target.textTimeToEnd = Utils.findRequiredViewAsType(source, R.id.TextTimeToEnd, "field 'textTimeToEnd'", TextView.class);
        target.textTimeTotal = Utils.findRequiredViewAsType(source, R.id.TextTotalTime, "field 'textTimeTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnRandom, "field 'btnRandom' and method 'btnRandom'");
        target.btnRandom = Utils.castView(view, R.id.btnRandom, "field 'btnRandom'", ImageButton.class);
        viewRandom = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnRandom();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnRepeat, "field 'btnRepeat' and method 'btnRepeat'");
        target.btnRepeat = Utils.castView(view, R.id.btnRepeat, "field 'btnRepeat'", ImageButton.class);
        viewRepeat = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnRepeat();
                    }
                });
        // The layout id btnFullScreen and the field btnFullscreen differ only in case; both must
        // stay as written for the lookup and the assignment to match.
        view = Utils.findRequiredView(source, R.id.btnFullScreen, "field 'btnFullscreen' and method 'btnFullscreen'");
        target.btnFullscreen = Utils.castView(view, R.id.btnFullScreen, "field 'btnFullscreen'", ImageButton.class);
        viewFullScreen = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnFullscreen();
                    }
                });
        // The rewind button's id is btnRewind while its field and click method are btnRewindBack;
        // renaming one side requires changing the string descriptions too.
        view = Utils.findRequiredView(source, R.id.btnRewind, "field 'btnRewindBack' and method 'btnRewindBack'");
        target.btnRewindBack = Utils.castView(view, R.id.btnRewind, "field 'btnRewindBack'", ImageButton.class);
        viewRewind = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnRewindBack();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnForward, "field 'btnRewindForward' and method 'btnRewindForward'");
        target.btnRewindForward = Utils.castView(view, R.id.btnForward, "field 'btnRewindForward'", ImageButton.class);
        viewForward = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnRewindForward();
                    }
                });
        // The two volume buttons are bound as plain fields without click listeners here, so any
        // handling they get must be attached by the fragment.
        target.btnVolumeDown = Utils.findRequiredViewAsType(source, R.id.btnVolumeDown, "field 'btnVolumeDown'", ImageButton.class);
        target.btnVolumeUp = Utils.findRequiredViewAsType(source, R.id.btnVolumeUp, "field 'btnVolumeUp'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.btnPrevSong, "field 'btnPrev' and method 'btnPrev'");
        target.btnPrev = Utils.castView(view, R.id.btnPrevSong, "field 'btnPrev'", ImageButton.class);
        viewPrevSong = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnPrev();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnNextSong, "field 'btnNext' and method 'btnNext'");
        target.btnNext = Utils.castView(view, R.id.btnNextSong, "field 'btnNext'", ImageButton.class);
        viewNextSong = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnNext();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnPlayPause, "field 'btnPlayPause' and method 'btnPlayPause'");
        target.btnPlayPause = Utils.castView(view, R.id.btnPlayPause, "field 'btnPlayPause'", ImageButton.class);
        viewPlayPause = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnPlayPause();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnClean, "field 'btnClean' and method 'btnClean'");
        target.btnClean = Utils.castView(view, R.id.btnClean, "field 'btnClean'", ImageButton.class);
        viewClean = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnClean();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnDVDUp, "field 'btnDvdUp' and method 'btnDvdUp'");
        target.btnDvdUp = Utils.castView(view, R.id.btnDVDUp, "field 'btnDvdUp'", ImageButton.class);
        viewDvdUp = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnDvdUp();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnDVDDown, "field 'btnDvdDown' and method 'btnDvdDown'");
        target.btnDvdDown = Utils.castView(view, R.id.btnDVDDown, "field 'btnDvdDown'", ImageButton.class);
        viewDvdDown = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnDvdDown();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnDVDLeft, "field 'btnDvdLeft' and method 'btnDvdLeft'");
        target.btnDvdLeft = Utils.castView(view, R.id.btnDVDLeft, "field 'btnDvdLeft'", ImageButton.class);
        viewDvdLeft = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnDvdLeft();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnDVDRight, "field 'btnDvdRight' and method 'btnDvdRight'");
        target.btnDvdRight = Utils.castView(view, R.id.btnDVDRight, "field 'btnDvdRight'", ImageButton.class);
        viewDvdRight = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnDvdRight();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnDVDSelect, "field 'btnDvdSelect' and method 'btnDvdSelect'");
        target.btnDvdSelect = Utils.castView(view, R.id.btnDVDSelect, "field 'btnDvdSelect'", ImageButton.class);
        viewDvdSelect = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnDvdSelect();
                    }
                });
        view = Utils.findRequiredView(source, R.id.btnDVDMenu, "field 'btnDvdMenu' and method 'btnDvdMenu'");
        target.btnDvdMenu = Utils.castView(view, R.id.btnDVDMenu, "field 'btnDvdMenu'", ImageButton.class);
        viewDvdMenu = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.btnDvdMenu();
                    }
                });
        // Position and volume seek bars are stored without any listener; change tracking for them
        // is left to the fragment.
        target.seekPosition = Utils.findRequiredViewAsType(source, R.id.SeekBarPosition, "field 'seekPosition'", SeekBar.class);
        target.seekVolume = Utils.findRequiredViewAsType(source, R.id.SeekBarVolume, "field 'seekVolume'", SeekBar.class);
        target.textDvd = Utils.findRequiredViewAsType(source, R.id.TextDVD, "field 'textDvd'", TextView.class);
        // The four DVD step buttons get fields but no listeners in this binder; they are also
        // collected into remoteButtons below.
        target.btnDvdBack2 = Utils.findRequiredViewAsType(source, R.id.btnDVDBack2, "field 'btnDvdBack2'", ImageButton.class);
        target.btnDvdBack3 = Utils.findRequiredViewAsType(source, R.id.btnDVDBack3, "field 'btnDvdBack3'", ImageButton.class);
        target.btnDvdFwd2 = Utils.findRequiredViewAsType(source, R.id.btnDVDFwd2, "field 'btnDvdFwd2'", ImageButton.class);
        target.btnDvdFwd3 = Utils.findRequiredViewAsType(source, R.id.btnDVDFwd3, "field 'btnDvdFwd3'", ImageButton.class);
        // Builds one list from eleven layout lookups so the fragment can treat these buttons as a
        // group. Several ids (btnFullScreen, btnVolumeUp, btnPrevSong, btnNextSong, btnStopPlay,
        // btnPlayPause, btnClean and the four DVD step ids) are looked up a second time, so the
        // list holds the same view objects already stored in the single fields. btnVolumeDown is
        // not in the list, nor are the random, repeat, rewind, forward and DVD arrow, select and
        // menu buttons.
        target.remoteButtons = Utils.listFilteringNull(
                    Utils.findRequiredViewAsType(source, R.id.btnFullScreen, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnVolumeUp, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnPrevSong, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnNextSong, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnStopPlay, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnPlayPause, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnClean, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnDVDBack2, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnDVDBack3, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnDVDFwd2, "field 'remoteButtons'", ImageButton.class),
                    Utils.findRequiredViewAsType(source, R.id.btnDVDFwd3, "field 'remoteButtons'", ImageButton.class)
                );
        // Strings come from the resources of the source view's context and are read once, at bind
        // time; the fragment holds plain String copies, which unbind() does not clear.
        Resources res = source.getContext().getResources();
        target.would_you_like2 = res.getString(R.string.would_you_like2);
        target.yes = res.getString(R.string.yes);
        target.no = res.getString(R.string.no);
    }

    /**
     * Reverses the constructor: the fragment's view fields are nulled and every click listener is
     * detached, so neither side keeps the views or the fragment reachable after the layout is
     * gone.
     */
    @Override
    public void unbind() {
        FragmentRemote target = this.target;
        // A second unbind(), or one after a failed clear, throws here before any field is touched,
        // because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder's reference is cleared first, so a second call fails at the check above.
        this.target = null;

        // Every field the constructor assigned from a view is reset, including the list; the three
        // strings are left in place since they do not refer to views.
        target.btnStop = null;
        target.textName = null;
        target.textSong = null;
        target.textTimeFromStart = null;
        target.textTimeToEnd = null;
        target.textTimeTotal = null;
        target.btnRandom = null;
        target.btnRepeat = null;
        target.btnFullscreen = null;
        target.btnRewindBack = null;
        target.btnRewindForward = null;
        target.btnVolumeDown = null;
        target.btnVolumeUp = null;
        target.btnPrev = null;
        target.btnNext = null;
        target.btnPlayPause = null;
        target.btnClean = null;
        target.btnDvdUp = null;
        target.btnDvdDown = null;
        target.btnDvdLeft = null;
        target.btnDvdRight = null;
        target.btnDvdSelect = null;
        target.btnDvdMenu = null;
        target.seekPosition = null;
        target.seekVolume = null;
        target.textDvd = null;
        target.btnDvdBack2 = null;
        target.btnDvdBack3 = null;
        target.btnDvdFwd2 = null;
        target.btnDvdFwd3 = null;
        // Nulling the list drops the fragment's reference to it; the buttons inside it are the
        // same objects as the individual fields, so no separate listener cleanup is needed for
        // them.
        target.remoteButtons = null;

        // Listener removal must use the binder's own view* fields, because the matching fragment
        // fields were nulled just above; each listener holds the fragment, so setting it to null
        // breaks the view-to-fragment link.
        viewStopPlay.setOnClickListener(null);
        viewStopPlay = null;
        viewRandom.setOnClickListener(null);
        viewRandom = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
        viewFullScreen.setOnClickListener(null);
        viewFullScreen = null;
        viewRewind.setOnClickListener(null);
        viewRewind = null;
        viewForward.setOnClickListener(null);
        viewForward = null;
        viewPrevSong.setOnClickListener(null);
        viewPrevSong = null;
        viewNextSong.setOnClickListener(null);
        viewNextSong = null;
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
        viewClean.setOnClickListener(null);
        viewClean = null;
        viewDvdUp.setOnClickListener(null);
        viewDvdUp = null;
        viewDvdDown.setOnClickListener(null);
        viewDvdDown = null;
        viewDvdLeft.setOnClickListener(null);
        viewDvdLeft = null;
        viewDvdRight.setOnClickListener(null);
        viewDvdRight = null;
        viewDvdSelect.setOnClickListener(null);
        viewDvdSelect = null;
        // Last of the sixteen listener views; together these match exactly the views given a
        // listener in the constructor, so adding a new clickable binding means adding a field, an
        // assignment there and a removal here.
        viewDvdMenu.setOnClickListener(null);
        viewDvdMenu = null;
    }
}
