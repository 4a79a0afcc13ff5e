/*
 * Wires the settings fragment to its inflated layout. The constructor finds the name text and the
 * list in the given view, fails if either is missing, and stores them in the fragment's fields. It
 * also forwards list item clicks to onListClick. unbind clears those references and the listener,
 * and it can run only once for each binding.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View preferencesListView;

  public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
    this.target = target;

    target.computerName = Utils.findRequiredViewAsType(source, R.id.TextRemote, "field 'computerName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.preferencesList, "field 'mListView' and method 'onListClick'");
    target.mListView = Utils.castView(view, R.id.preferencesList, "field 'mListView'", ListView.class);
    preferencesListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSettings target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.computerName = null;
    target.mListView = null;

    ((AdapterView<?>) preferencesListView).setOnItemClickListener(null);
    preferencesListView = null;
  }
}
