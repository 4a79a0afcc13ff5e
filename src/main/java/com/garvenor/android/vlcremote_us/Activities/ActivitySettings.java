/*
 * Hosts the settings screen in a title-less activity whose whole content area holds a settings
 * fragment created with the argument false.
 */
package com.garvenor.android.vlcremote_us.Activities;

import android.os.Bundle;
import android.view.Window;

import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;

public class ActivitySettings extends ActivitySuper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fragment is added only on a fresh start; after a rotation the fragment manager
        // restores the earlier one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FragmentSettings.newInstance(false))
                    .commit();
        }
    }
}
