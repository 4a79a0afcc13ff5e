package com.garvenor.android.vlcremote_us;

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

    private View tv;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (tv != null)
            return tv;
        tv = inflater.inflate(R.layout.setup_instructions, container, false);
        ButterKnife.bind(this, tv);

        final Context ctx = getActivity();
        final ImageButton btnSkip = tv.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(v -> {
            Prefs.setBooleanPref(ctx, "skipFirstPage", true);
            dismiss();
        });

        final ImageButton btnSend = tv.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(v -> {
            final setup_instructions_tablet2 ssv = new setup_instructions_tablet2();
            ssv.show(getFragmentManager(), "setup_instructions_tablet2");
            dismiss();
        });

        return tv;
    }

}
