/*
 * List screen for choosing the skip distance: onCreate shows thirteen labels from 5 seconds to 15
 * minutes. A tap stores the matching number of seconds, refreshes the summary of the static
 * lblSkipDistance and closes the screen. Both statics must be set before the screen is used.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.R;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectSkipDistanceList extends ListActivity {
	public static Context mainContext;
	public static Preference lblSkipDistance;
	
	/**
	 * Reads the stored seconds (30 if unset) and shows whole minutes from 60 up, seconds below.
	 * For example, 120 gives "2" plus the minutes string and 45 gives "45" plus the seconds
	 * string. The division is integer, so 90 would show 1.
	 */
	static public String GetDistanceString()
	{
		int skipDistance = 30;

		SharedPreferences settings = mainContext.getSharedPreferences(Preferences.NAME, MODE_PRIVATE);

		skipDistance = settings.getInt(Preferences.KEY_SKIP_DISTANCE, skipDistance);
		String strSkipDistance;
		
		if (skipDistance >= 60)
		{
			strSkipDistance = String.format("%d %s", skipDistance/60, 
    			mainContext.getString(R.string.mins));
		} else {
			strSkipDistance = String.format("%d %s", skipDistance, 
    			mainContext.getString(R.string.secs));
		}
		
		return strSkipDistance;		
	}
	
	
	ArrayList<String> listItems = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    setContentView(R.layout.skip_distance_list);

	    // Each label's index is the position the click handler maps to seconds, so adding or
	    // moving a label needs the same change in the switch.
	    listItems.add(String.format("5 %s", getString(R.string.secs)));
	    listItems.add(String.format("10 %s", getString(R.string.secs)));
	    listItems.add(String.format("15 %s", getString(R.string.secs)));
	    listItems.add(String.format("20 %s", getString(R.string.secs)));
	    listItems.add(String.format("30 %s", getString(R.string.secs)));
	    listItems.add(String.format("45 %s", getString(R.string.secs)));
	    listItems.add(String.format("1 %s", getString(R.string.mins)));
	    listItems.add(String.format("2 %s", getString(R.string.mins)));
	    listItems.add(String.format("3 %s", getString(R.string.mins)));
	    listItems.add(String.format("4 %s", getString(R.string.mins)));
	    listItems.add(String.format("5 %s", getString(R.string.mins)));
	    listItems.add(String.format("10 %s", getString(R.string.mins)));
	    listItems.add(String.format("15 %s", getString(R.string.mins)));
	    
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems);
	    setListAdapter(adapter);
	    		
		ListView lv = findViewById(android.R.id.list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions outside 0 to 12 match no case and keep this 30-second default.
				int skipDistance = 30;
				
				SharedPreferences settings = mainContext.getSharedPreferences(Preferences.NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				
				switch (position)
				{
				case 0: skipDistance = 5; break;
				case 1: skipDistance = 10; break;
				case 2: skipDistance = 15; break;
				case 3: skipDistance = 20; break;
				case 4: skipDistance = 30; break;
				case 5: skipDistance = 45; break;
				case 6: skipDistance = 60; break;
				case 7: skipDistance = 120; break;
				case 8: skipDistance = 180; break;
				case 9: skipDistance = 240; break;
				case 10: skipDistance = 300; break;
				case 11: skipDistance = 600; break;
				case 12: skipDistance = 900; break;			
				}

				editor.putInt(Preferences.KEY_SKIP_DISTANCE, skipDistance);
				
				// commit writes synchronously, so GetDistanceString below already reads the new
				// value.
				editor.commit();
				
				lblSkipDistance.setSummary(GetDistanceString());
				
				finish();
			}
			
        });
	}
}
