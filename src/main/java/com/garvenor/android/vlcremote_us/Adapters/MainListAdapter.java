/*
 * Feeds the main list view from three lists joined into one sequence. The first is a fixed list of
 * nine rows made up of separators and buttons; the second is saved computers, loaded from and
 * written back through SavedComputersJSONSerializer; the third is computers found on the network.
 * getItem places saved computers after the first separator and found computers after the fourth
 * fixed row. getView draws each computer with an icon, colour and subtitle that depend on its
 * state flags. The mutating methods sort where needed, persist saved computers while ignoring
 * write errors, and call notifyDataSetChanged.
 */
package com.garvenor.android.vlcremote_us.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenor.android.vlcremote_us.Models.ComputerEntry;
import com.garvenor.android.vlcremote_us.Models.ListItem;
import com.garvenor.android.vlcremote_us.R;
import com.garvenor.android.vlcremote_us.Serializers.SavedComputersJSONSerializer;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class MainListAdapter extends BaseAdapter {

	/**
	 * The two view types let the list recycle separator rows and normal rows apart.
	 * getViewTypeCount returns TYPE_MAX_COUNT (2), and every type must stay below that count.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * items holds the nine fixed rows in display order, and getItem's index arithmetic depends on
	 * that order.
	 */
	public ArrayList<ListItem> items;  // listof all static items
	public ArrayList<ListItem> savedPCItems; // list of saved pcs listitems
	public ArrayList<ListItem> discoveredPCItems; // list of discovered pc listitems

	private final Context context;

	private final SavedComputersJSONSerializer serializer;



	/**
	 * Returns a new list with saved computers first and then discovered ones; the adapter's own
	 * lists are not changed.
	 */
	public ArrayList<ListItem> allPCItems() {

		ArrayList<ListItem> pcItems = new ArrayList<>();
		pcItems.addAll(savedPCItems);
		pcItems.addAll(discoveredPCItems);
		return pcItems;
	}

	private void addItem(final ListItem item) {
		items.add(item);
	}


	/**
	 * Matching uses ComputerEntry.equals, so two entries count as the same computer whenever
	 * equals says so.
	 */
	public boolean isSaved(ComputerEntry pc) {
		for (ListItem savedPC : savedPCItems) {
			if (savedPC.pc.equals(pc)) {
				return true;
			}
		}
		return false;
	}

	public boolean isDiscovered(ComputerEntry discoveredPC) {
		for (ListItem itemPC : discoveredPCItems) {
			if (itemPC.pc.equals(discoveredPC)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the last matching item. It does not refresh the view, so the caller must call
	 * updateView afterwards.
	 */
	public void removeDiscoveredPC(ComputerEntry pc) {
		ListItem itemtoRemove = null;
		for (ListItem itemPC : discoveredPCItems) {
			if (itemPC.pc.equals(pc)) {
				itemtoRemove =itemPC;
			}
		}
		if (itemtoRemove!=null) {
			discoveredPCItems.remove(itemtoRemove);
		}


	}

	/**
	 * Duplicates by equals are skipped. A new entry is added as unsaved (false), the list is
	 * re-sorted by ListItem's ordering, and the view is refreshed.
	 */
	public void addFoundComputer(ComputerEntry computerEntry) {
		if (!isDiscovered(computerEntry)) {
			discoveredPCItems.add(new ListItem(computerEntry,false));
			Collections.sort(discoveredPCItems);
			updateView();
		}
	}
	/**
	 * Re-sorts the saved list, writes it out and refreshes; any write failure is swallowed, so the
	 * list on screen can differ from what is stored.
	 */
	public void updateSavedPCs() {
		Collections.sort(savedPCItems);
		try {
			serializer.saveComputers(savedPCItems);
		} catch (Exception ignored) {
		}
		updateView();
	}

	/**
	 * Copies each computer's current name into its row text, since a name may have changed after
	 * the item was first created.
	 */
	public void updateDiscoveredPCs() {
		Collections.sort(discoveredPCItems);
		for(ListItem item: discoveredPCItems) {
			item.text = item.pc.getName();
		}
		updateView();
	}

	/**
	 * The list is written out even when the computer was already saved; in that case the unchanged
	 * list is stored again.
	 */
	public void addSavedComputer(ComputerEntry pc) {
		if (!isSaved(pc)) {
			savedPCItems.add(new ListItem(pc,true));
			updateView();
		}
		// update the saved items list
		try {
			serializer.saveComputers(savedPCItems);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Finds the last index whose computer is equal to the argument. If there is none, it returns
	 * before saving or refreshing.
	 */
	public void deleteSaved(ComputerEntry computerEntry) {
		int index =-1;
		for(int i = 0 ; i < savedPCItems.size(); i++) {
			if (savedPCItems.get(i).pc.equals(computerEntry)) {
				index = i;
			}
		}
		if (index == -1) return;
		savedPCItems.remove(index);
		try {
			serializer.saveComputers(savedPCItems);
		} catch (Exception ignored) {
		}
		updateView();
	}

	/**
	 * A load failure leaves an empty saved list rather than propagating the exception, and
	 * savedPCItems is replaced entirely.
	 */
	private void loadSavedPCs() {
		// load saved pcs and add them to the list
		ArrayList<ComputerEntry> saved = new ArrayList<>();
		try {
			saved = serializer.loadSavedComputers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		savedPCItems =  new ArrayList<>();
		for (ComputerEntry computer : saved) {
			savedPCItems.add(new ListItem(computer,true));
		}
	}


	/**
	 * Order matters: context must be set before addConstantItems reads strings, and the serializer
	 * must exist before loadSavedPCs. discoveredPCItems is created before the first updateView so
	 * that getCount does not meet a null list.
	 */
	public MainListAdapter(Context context) {
		this.context = context;

		items = new ArrayList<>();
		addConstantItems();

		discoveredPCItems = new ArrayList<>();
		serializer = new SavedComputersJSONSerializer(context);
		loadSavedPCs();

		Collections.sort(savedPCItems);
		updateView();
	}

	/**
	 * The order of these rows is part of getItem's contract. Index 0 sits above saved computers,
	 * indices 1 to 3 sit between the saved and found computers, and indices 4 to 8 follow the
	 * found ones.
	 */
	private void addConstantItems() {

		// these are the items in the listview  except saved pcs  and discovered pc
		addItem(new ListItem(ListItem.ListItemType.SEPARATOR, context.getString(R.string.saved_computers), 0));
		addItem(new ListItem(ListItem.ListItemType.BUTTON_ADD, context.getString(R.string.add_computer), R.drawable.add_computer));
		addItem(new ListItem(ListItem.ListItemType.BUTTON_INSTRUCTIONS, context.getString(R.string.setup_instructions), 0));
		addItem(new ListItem(ListItem.ListItemType.SEPARATOR, context.getString(R.string.found_computers), 0));
		addItem(new ListItem(ListItem.ListItemType.BUTTON_CANTSEE, context.getString(R.string.cantsee), R.drawable.computer_help));
		addItem(new ListItem(ListItem.ListItemType.SEPARATOR, context.getString(R.string.more), 0));
		addItem(new ListItem(ListItem.ListItemType.BUTTON_SETTINGS, context.getString(R.string.settings), 0));
		addItem(new ListItem(ListItem.ListItemType.BUTTON_NEWS, context.getString(R.string.hobby_news), 0));
		addItem(new ListItem(ListItem.ListItemType.BUTTON_HELP, context.getString(R.string.help), 0));

		Timber.d("Adding item: "+this+" "+items.get(0) + " "+items.get(0).text);


	}

	public void updateView() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is 9 fixed rows plus saved and discovered ones; for example, 2 saved and 1
		// discovered gives 12 rows.
		return this.items.size() + discoveredPCItems.size() + savedPCItems.size();
	}


	/**
	 * Maps a list position to a row. For s saved and d discovered computers: position 0 is
	 * items[0]; 1 to s are saved computers; s+1 to s+3 are items[1..3]; s+4 to s+3+d are
	 * discovered computers; the rest are items[4] onward. With s=2 and d=1, position 5 is
	 * items[3], position 6 is discovered[0] and position 7 is items[7-2-1] = items[4]. The
	 * constants 1, 3 and 4 must change if the fixed rows move.
	 */
	@Override
	public ListItem getItem(int position) {
		if (position < 1) {
			return items.get(position);
		}
		if (savedPCItems.size() > 0){
			if (position - 1 < savedPCItems.size()) {
				return savedPCItems.get(position - 1);
			}
		}
		if (position - savedPCItems.size() -1 < 3) {
			return items.get(position - savedPCItems.size());
		}
		if (discoveredPCItems.size() > 0) {
			if ( (position -4 -  savedPCItems.size() < discoveredPCItems.size()))  {
				return discoveredPCItems.get(position - 4 - savedPCItems.size());
			}
		}
		return items.get(position - savedPCItems.size() - discoveredPCItems.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getItemViewType(int position) {
		// Every row that is not a separator, including computers, uses the normal row layout.
		return this.getItem(position).type == ListItem.ListItemType.SEPARATOR ?  TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public void resetDiscoveredPCs() {
		discoveredPCItems.clear();
		updateView();
	}

	static class ViewHolder {
		TextView text;
		TextView subText;
		ImageView iconView;
		ImageView actionView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;
		ListItem item = getItem(position);
		int rowType = getItemViewType(position);

		if (view == null) {
			holder = new ViewHolder();
			// Separator rows inflate a layout without a subtitle, so subText stays null for them
			// and is null-checked below.
			switch (rowType) {
				case TYPE_ITEM:
					view = inflater.inflate(R.layout.main_list_item, null);
					holder.text = view.findViewById(R.id.text);
					holder.subText = view.findViewById(R.id.subText);
					holder.iconView = view.findViewById(R.id.icon);
					holder.actionView = view.findViewById(R.id.OtherAction);
					view.setTag(holder);
					break;
				case TYPE_SEPARATOR:
					view = inflater.inflate(R.layout.main_list_seperator, null);
					holder.subText = null;
					holder.text = view.findViewById(R.id.text);
					holder.iconView = view.findViewById(R.id.icon);
					holder.actionView  = view.findViewById(R.id.OtherAction);
					view.setTag(holder);
					break;
			}
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// the add button, computers and the can't-see button get icons and highlighting
		boolean isClickable = item.type ==  ListItem.ListItemType.BUTTON_ADD || item.type == ListItem.ListItemType.COMPUTER || item.type == ListItem.ListItemType.BUTTON_CANTSEE;

		Timber.d("Displaying item: "+this+" "+item + " "+item.text);

		holder.text.setText(item.text);
		if (holder.subText != null) {
			holder.subText.setVisibility(View.GONE);
		}

		// Add, computer and can't-see rows get icons and white text. Computer rows then override
		// the icon and colour from their state.
		if (isClickable) {
			// Icons and text colour are reset first because a recycled row may still hold the
			// previous computer's images and colour.
			holder.actionView.setImageResource(0);
			holder.iconView.setImageResource(0);
			holder.text.setTextColor(Color.WHITE);

			// Sets the item's own icon first; for computers it is overwritten below by the state
			// icon.
			holder.iconView.setImageResource(item.icon);
			int  arrowIconId = 0;
			if (item.type == ListItem.ListItemType.COMPUTER) {
				int icon;
				// A notVLC computer takes priority over the other flags: it shows the unknown
				// icon, gray text and a subtitle.
				if (item.notVLC) {
					icon = R.drawable.computer_unknown;
					holder.text.setTextColor(context.getResources().getColor(R.color.solid_lt_gray));
					holder.subText.setVisibility(View.VISIBLE);
					holder.subText.setText(context.getResources().getText(R.string.something_is_there));
				} else {
					// A computer where VLC is reachable gets orange text and a right arrow. Its
					// icon is then refined in order: wrong password first, then no password, then
					// old version.
					if (item.vlcAvailable) {
						icon = R.drawable.computer;
						holder.text.setTextColor(context.getResources().getColor(R.color.orange));
						if (item.wrongPassword) {
							icon = R.drawable.computer_locked;
							holder.subText.setVisibility(View.VISIBLE);
							holder.subText.setText("");
						} else if (item.noPassword) {
							icon = R.drawable.computer_forbidden;
							holder.subText.setVisibility(View.VISIBLE);
							holder.subText.setText(context.getResources().getText(R.string.please_run_setup_helper));
						} else if (item.oldVersion) {
							icon = R.drawable.computer_unknown;
							holder.subText.setVisibility(View.VISIBLE);
							holder.subText.setText(context.getResources().getText(R.string.please_upgrade_vlc));
						}
						arrowIconId = R.drawable.arrow_right_selected;
					} else {
						icon = R.drawable.computer_gray;
						holder.text.setTextColor(context.getResources().getColor(R.color.solid_lt_gray));
					}

				}
				holder.iconView.setImageResource(icon);
				if (arrowIconId !=0) {
					holder.actionView.setImageResource(arrowIconId);
				}
			}
		}
		else {
			// These views are null-checked before use, unlike in the branch above.
			if (holder.iconView != null) holder.iconView.setImageResource(0);
			if (holder.actionView != null) holder.actionView.setImageResource(0);
			holder.text.setTextColor(context.getResources().getColor(R.color.solid_lt_gray));
		}
		return view;
	}
}
