/*
 * Wires FragmentBrowse's views through ButterKnife against a view the fragment passes in. Some ids
 * are only stored in fields, some only get a click listener that calls the fragment's method, and
 * some get both. The seven browse buttons are also gathered into one list, and three strings are
 * copied from resources. Views with listeners are kept so unbind can detach them and null the
 * fragment's fields; unbind may run only once.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

/**
 * Binds FragmentBrowse's views, button list, click handlers and strings to remote_browse, and
 * releases them on unbind.
 */
public class FragmentBrowse_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which makes a second unbind throw.
   */
  private FragmentBrowse target;
  /**
   * Views that were given click listeners, kept only for unbind, since several have no field on
   * the fragment.
   */
  private View upgradeTapView;
  private View btnFullscreenView;
  private View btnModePlayAddView;
  private View btnTvView;
  private View btnFavouriteView;
  private View btnDriveView;
  private View btnHomeView;
  private View btnUpView;
  private View btnSearchStopView;

  /**
   * The source is the fragment's inflated view, not the activity window.
   */
  public FragmentBrowse_ViewBinding(final FragmentBrowse target, View source) {
    this.target = target;

    View view;
    // Found and cast in one step; a missing id, or a view of another type, throws.
    target.computerName = Utils.findRequiredViewAsType(source, R.id.TextRemote, "field 'computerName'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.EditSearch, "field 'editSearch'", EditText.class);
    // The upgrade notice container has no field, only a tap handler.
    view = Utils.findRequiredView(source, R.id.upgradeNoticeContainer, "method 'upgradeTap'");
    upgradeTapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFullScreen, "method 'btnFullscreen'");
    btnFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFullscreen(p0);
      }
    });
    // btnModePlayAdd and btnSearchStop are both stored and clickable; the other buttons only get
    // handlers here.
    view = Utils.findRequiredView(source, R.id.btnModePlayAdd, "field 'btnModePlayAdd' and method 'btnModePlayAdd'");
    target.btnModePlayAdd = Utils.castView(view, R.id.btnModePlayAdd, "field 'btnModePlayAdd'", ImageButton.class);
    btnModePlayAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnModePlayAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTV, "method 'btnTv'");
    btnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetDefault, "method 'btnFavourite'");
    btnFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFavourite(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDrive, "method 'btnDrive'");
    btnDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDrive(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'btnHome'");
    btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpDir, "method 'btnUp'");
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStopSearch, "field 'btnSearchStop' and method 'btnSearchStop'");
    target.btnSearchStop = Utils.castView(view, R.id.btnStopSearch, "field 'btnSearchStop'", ImageButton.class);
    btnSearchStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSearchStop(p0);
      }
    });
    // The list holds the seven buttons in order, from full screen to up, and excludes search stop.
    // Each button is looked up again, so the same view also sits behind its own listener.
    // findRequiredViewAsType already throws on a missing view, so no null reaches the filter.
    target.browseButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.btnFullScreen, "field 'browseButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnModePlayAdd, "field 'browseButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnTV, "field 'browseButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnSetDefault, "field 'browseButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnDrive, "field 'browseButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'browseButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnUpDir, "field 'browseButtons'", ImageButton.class));

    Context context = source.getContext();
    Resources res = context.getResources();
    // Copied once at bind time from the source view's context.
    target.freeVersion = res.getString(R.string.freeVersion);
    target.no_internet = res.getString(R.string.no_internet);
    target.err_no_internet = res.getString(R.string.err_no_internet);
  }

  @Override
  public void unbind() {
    FragmentBrowse target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.computerName = null;
    target.editSearch = null;
    target.btnModePlayAdd = null;
    target.btnSearchStop = null;
    // Clears the fragment's references so it no longer holds views it is done with.
    target.browseButtons = null;

    // Each click listener is removed before the held view reference is dropped.
    upgradeTapView.setOnClickListener(null);
    upgradeTapView = null;
    btnFullscreenView.setOnClickListener(null);
    btnFullscreenView = null;
    btnModePlayAddView.setOnClickListener(null);
    btnModePlayAddView = null;
    btnTvView.setOnClickListener(null);
    btnTvView = null;
    btnFavouriteView.setOnClickListener(null);
    btnFavouriteView = null;
    btnDriveView.setOnClickListener(null);
    btnDriveView = null;
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnSearchStopView.setOnClickListener(null);
    btnSearchStopView = null;
  }
}
