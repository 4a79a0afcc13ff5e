/*
 * Shows a list of advanced player controls, grouped under header rows, and turns taps into
 * TargetCommand requests for the host activity through Callbacks. Two entries are handled here
 * instead: DVD navigation opens a button pad that forwards its own commands, and precise
 * position/volume opens a dialog with minute, second and volume NumberPickers. That dialog is
 * refilled from Player.Instance on each onPlayerUpdate while it is showing, and it sends seek and
 * volume requests when a picker stops scrolling. The counter lockUpdate, shared by all three
 * pickers, suppresses those refreshes while the user drags and for two updates after a request is
 * sent. handlePrecisePosVolumeDialog must create the pickers before updatePreciseDialogControls
 * can run.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.garvenor.android.vlcremote_us.Adapters.ControlsAdapter;
import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Utils.Volley;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentAdvancedControls extends VLCFragment {

    /**
     * The host activity must implement Callbacks; otherwise this cast throws ClassCastException on
     * the first forwarded command.
     */
    private Callbacks getCallbackActivity() {
        return (Callbacks)getActivity();
    }

    public interface Callbacks {
        void onRequestCommand(TargetCommand cmd);
    }

    @BindView(R.id.TextRemote)
    TextView computerName;

    Player player;
	ListView mListView;
    /**
     * Number of coming player updates the precise dialog should skip: 0 means refresh,
     * Integer.MAX_VALUE is held while any picker scrolls, and 2 is set after a request is sent.
     */
    private int lockUpdate = 0;

    /**
     * Null until the precise dialog first opens and replaced on each opening; the three pickers
     * below always belong to the latest dialog.
     */
    Dialog preciseDialog;
    NumberPicker minPicker, secPicker;
    NumberPicker volPicker;

    /**
     * These label strings are filled during ButterKnife.bind, so getControls must run after
     * binding or every label would be null.
     */
    @BindString(R.string.pos_and_volume)
    String posAndVolumeHeader;

    @BindString(R.string.precise_pos_and_volume)
    String precisePosAndVolume;

    @BindString(R.string.subtitles)
    String subtitles;

    @BindString(R.string.audio_track)
    String audio_track;

    @BindString(R.string.aspect_ratio)
    String aspect_ratio;

    @BindString(R.string.crop_aspect_ratio)
    String crop_aspect_ratio;

    @BindString(R.string.save_snapshot)
    String save_snapshot;

    @BindString(R.string.audio_device)
    String audio_device;

    @BindString(R.string.dvd_navigation)
    String dvd_navigation;

    @BindString(R.string.options)
    String options;

    @BindString(R.string.speed)
    String speed;

    @BindString(R.string.faster)
    String faster;

    @BindString(R.string.slower)
    String slower;

    @BindString(R.string.delays)
    String delays;

    @BindString(R.string.audio_delay_up)
    String audio_delay_up;

    @BindString(R.string.audio_delay_down)
    String audio_delay_down;

    @BindString(R.string.subtitles_delay_up)
    String subtitles_delay_up;

    @BindString(R.string.subtitles_delay_down)
    String subtitles_delay_down;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment instance, and with it lockUpdate and the picker fields, survives activity
		// recreation while the view is rebuilt.
		setRetainInstance(true);
		View v = inflater.inflate(R.layout.advanced_controls, null);
        ButterKnife.bind(this, v);
		player = Player.Instance;
		computerName.setText(player.getPC().getName());
		mListView = v.findViewById(R.id.ControlsList);	
		// A new adapter is built on each view creation, so the labels come from the strings bound
		// just above.
		mListView.setAdapter(new ControlsAdapter(getActivity(), getControls()));
        return v;
	}

    /**
     * Builds the rows in display order: each item flagged true is a section header with a null
     * command, followed by the items flagged false that it groups.
     */
    private ArrayList<ControlsAdapter.ControlsListItem> getControls() {
        ArrayList<ControlsAdapter.ControlsListItem> items = new ArrayList<ControlsAdapter.ControlsListItem>();

        items.add(new ControlsAdapter.ControlsListItem(true, "DVD", null));
        items.add(new ControlsAdapter.ControlsListItem(false, dvd_navigation, TargetCommand.DVD_NAVIGATION));

        items.add(new ControlsAdapter.ControlsListItem(true, options, null));
        items.add(new ControlsAdapter.ControlsListItem(false, subtitles, TargetCommand.SUBTITLES));
        items.add(new ControlsAdapter.ControlsListItem(false, audio_track, TargetCommand.AUDIO_TRACK));
        items.add(new ControlsAdapter.ControlsListItem(false, aspect_ratio, TargetCommand.ASPECT_RATIO));
        items.add(new ControlsAdapter.ControlsListItem(false, crop_aspect_ratio, TargetCommand.CROP_ASPECT_RATIO));
        items.add(new ControlsAdapter.ControlsListItem(false, save_snapshot, TargetCommand.SAVE_SNAPSHOT));
        items.add(new ControlsAdapter.ControlsListItem(false, audio_device, TargetCommand.AUDIO_DEVICE));

        items.add(new ControlsAdapter.ControlsListItem(true, posAndVolumeHeader, null));
        items.add(new ControlsAdapter.ControlsListItem(false, precisePosAndVolume, TargetCommand.PRECISE_POS_VOLUME));

        items.add(new ControlsAdapter.ControlsListItem(true, speed, null));
        items.add(new ControlsAdapter.ControlsListItem(false, faster, TargetCommand.FASTER));
        items.add(new ControlsAdapter.ControlsListItem(false, slower, TargetCommand.SLOWER));

        items.add(new ControlsAdapter.ControlsListItem(true, delays, null));
        items.add(new ControlsAdapter.ControlsListItem(false, audio_delay_up, TargetCommand.AUDIO_DELAY_UP));
        items.add(new ControlsAdapter.ControlsListItem(false, audio_delay_down, TargetCommand.AUDIO_DELAY_DOWN));
        items.add(new ControlsAdapter.ControlsListItem(false, subtitles_delay_up, TargetCommand.SUBTITLES_DELAY_UP));
        items.add(new ControlsAdapter.ControlsListItem(false, subtitles_delay_down, TargetCommand.SUBTITLES_DELAY_DOWN));

        return items;
    }

    @OnItemClick(R.id.ControlsList)
    public void onListClick(AdapterView<?> parent, View v, int position, long id) {
        ControlsAdapter.ControlsListItem item = (ControlsAdapter.ControlsListItem) mListView.getAdapter().getItem(position);
        // Header rows carry a null command, so tapping one does nothing.
        if (item.getCommand() != null) {
            if (item.getCommand() == TargetCommand.DVD_NAVIGATION) {
                handleDialogDvd();
            } else if (item.getCommand() == TargetCommand.PRECISE_POS_VOLUME) {
                handlePrecisePosVolumeDialog();
            } else {
                getCallbackActivity().onRequestCommand(item.getCommand());
            }
        }
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// The retained fragment outlives its activity; the dialog made on that activity goes with it
		if (preciseDialog != null) preciseDialog.dismiss();
	}

    @Override
	public void onPlayerUpdate(Player player) {
		super.onPlayerUpdate(player);
		// Before the dialog's first opening both the dialog and the pickers are null, so the null
		// check guards more than the showing test.
		if (preciseDialog != null && preciseDialog.isShowing()) {
			updatePreciseDialogControls();
		}
	}

	void updatePreciseDialogControls() {
		// With a length of 0, both position pickers collapse to 0 and the method returns without
		// touching the volume picker or lockUpdate.
		if (Player.Instance.getLength() == 0) {
			minPicker.setMaxValue(0);
			secPicker.setMaxValue(0);
			minPicker.setValue(0);
			secPicker.setValue(0);
			return;
		}
		// A positive lockUpdate consumes this update by decrementing; the pickers are only written
		// when it is 0.
		if (lockUpdate == 0) {
			// Scales the player volume onto the picker's 0–200 range, for example 256 * 200 / 512
			// = 100.
			final int vol = Math.round(Player.Instance.getVolume() * 200.0f / 512);
			volPicker.setValue(vol);
			final int leftMin = Player.Instance.getLength() / 60;
			// The position is multiplied by the length to get seconds; for example 0.25 * 600 =
			// 150 seconds gives minute 2, and the second picker below gets 150 % 60 = 30.
			final int minPosition = (int) ((Player.Instance.getPosition() * Player.Instance.getLength()) / 60);
			// Seconds left after the current minute's start: 600 - 120 = 480, capped to 59 below;
			// in the last minute of a 130-second item it is 130 - 120 = 10.
			final int secPos = Math.max(0, Player.Instance.getLength() - (minPosition * 60));
			// Maxima are set before values because NumberPicker clamps a value into its current
			// range.
			minPicker.setMaxValue(leftMin);
			secPicker.setMaxValue(Math.min(secPos, 59));
			minPicker.setValue(minPosition);
			secPicker.setValue((int) (Player.Instance.getPosition() * Player.Instance.getLength()) % 60);
		} else
			lockUpdate--;
	}

	@SuppressWarnings("ConstantConditions")
	void handlePrecisePosVolumeDialog() {

		// A fresh dialog and fresh pickers are made on every opening.
		preciseDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Dialog);
		preciseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses do not dismiss it; only the close button does.
		preciseDialog.setCancelable(false);
		preciseDialog.setContentView(R.layout.dialog_precise_position);

		minPicker = preciseDialog.findViewById(R.id.position_min);
		secPicker = preciseDialog.findViewById(R.id.position_sec);

		// Reaches NumberPicker's private mInputText field by reflection and removes its input
		// filters; if that fails, the exception is printed and the pickers keep their default
		// filters.
		try { // Clear the input filters of the pickers' inner text fields
			Field inputTextField = NumberPicker.class.getDeclaredField("mInputText");
			inputTextField.setAccessible(true);
			EditText inputText = (EditText) inputTextField.get(minPicker);
			inputText.setFilters(new InputFilter[0]);
			inputText = (EditText) inputTextField.get(secPicker);
			inputText.setFilters(new InputFilter[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		volPicker = preciseDialog.findViewById(R.id.picker_volume);

		minPicker.setMinValue(0);
		secPicker.setMinValue(0);
		// Minute values of 60 or more are shown as hours:minutes, for example 75 shows as "1:15"
		// and 5 shows as "05".
		minPicker.setFormatter(value -> {
            if (value < 60)
                return String.format("%02d", value);
            else
                return (value / 60) + ":" + String.format("%02d", value % 60);
        });

		secPicker.setFormatter(value -> String.format("%02d", value));

		volPicker.setMinValue(0);
		volPicker.setMaxValue(200);

		// Fills the pickers once from the current player state before any listener is attached.
		updatePreciseDialogControls();

		// Every listener below follows one pattern: scrolling locks out refreshes, and reaching
		// idle sends the request and leaves two updates to skip.
		volPicker.setOnScrollListener((picker, scrollState) -> {
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                // Converts back to the player scale, for example picker 100 gives 100 * 512 / 200
                // = 256.
                Volley.sendCommand(getActivity(), String.format("requests/status.json?command=volume&val=%d", Math.round((picker.getValue() * 512.0f) / 200)));
                lockUpdate = 2;
            } else
                lockUpdate = Integer.MAX_VALUE;
        });

		minPicker.setOnScrollListener((picker, scrollState) -> {
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                if (Player.Instance.getLength() == 0) return;
                // Seek target in seconds, for example minute 2 and second 30 give 150.
                final int chosenPos = (picker.getValue() * 60) + secPicker.getValue();
                Volley.sendCommand(getActivity(), String.format("requests/status.json?command=seek&val=%d", chosenPos));
                lockUpdate = 2;
            } else
                lockUpdate = Integer.MAX_VALUE;
        });

		secPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                // A jump from above 56 to below 4 means the second wheel wrapped forward, so the
                // minute advances; the reverse jump moves it back. The minute only advances while
                // it is below its maximum minus one, and only goes back while it is above 0.
                if (oldVal > 56 && newVal < 4) {
                    if (minPicker.getValue() < minPicker.getMaxValue() - 1) {
                        minPicker.setValue(minPicker.getValue() + 1);
                    }
                } else if (oldVal < 4 && newVal > 56) {
                    if (minPicker.getValue() > 0) {
                        minPicker.setValue(minPicker.getValue() - 1);
                    }
                }
        });

		secPicker.setOnScrollListener((picker, scrollState) -> {
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                if (Player.Instance.getLength() == 0) return;
                // Uses the same seek arithmetic as the minute picker, with the roles of the two
                // pickers swapped.
                final int chosenPos = (minPicker.getValue() * 60) + picker.getValue();
                Volley.sendCommand(getActivity(), String.format("requests/status.json?command=seek&val=%d", chosenPos));
                lockUpdate = 2;
            } else
                lockUpdate = Integer.MAX_VALUE;
        });

		preciseDialog.findViewById(R.id.close).setOnClickListener(view -> preciseDialog.dismiss());

		preciseDialog.show();

	}

	public void handleDialogDvd() {

		// The DVD dialog is built anew on each call and is not kept in a field.
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dvd);

		dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());

		// Each button forwards its own TargetCommand to the host activity and leaves the dialog
		// open for further presses.
		dialog.findViewById(R.id.btnDVDUp).setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.DVD_UP));

		dialog.findViewById(R.id.btnDVDRight).setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.DVD_RIGHT));

		dialog.findViewById(R.id.btnDVDDown).setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.DVD_DOWN));

		dialog.findViewById(R.id.btnDVDLeft).setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.DVD_LEFT));

		dialog.findViewById(R.id.btnDVDSelect).setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.DVD_SELECT));

		dialog.findViewById(R.id.btnDVDMenu).setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.DVD_MENU));

		// The four chapter and title buttons each get setDefaultSelector before their click
		// handler; the variable direct is reused for each one.
		ImageButton direct = dialog.findViewById(R.id.btnDVDFwd2);
		setDefaultSelector(direct);
		direct.setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.CHAPTER_NEXT));

		direct = dialog.findViewById(R.id.btnDVDBack2);
		setDefaultSelector(direct);
		direct.setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.CHAPTER_PREVIOUS));

		direct = dialog.findViewById(R.id.btnDVDFwd3);
		setDefaultSelector(direct);
		direct.setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.TITLE_NEXT));

		direct = dialog.findViewById(R.id.btnDVDBack3);
		setDefaultSelector(direct);
		direct.setOnClickListener(view -> getCallbackActivity().onRequestCommand(TargetCommand.TITLE_PREVIOUS));

		dialog.show();
	}
}
