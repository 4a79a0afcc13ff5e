package com.garvenor.android.vlcremote_us.Activities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the remote screen's four pages.
 */
public class ActivityRemoteViewPager extends ViewPager {

    /**
     * A view inflated from layout XML needs this (Context, AttributeSet) constructor.
     */
    public ActivityRemoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
