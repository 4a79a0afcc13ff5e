/*
 * Copies the ten string resources of setup_instructions1 into its fields through the given
 * context's Resources, which is how ButterKnife.bind fills them.
 */
package com.garvenor.android.vlcremote_us;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

public class setup_instructions1_ViewBinding implements Unbinder {
    public setup_instructions1_ViewBinding(setup_instructions1 target) {
        // The activity is itself a Context, so it serves as both the target and the source of
        // resources.
        this(target, target);
    }

    @Deprecated
    public setup_instructions1_ViewBinding(setup_instructions1 target, View source) {
        this(target, source.getContext());
    }

    public setup_instructions1_ViewBinding(setup_instructions1 target, Context context) {
        Resources res = context.getResources();
        target.ok = res.getString(R.string.ok);
        target.please_check_email = res.getString(R.string.please_check_email);
        target.it_looks_like1 = res.getString(R.string.it_looks_like1);
        target.it_doesnt = res.getString(R.string.it_doesnt);
        target.annoyingly = res.getString(R.string.annoyingly);
        target.connecting = res.getString(R.string.connecting);
        target.setup_details = res.getString(R.string.setup_details);
        target.request_sent = res.getString(R.string.request_sent);
        target.request_error = res.getString(R.string.request_error);
        target.setup_details_not_sent = res.getString(R.string.setup_details_not_sent);
    }

    /**
     * Nothing to release, since only strings are assigned and no views or listeners are held.
     */
    @Override
    public void unbind() {
    }
}
