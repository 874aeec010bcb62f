/*
 * Fills three view fields of a DGActivatedFragmentView from a root view and nulls them again in
 * unbind, which throws if called a second time.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.activated;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class DGActivatedFragmentView_ViewBinding implements Unbinder {
  private DGActivatedFragmentView target;

  public DGActivatedFragmentView_ViewBinding(DGActivatedFragmentView target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the constructor throw, and fields set before
    // that point stay assigned.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activatedCards, "field 'mRecyclerView'", RecyclerView.class);
    target.noCardsToShow = Utils.findRequiredViewAsType(source, R.id.no_activated_cards, "field 'noCardsToShow'", TextView.class);
    // swipe_container resolves through com.calrinex.dreamtrips.R, not this package's R. The
    // id must still exist in the layout given as source.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling this.target lets the fields be cleared while the
    // object is already marked unbound.
    DGActivatedFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.noCardsToShow = null;
    target.swipeRefreshLayout = null;
  }
}
