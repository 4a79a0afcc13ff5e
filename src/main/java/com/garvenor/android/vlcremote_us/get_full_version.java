/*
 * Offers an upgrade screen with a later button that closes it and two buttons that both open the
 * buy-full-version link. The link opens in whichever app handles ACTION_VIEW. Clicks come from
 * ButterKnife's OnClick bindings, set up in bind(). InitImageButton separately adds touch
 * listeners that only swap backgrounds to show pressed feedback.
 */
package com.garvenor.android.vlcremote_us;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.vlcremote_us.Activities.ActivitySuper;

public class get_full_version extends ActivitySuper {

	@BindView(R.id.btnLater)
	ImageButton btn_later;

	@BindView(R.id.btnGetFullVersion)
	ImageButton btn_upgrade;

	@BindView(R.id.btnGetFullVersion1)
	ImageButton google_play;

	/**
	 * isBlue selects the store-badge artwork, which starts in its normal image and switches to the
	 * pressed variant while touched. Other buttons show a halo while pressed and no background
	 * after release.
	 */
	private void InitImageButton(int resource, final boolean isBlue) {
		ImageButton btn = findViewById(resource);

		if (isBlue) {
			btn.setBackgroundResource(R.drawable.geton_google_play_pressed);
		}

		btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isBlue) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundResource(R.drawable.geton_google_play_pressedd);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.setBackgroundResource(R.drawable.geton_google_play_pressed);
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundResource(R.drawable.button_halo);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.setBackgroundResource(0);
                    }
                }
                // Returning false leaves the touch unconsumed, so the click listener still fires
                // on release.
                return false;
            }
        } );
	}

	private void DoPurchaseFullApp() {
		try {
			// If no installed app can handle the link, ActivityNotFoundException is swallowed and
			// the screen simply stays open.
			Uri uri = Uri.parse(getUrlForBuyFullVersion());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_full_version);
		ButterKnife.bind(this);

		// Runs after bind() has attached the click listeners. Touch listeners occupy a separate
		// slot, so both stay active on each button.
		InitImageButton(R.id.btnLater, false);
		InitImageButton(R.id.btnGetFullVersion, false);
		InitImageButton(R.id.btnGetFullVersion1, true);
	}

	@OnClick(R.id.btnLater)
	public void btnLater(View v) {
		finish();
	}

	@SuppressWarnings("UnusedParameters")
	@OnClick(R.id.btnGetFullVersion)
	public void btn_upgrade(View v) {
		DoPurchaseFullApp();
	}

	@SuppressWarnings("UnusedParameters")
	@OnClick(R.id.btnGetFullVersion1)
	public void google_play(View v) {
		DoPurchaseFullApp();
	}
}
