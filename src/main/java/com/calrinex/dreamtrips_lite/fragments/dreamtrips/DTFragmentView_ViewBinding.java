/*
 * Binds a DTFragmentView to its layout. It stores a SwipeRefreshLayout, the ll_empty_view
 * RelativeLayout, the trips RecyclerView and a toolbar from source in the target's fields, and
 * sends taps on the empty view to onEmptyClicked. unbind clears those fields and the one listener,
 * and throws if called a second time.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips.R;

public final class DTFragmentView_ViewBinding implements Unbinder {
  private DTFragmentView target;

  private View view7f09032b;

  public DTFragmentView_ViewBinding(final DTFragmentView target, View source) {
    this.target = target;

    View view;
    // swipe_container comes from the imported com.calrinex.dreamtrips.R. The other ids use
    // com.calrinex.dreamtrips_lite.R explicitly.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One lookup serves both the showEmpty field and its click handler, and the description names
    // both in any not-found error.
    view = Utils.findRequiredView(source, com.calrinex.dreamtrips_lite.R.id.ll_empty_view, "field 'showEmpty' and method 'onEmptyClicked'");
    // castView throws IllegalStateException if ll_empty_view is not a RelativeLayout.
    target.showEmpty = Utils.castView(view, com.calrinex.dreamtrips_lite.R.id.ll_empty_view, "field 'showEmpty'", RelativeLayout.class);
    view7f09032b = view;
    // The listener is debounced, so a quick double tap on the empty view calls onEmptyClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips_lite.R.id.recyclerViewTrips, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips_lite.R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DTFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.showEmpty = null;
    target.mRecyclerView = null;
    target.toolbar = null;

    // The listener captures target, so it is removed here along with the stored view reference.
    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
  }
}
