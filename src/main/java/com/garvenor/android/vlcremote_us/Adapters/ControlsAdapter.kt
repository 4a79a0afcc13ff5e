/*
 * Feeds a list with rows built from ControlsListItem objects, using one of three row kinds:
 * separators, plain items and items with a checkbox. Each item with a preference key reads its
 * checked state from Prefs once, when it is constructed. getView inflates a layout and a
 * ViewHolder only when the list offers no recycled view, and then rebinds the name, description
 * and checkbox on every call. getItemViewType and getViewTypeCount tell the list which recycled
 * views fit which rows, so the ViewHolder cast on reuse always finds the layout it expects.
 */
package com.garvenor.android.vlcremote_us.Adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView

import com.garvenor.android.vlcremote_us.Models.TargetCommand
import com.garvenor.android.vlcremote_us.Prefs
import com.garvenor.android.vlcremote_us.R
import com.garvenor.android.vlcremote_us.VLCRemoteApplication

class ControlsAdapter(internal val context: Context, val items: ArrayList<ControlsListItem>) : BaseAdapter() {

    private val mInflater: LayoutInflater

    /**
     * An empty checkBoxPreference means the item has no checkbox. The description and
     * checkBoxPreference parameters are copied into mutable fields by the init block below.
     */
    class ControlsListItem (val isSeparator: Boolean, val name: String, val command: TargetCommand?, description: String, checkBoxPreference: String, val defaultValue: Boolean) {
        var description: String
        var checkBoxPreference: String

        constructor(isSeparator: Boolean, name: String, command: TargetCommand?) : this(
            isSeparator,
            name,
            command,
            "",
            "",
            false
        )

        constructor(isSeparator: Boolean, name: String, command: TargetCommand?, description: String) : this(
            isSeparator,
            name,
            command,
            description,
            "",
            false
        )

        /**
         * Property initializers and init blocks run in declaration order, so this false is
         * assigned before init reads the preference. Moving it below init would overwrite the
         * stored value.
         */
        var isChecked: Boolean = false

        init {
            this.description = description
            this.checkBoxPreference = checkBoxPreference

            // Items without a key keep isChecked false; defaultValue is what Prefs is given for a
            // key that has no stored value yet.
            if (checkBoxPreference != "") {
                isChecked = Prefs.getBooleanPref(
                    VLCRemoteApplication.getAppContext(),
                    checkBoxPreference,
                    defaultValue
                )
            }
        }
    }

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    /**
     * The id is the position itself, so it is not stable if items are reordered.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * A preference key wins over isSeparator: an item with isSeparator true and a key "x" gets
     * TYPE_CHECKBOX and the checkbox layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.checkBoxPreference != "") {
             TYPE_CHECKBOX
        } else if (item.isSeparator) {
            TYPE_SEPARATOR
        } else {
            TYPE_ITEM
        }
    }

    /**
     * The list expects every value from getItemViewType to be below this count; types 0 to 2 give
     * 3.
     */
    override fun getViewTypeCount(): Int {
        return TYPE_MAX_COUNT
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val type = getItemViewType(position)

        var view = convertView;

        if (convertView == null) {
            holder = ViewHolder()
            when (type) {
                TYPE_ITEM, TYPE_CHECKBOX -> {
                    // Plain and checkbox rows share one layout; the checkbox visibility is decided
                    // further down on each bind.
                    view = mInflater.inflate(R.layout.settings_list_item, null)
                    holder.mTextView = view!!.findViewById(R.id.text) as TextView
                    holder.mDescriptionTextView = view.findViewById(R.id.subText) as TextView
                    holder.mCheckBox = view.findViewById(R.id.checkBox) as CheckBox
                    view.tag = holder
                }
                TYPE_SEPARATOR -> {
                    // Separator holders get only a title, so the ?. calls below leave description
                    // and checkbox alone for them.
                    view = mInflater.inflate(R.layout.main_list_seperator, null)
                    holder.mTextView = view!!.findViewById(R.id.text) as TextView
                    view.tag = holder
                }
            }
        } else {
            // The list passes back only views of the same type, so the tag holds the holder made
            // for this layout.
            holder = convertView.tag as ViewHolder
        }
        Log.d("ControlsAdapter", items[position].description)
        holder.mTextView?.text = items[position].name
        holder.mTextView?.isSingleLine=false
        holder.mDescriptionTextView?.isSingleLine=false
        holder.mDescriptionTextView?.text = items[position].description
        // GONE rather than INVISIBLE, so an empty description takes no room in the row.
        if (items[position].description == "") {
            holder.mDescriptionTextView?.visibility = View.GONE
        } else {
            holder.mDescriptionTextView?.visibility = View.VISIBLE
        }

        // The checked state is set on every bind because a recycled row may still show another
        // item's state. Separators have no checkbox, so nothing happens for them.
        if (type == TYPE_ITEM) {
            holder.mCheckBox?.visibility = View.GONE
        } else {
            holder.mCheckBox?.visibility = View.VISIBLE
            holder.mCheckBox?.isChecked = items[position].isChecked
        }

        return view!!
    }

    companion object {
        private val TYPE_ITEM = 0
        private val TYPE_SEPARATOR = 1
        private val TYPE_CHECKBOX = 2
        private val TYPE_MAX_COUNT = 3
    }
}
