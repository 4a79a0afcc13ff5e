/*
 * First step of the setup flow, shown as a dialog. Skip records the skip flag and closes it, while
 * Send opens setup_instructions_tablet2 and closes this one. The dialog also closes itself when an
 * activity result arrives that is not canceled.
 */
package com.garvenor.android.vlcremote_us;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import butterknife.ButterKnife;

public class setup_instructions_tablet1 extends DialogFragment {

    private View rootView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The inflated view is cached in rootView, so a later onCreateView returns the same view
        // with its listeners already attached.
        if (rootView != null)
            return rootView;
        rootView = inflater.inflate(R.layout.setup_instructions, container, false);
        ButterKnife.bind(this, rootView);

        final Context ctx = getActivity();
        final ImageButton btnSkip = rootView.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(v -> {
            Prefs.setBooleanPref(ctx, Prefs.KEY_SKIP_FIRST_PAGE, true);
            dismiss();
        });

        final ImageButton btnSend = rootView.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(v -> {
            final setup_instructions_tablet2 nextStep = new setup_instructions_tablet2();
            // The next dialog is shown before this one is dismissed, using the same fragment
            // manager.
            nextStep.show(getFragmentManager(), "setup_instructions_tablet2");
            dismiss();
        });

        return rootView;
    }

}
