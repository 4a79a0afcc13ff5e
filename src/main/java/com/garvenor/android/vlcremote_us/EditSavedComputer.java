/*
 * Lets the user edit a saved computer's name and address. onCreate reads the ComputerEntry passed
 * in the launching intent and fills both fields with it. The save button builds a new entry from
 * the edited text. Once both fields are non-empty, onComputerAdded hands that entry and the name
 * from before the edit back as an OK result and closes the screen.
 */
package com.garvenor.android.vlcremote_us;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.vlcremote_us.Activities.ActivitySuper;
import com.garvenor.android.vlcremote_us.Models.ComputerEntry;

public class EditSavedComputer extends ActivitySuper {

	@BindView(R.id.EditName)
	EditText editName;

	@BindView(R.id.EditAddress)
	EditText editAddress;

	@BindView(R.id.btnSave)
	ImageButton btnSave;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_computer);
		ButterKnife.bind(this);

		// Without a "savedPcItem" extra there is nothing to edit, so the screen closes at once and
		// nothing else in onCreate runs.
		ComputerEntry savedPc = (ComputerEntry) getIntent().getSerializableExtra("savedPcItem");
		if (savedPc == null) {
			finish();
			return;
		}
		// Captured before any editing, so the result can carry the name the entry had when the
		// screen opened, even if the user renamed it.
		final String originalName = savedPc.getName();
		editName.setText(savedPc.getName());
		editAddress.setText(savedPc.getAddress());

		btnSave.setOnClickListener(
				v -> {
						String name = editName.getText().toString();
						String address = editAddress.getText().toString();
						ComputerEntry newSavedPc = new ComputerEntry(name, address);

						// Both fields are required. An empty one only shows a toast and leaves the
						// screen open with the typed text intact.
						if ((name.equals("") || address.equals(""))) {
							Toast.makeText(getApplicationContext(), "Please enter data!",
									Toast.LENGTH_SHORT).show();
						} else {
							onComputerAdded(newSavedPc, originalName);
						}
				});
	}

	private void onComputerAdded(ComputerEntry newSavedPc, String originalName) {
		try {
			Intent res = new Intent();
			res.putExtra("newSavedPc", newSavedPc);
			res.putExtra("pc", originalName);
			setResult(RESULT_OK, res);
			finish();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
