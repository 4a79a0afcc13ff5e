/*
 * Caches a row's title, description and checkbox views; fields stay null when that layout lacks
 * them.
 */
package com.garvenor.android.vlcremote_us.Adapters

import android.widget.CheckBox
import android.widget.TextView

class ViewHolder {

    var mTextView: TextView? = null
    var mDescriptionTextView: TextView? = null
    var mCheckBox: CheckBox? = null
}
