/*
 * Shows the setup instructions with two buttons. The skip button records the skip preference and
 * closes the screen. The send button opens setup_instructions1 and waits for its result. When that
 * child returns anything other than RESULT_CANCELED, this screen closes too.
 */
package com.garvenor.android.vlcremote_us;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.garvenor.android.vlcremote_us.Activities.ActivitySuper;

public class setup_instructions extends ActivitySuper {
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Backing out of setup_instructions1 leaves the instructions on screen.
		if (resultCode == RESULT_CANCELED) {
            // Activity was cancelled
			return;
		}
		finish();
	}

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise make this call throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup_instructions);
		ButterKnife.bind(this);

		// Named reference to the activity for use inside the anonymous listeners, where this
		// refers to the listener.
		setup_instructions activity = this;
        ImageButton btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Prefs.setBooleanPref(activity, Prefs.KEY_SKIP_FIRST_PAGE, true);
				finish();
			}
		});
        ImageButton btnSend = findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(activity, setup_instructions1.class), 0);
			}
		});
	}
}
