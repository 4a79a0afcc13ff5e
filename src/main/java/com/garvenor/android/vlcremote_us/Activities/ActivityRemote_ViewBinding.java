/*
 * Wires ActivityRemote's views through ButterKnife. The constructor finds each view by id, stores
 * it in the activity's field, attaches click and page listeners that call the matching activity
 * methods, and copies four strings from resources. Views given listeners are also kept here, so
 * unbind can detach those listeners and null the activity's fields; unbind may run only once.
 */
package com.garvenor.android.vlcremote_us.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.vlcremote_us.R;

/**
 * Binds ActivityRemote's pager, footer buttons, their clicks, the page-change handler and strings
 * to fragment_pager, and releases them on unbind.
 */
public class ActivityRemote_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, so a second unbind throws.
   */
  private ActivityRemote target;

  /**
   * Kept only so unbind can remove the listeners these views were given.
   */
  private View btnAdvancedView;
  private View btnBrowseView;
  private View btnControlsView;
  private View btnSettingsView;
  private View viewPagerView;
  private ViewPager.OnPageChangeListener viewPagerListener;

  public ActivityRemote_ViewBinding(ActivityRemote target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityRemote_ViewBinding(final ActivityRemote target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // the layout, so the layout and these ids must change together.
    view = Utils.findRequiredView(source, R.id.btnAdvanced, "field 'btnAdvanced' and method 'btnAdvanced'");
    target.btnAdvanced = Utils.castView(view, R.id.btnAdvanced, "field 'btnAdvanced'", Button.class);
    btnAdvancedView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // and reset, so a quick double tap calls btnAdvanced once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAdvanced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBrowse, "field 'btnBrowse' and method 'btnBrowse'");
    target.btnBrowse = Utils.castView(view, R.id.btnBrowse, "field 'btnBrowse'", Button.class);
    btnBrowseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBrowse(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnControls, "field 'btnControls' and method 'btnControls'");
    target.btnControls = Utils.castView(view, R.id.btnControls, "field 'btnControls'", Button.class);
    btnControlsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnControls(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'btnSettings'");
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", Button.class);
    btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSettings(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'mViewPager' and method 'onPageChanged'");
    target.mViewPager = Utils.castView(view, R.id.viewPager, "field 'mViewPager'", ActivityRemoteViewPager.class);
    viewPagerView = view;
    // Only page selection is forwarded, to onPageChanged; the scroll callbacks do nothing.
    viewPagerListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageChanged(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerListener);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once at bind time from the source view's context.
    target.more_dots = res.getString(R.string.more_dots);
    target.play_dvd = res.getString(R.string.play_dvd);
    target.play_dvd_without_menus = res.getString(R.string.play_dvd_without_menus);
    target.play_blu_ray = res.getString(R.string.play_blu_ray);
  }

  @Override
  public void unbind() {
    ActivityRemote target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdvanced = null;
    target.btnBrowse = null;
    target.btnControls = null;
    target.btnSettings = null;
    target.mViewPager = null;

    btnAdvancedView.setOnClickListener(null);
    btnAdvancedView = null;
    btnBrowseView.setOnClickListener(null);
    btnBrowseView = null;
    btnControlsView.setOnClickListener(null);
    btnControlsView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerListener);
    // The same listener instance had to be kept so the pager could remove it above.
    viewPagerListener = null;
    viewPagerView = null;
  }
}
