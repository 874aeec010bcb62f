/*
 * Binds the pending-orders screen's views to a PendingOrdersFragmentView and makes the btnNext
 * button call target.payNow(). Lookups happen in the constructor against source and throw on a
 * missing id; unbind() nulls the seven fields, detaches the listener and throws if called twice.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class PendingOrdersFragmentView_ViewBinding implements Unbinder {
  private PendingOrdersFragmentView target;

  private View view7f0900a9;

  public PendingOrdersFragmentView_ViewBinding(final PendingOrdersFragmentView target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_details_po, "field 'toolbar'", Toolbar.class);
    target.dueInfo = Utils.findRequiredViewAsType(source, R.id.pastDueInfo, "field 'dueInfo'", TextView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.includedLayout = Utils.findRequiredView(source, R.id.pastDueButtons, "field 'includedLayout'");
    // Kept untyped in view7f0900a9 as well as cast to Button, because unbind() needs it after
    // btnNext is set to null.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'payNow'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    view7f0900a9 = view;
    // Debounced: clicks arriving before the listener re-enables itself are ignored, so a rapid
    // double tap triggers a single payNow().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payNow();
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.totalDue, "field 'tvTotal'", TextView.class);
    target.ordersListView = Utils.findRequiredViewAsType(source, R.id.pastDueList, "field 'ordersListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PendingOrdersFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dueInfo = null;
    target.includedLayout = null;
    target.btnNext = null;
    target.tvTotal = null;
    target.ordersListView = null;
    target.progressBar = null;

    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
  }
}
