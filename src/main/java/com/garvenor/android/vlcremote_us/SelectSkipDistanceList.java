/*
 * Shows a fixed list of skip distances and stores the tapped one under SKIP_DISTANCE, then closes.
 * Each row is stored as a number of seconds, except the first row, which stores SMART_SEEK. The
 * list labels and the switch in the click handler are matched by position only. Adding, removing
 * or reordering a row therefore means editing both in step.
 */
package com.garvenor.android.vlcremote_us;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class SelectSkipDistanceList extends ListActivity {
	private final ArrayList<String> listItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setTitle(R.string.skip_distance);

    	setContentView(R.layout.skip_distance_list);
        ButterKnife.bind(this);

		// Row order here fixes the positions the click handler maps. Minute rows are stored as
		// seconds, so row 8, "2" mins, saves 120.
		listItems.add(getString(R.string.smart_seek));
		listItems.add(String.format("5 %s",getString(R.string.secs)));
		listItems.add(String.format("10 %s",getString(R.string.secs)));
		listItems.add(String.format("15 %s",getString(R.string.secs)));
		listItems.add(String.format("20 %s",getString(R.string.secs)));
		listItems.add(String.format("30 %s",getString(R.string.secs)));
		listItems.add(String.format("45 %s",getString(R.string.secs)));
		listItems.add(String.format("1 %s",getString(R.string.mins)));
		listItems.add(String.format("2 %s",getString(R.string.mins)));
		listItems.add(String.format("3 %s",getString(R.string.mins)));
		listItems.add(String.format("4 %s",getString(R.string.mins)));
		listItems.add(String.format("5 %s",getString(R.string.mins)));
		listItems.add(String.format("10 %s",getString(R.string.mins)));
		listItems.add(String.format("15 %s",getString(R.string.mins)));

    	setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listItems));

        // selecting single ListView item
        final ListView lv = findViewById(android.R.id.list);

        // listening to single listitem click
        lv.setOnItemClickListener((parent, clickedView, position, id) -> {
			int time;
			// Position 5, the "30" secs row, has no case of its own and reaches the default of 30.
			// That is also the value getDistanceString assumes when nothing is stored.
			switch (position) {
				case 0:
					time = Prefs.SMART_SEEK;
					break;
				case 1:
					time = 5;
					break;
				case 2:
					time = 10;
					break;
				case 3:
					time = 15;
					break;
				case 4:
					time = 20;
					break;
				case 6:
					time = 45;
					break;
				case 7:
					time = 60;
					break;
				case 8:
					time = 120;
					break;
				case 9:
					time = 180;
					break;
				case 10:
					time = 240;
					break;
				case 11:
					time = 300;
					break;
				case 12:
					time = 600;
					break;
				case 13:
					time = 900;
					break;
				default:
					time = 30;
			}
			// apply() updates the in-memory preferences immediately, so the new value is readable
			// by the screen shown after finish() closes this list.
			Prefs.setIntPref(SelectSkipDistanceList.this, Prefs.SKIP_DISTANCE, time);
			finish();
        });
    }

}
