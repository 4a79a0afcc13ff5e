/*
 * Connects get_full_version's three buttons to its fields and click methods by id, and undoes this
 * in unbind. Each button's view is kept in its own field so unbind can detach the click listener
 * as well as clear the activity's field. Unbind works once and throws on a second call. Without an
 * explicit root, views are looked up from the window's decor view.
 */
package com.garvenor.android.vlcremote_us;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class get_full_version_ViewBinding implements Unbinder {
  private get_full_version target;

  private View btnLaterView;
  private View btnUpgradeView;
  private View googlePlayView;

  public get_full_version_ViewBinding(get_full_version target) {
    this(target, target.getWindow().getDecorView());
  }

  public get_full_version_ViewBinding(final get_full_version target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.btnLater, "field 'btn_later' and method 'btnLater'");
    // castView fails with an exception naming the field if the view found under this id is not an
    // ImageButton.
    target.btn_later = Utils.castView(view, R.id.btnLater, "field 'btn_later'", ImageButton.class);
    btnLaterView = view;
    // DebouncingOnClickListener ignores further clicks arriving in the same burst, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnLater(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetFullVersion, "field 'btn_upgrade' and method 'btn_upgrade'");
    target.btn_upgrade = Utils.castView(view, R.id.btnGetFullVersion, "field 'btn_upgrade'", ImageButton.class);
    btnUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btn_upgrade(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetFullVersion1, "field 'google_play' and method 'google_play'");
    target.google_play = Utils.castView(view, R.id.btnGetFullVersion1, "field 'google_play'", ImageButton.class);
    googlePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.google_play(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    get_full_version target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_later = null;
    target.btn_upgrade = null;
    target.google_play = null;

    // Removing the listeners drops their captured references to the target activity, not only the
    // activity's field references.
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    btnUpgradeView.setOnClickListener(null);
    btnUpgradeView = null;
    googlePlayView.setOnClickListener(null);
    googlePlayView = null;
  }
}
