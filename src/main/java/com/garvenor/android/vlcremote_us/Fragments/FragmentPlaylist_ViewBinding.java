/*
 * Fills FragmentPlaylist's annotated view fields, click handlers and string fields from an
 * inflated view, and unbind later detaches the views again. The constructor looks up each required
 * view by id, casts it and stores it on the target. For each of the five clickable buttons it also
 * keeps the view here and installs a listener that forwards clicks to the fragment method of the
 * same name. Strings are read once from the source view's resources. unbind clears the view fields
 * and the listeners, and can succeed only once per instance.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

public class FragmentPlaylist_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FragmentPlaylist target;

  /**
   * Kept here so unbind can remove the click listeners after the target's own fields are nulled.
   */
  private View btnFullscreenView;
  private View btnRandomView;
  private View btnRepeatView;
  private View btnCleanView;
  private View btnSearchStopView;

  public FragmentPlaylist_ViewBinding(final FragmentPlaylist target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type raises an exception whose message uses the quoted field
    // description.
    target.computerName = Utils.findRequiredViewAsType(source, R.id.TextRemote, "field 'computerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFullScreen, "field 'btnFullscreen' and method 'btnFullscreen'");
    target.btnFullscreen = Utils.castView(view, R.id.btnFullScreen, "field 'btnFullscreen'", ImageButton.class);
    btnFullscreenView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFullscreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRandom, "field 'btnRandom' and method 'btnRandom'");
    target.btnRandom = Utils.castView(view, R.id.btnRandom, "field 'btnRandom'", ImageButton.class);
    btnRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRandom(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRepeat, "field 'btnRepeat' and method 'btnRepeat'");
    target.btnRepeat = Utils.castView(view, R.id.btnRepeat, "field 'btnRepeat'", ImageButton.class);
    btnRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmptyPlaylist, "field 'btnClean' and method 'btnClean'");
    target.btnClean = Utils.castView(view, R.id.btnEmptyPlaylist, "field 'btnClean'", ImageButton.class);
    btnCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClean(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStopSearch, "field 'btnSearchStop' and method 'btnSearchStop'");
    target.btnSearchStop = Utils.castView(view, R.id.btnStopSearch, "field 'btnSearchStop'", Button.class);
    btnSearchStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSearchStop(p0);
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.EditSearch, "field 'editSearch'", EditText.class);
    // The list keeps the order of @BindViews: fullscreen, random, repeat, empty playlist. Every
    // lookup is required, so no element is null to filter out.
    target.touchButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.btnFullScreen, "field 'touchButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnRandom, "field 'touchButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnRepeat, "field 'touchButtons'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btnEmptyPlaylist, "field 'touchButtons'", ImageButton.class));

    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are resolved at bind time, using the configuration of the view's context at that
    // moment.
    target.would_you_like2 = res.getString(R.string.would_you_like2);
    target.are_you_sure = res.getString(R.string.are_you_sure);
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
  }

  @Override
  public void unbind() {
    FragmentPlaylist target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The String fields are left as they are, since they hold no view references.
    target.computerName = null;
    target.btnFullscreen = null;
    target.btnRandom = null;
    target.btnRepeat = null;
    target.btnClean = null;
    target.btnSearchStop = null;
    target.editSearch = null;
    target.touchButtons = null;

    // Each listener captures the target fragment, so removing it stops these views from keeping
    // the fragment alive.
    btnFullscreenView.setOnClickListener(null);
    btnFullscreenView = null;
    btnRandomView.setOnClickListener(null);
    btnRandomView = null;
    btnRepeatView.setOnClickListener(null);
    btnRepeatView = null;
    btnCleanView.setOnClickListener(null);
    btnCleanView = null;
    btnSearchStopView.setOnClickListener(null);
    btnSearchStopView = null;
  }
}
