/*
 * Connects FragmentYoutube to its inflated layout. Each of the seven buttons is looked up by id,
 * cast to ImageButton, stored in the fragment's field and given a click listener that calls the
 * fragment method of the same name. The same seven views are also collected into webButtons, in
 * the order the fragment's annotation lists them. Each button is also kept in a private field
 * here, so unbind can later remove its listener and drop every reference to the fragment and its
 * views.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

public class FragmentYoutube_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the binding as already released.
   */
  private FragmentYoutube target;

  public FragmentYoutube_ViewBinding(FragmentYoutube target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when the id is missing from the
    // layout or the view has another type.
    view = Utils.findRequiredView(source, R.id.btnFullScreen, "field 'btnFullscreen' and method 'btnFullscreen'");
    target.btnFullscreen = Utils.castView(view, R.id.btnFullScreen, "field 'btnFullscreen'", ImageButton.class);
    // Kept so that unbind can detach this listener later.
    fullScreenView = view;
    // The library's debouncing listener forwards a click to the fragment handler and drops taps
    // that arrive before that click has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFullscreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh' and method 'btnRefresh'");
    target.btnRefresh = Utils.castView(view, R.id.btnRefresh, "field 'btnRefresh'", ImageButton.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRefresh(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWebBack, "field 'btnBack' and method 'btnBack'");
    target.btnBack = Utils.castView(view, R.id.btnWebBack, "field 'btnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWebForward, "field 'btnForward' and method 'btnForward'");
    target.btnForward = Utils.castView(view, R.id.btnWebForward, "field 'btnForward'", ImageButton.class);
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnForward(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHome, "field 'btnHome' and method 'btnHome'");
    target.btnHome = Utils.castView(view, R.id.btnHome, "field 'btnHome'", ImageButton.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'btnPlay'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'btnAdd'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", ImageButton.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAdd(p0);
      }
    });
    // Looks the views up again by id, which yields the same instances bound above;
    // listFilteringNull leaves out any null entries.
    target.webButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.btnFullScreen, "field 'webButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'webButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnWebBack, "field 'webButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnWebForward, "field 'webButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'webButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'webButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'webButtons'", ImageButton.class));
  }

  @Override
  public void unbind() {
    FragmentYoutube target = this.target;
    // Calling unbind a second time fails here rather than on a null target further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared so that it no longer holds the destroyed view tree.
    target.btnFullscreen = null;
    target.btnRefresh = null;
    target.btnBack = null;
    target.btnForward = null;
    target.btnHome = null;
    target.btnPlay = null;
    target.btnAdd = null;
    target.webButtons = null;

    // Listeners are removed because each one holds a reference to the target fragment.
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    playView.setOnClickListener(null);
    playView = null;
    addView.setOnClickListener(null);
    addView = null;
  }

  private View fullScreenView;
  private View refreshView;
  private View backView;
  private View forwardView;
  private View homeView;
  private View playView;
  private View addView;
}
