/*
 * Binds a DGSentFragmentView to its layout by looking up the sentCards RecyclerView, a
 * SwipeRefreshLayout and the no_sent_cards TextView inside source and storing them in the target's
 * fields. No listeners are attached, so unbind only clears those three fields and then refuses a
 * second call.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class DGSentFragmentView_ViewBinding implements Unbinder {
  private DGSentFragmentView target;

  public DGSentFragmentView_ViewBinding(DGSentFragmentView target, View source) {
    this.target = target;

    // Throws IllegalStateException naming mRecyclerView if source lacks the sentCards id or that
    // view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sentCards, "field 'mRecyclerView'", RecyclerView.class);
    // This id resolves through com.calrinex.dreamtrips.R, not this package's R. Source must
    // still contain it.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noCardsToShow = Utils.findRequiredViewAsType(source, R.id.no_sent_cards, "field 'noCardsToShow'", TextView.class);
  }

  @Override
  public void unbind() {
    DGSentFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.noCardsToShow = null;
  }
}
