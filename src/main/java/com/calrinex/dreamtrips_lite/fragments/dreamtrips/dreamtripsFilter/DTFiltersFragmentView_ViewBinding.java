/*
 * Connects a trip-filter fragment to its layout: date labels, sold-out and recent checkboxes, two
 * range bars, a region list and a select-all checkbox go into the fragment's fields. Eight views
 * also get click listeners that call the fragment's handlers for picking start and end dates,
 * toggling checks, selecting all regions, applying or resetting the filter and showing the
 * regions. Three of those eight views are bound only for clicks and never reach the fragment.
 * unbind nulls the fields and removes every listener, and throws if called a second time.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripsFilter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appyvet.materialrangebar.RangeBar;
import com.calrinex.dreamtrips_lite.R;

public final class DTFiltersFragmentView_ViewBinding implements Unbinder {
  private DTFiltersFragmentView target;

  /**
   * Each of these eight fields keeps one clicked view so unbind can detach its listener; none of
   * them is exposed to the fragment.
   */
  private View startDateView;

  private View endDateView;

  private View soldOutCheckView;

  private View recentCheckView;

  private View selectAllRegionsView;

  private View applyFilterView;

  private View resetFilterView;

  private View listHeaderView;

  public DTFiltersFragmentView_ViewBinding(final DTFiltersFragmentView target, View source) {
    this.target = target;

    View view;
    // The description passed here names both the field and the handler, so a missing
    // textViewStartDate reports both uses in the thrown error.
    view = Utils.findRequiredView(source, R.id.textViewStartDate, "field 'textViewStart' and method 'onStartClick$app_prodRelease'");
    target.textViewStart = Utils.castView(view, R.id.textViewStartDate, "field 'textViewStart'", TextView.class);
    startDateView = view;
    // The debouncing wrapper makes rapid repeated taps open the start-date handler once rather
    // than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick$app_prodRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewEndDate, "field 'textViewEnd' and method 'onEndClick$app_prodRelease'");
    target.textViewEnd = Utils.castView(view, R.id.textViewEndDate, "field 'textViewEnd'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndClick$app_prodRelease();
      }
    });
    // The checkbox still toggles its own checked state; this listener only tells the fragment
    // afterwards through checkSoldOut.
    view = Utils.findRequiredView(source, R.id.checkSoldout, "field 'checkSoldout' and method 'checkSoldOut'");
    target.checkSoldout = Utils.castView(view, R.id.checkSoldout, "field 'checkSoldout'", CheckBox.class);
    soldOutCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSoldOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkRecent, "field 'checkRecent' and method 'checkRecent'");
    target.checkRecent = Utils.castView(view, R.id.checkRecent, "field 'checkRecent'", CheckBox.class);
    recentCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkRecent();
      }
    });
    // The range bars and the region list are looked up without listeners, so any change tracking
    // on them has to happen in the fragment itself.
    target.rangeBarDay = Utils.findRequiredViewAsType(source, R.id.rangeBarDay, "field 'rangeBarDay'", RangeBar.class);
    target.rangeBarPrice = Utils.findRequiredViewAsType(source, R.id.rangeBarPrice, "field 'rangeBarPrice'", RangeBar.class);
    target.regionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.regionsRecyclerView, "field 'regionsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.checkBoxSelectAllRegion, "field 'checkBoxSelectAllRegion' and method 'selectAllRegions'");
    target.checkBoxSelectAllRegion = Utils.castView(view, R.id.checkBoxSelectAllRegion, "field 'checkBoxSelectAllRegion'", CheckBox.class);
    selectAllRegionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllRegions();
      }
    });
    // The apply, reset and header views are found as plain Views because only their clicks matter,
    // not their concrete type.
    view = Utils.findRequiredView(source, R.id.textViewApplyFilter, "method 'applyFilter'");
    applyFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewResetFilter, "method 'resetFilter'");
    resetFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetFilter();
      }
    });
    // Clicking the list header calls showRegions; the header itself stays unreachable from the
    // fragment.
    view = Utils.findRequiredView(source, R.id.listHeader, "method 'showRegions'");
    listHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRegions();
      }
    });
  }

  @Override
  public void unbind() {
    DTFiltersFragmentView target = this.target;
    // Nulling this.target first is what makes unbind one-shot: a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views once its layout is gone.
    target.textViewStart = null;
    target.textViewEnd = null;
    target.checkSoldout = null;
    target.checkRecent = null;
    target.rangeBarDay = null;
    target.rangeBarPrice = null;
    target.regionsRecyclerView = null;
    target.checkBoxSelectAllRegion = null;

    // Each listener closes over the fragment, so it is cleared on its view before the view
    // reference is dropped; skipping this would keep the fragment reachable from any view that
    // survives.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    soldOutCheckView.setOnClickListener(null);
    soldOutCheckView = null;
    recentCheckView.setOnClickListener(null);
    recentCheckView = null;
    selectAllRegionsView.setOnClickListener(null);
    selectAllRegionsView = null;
    applyFilterView.setOnClickListener(null);
    applyFilterView = null;
    resetFilterView.setOnClickListener(null);
    resetFilterView = null;
    listHeaderView.setOnClickListener(null);
    listHeaderView = null;
  }
}
