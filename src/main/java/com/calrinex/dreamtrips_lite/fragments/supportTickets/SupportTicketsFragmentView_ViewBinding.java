/*
 * Binds the support-tickets screen's views from a root view into the target's fields, wires four
 * click handlers, and undoes both in unbind. The constructor looks up each view by id through
 * Butter Knife's Utils, which throws if a required view is missing or has the wrong type. The four
 * clickable views are also kept in private fields so that unbind can detach their listeners.
 * unbind may run only once: a second call finds target null and throws.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class SupportTicketsFragmentView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its marker that the bindings
   * were already cleared.
   */
  private SupportTicketsFragmentView target;

  /**
   * Held only so unbind can remove this view's click listener, because the target has no field for
   * it.
   */
  private View newCaseCardView;

  private View newCaseCardLayout;

  private View liveChatCardView;

  private View liveChatCardLayout;

  public SupportTicketsFragmentView_ViewBinding(SupportTicketsFragmentView target, View source) {
    this.target = target;

    // Scratch reference reused for each click-bound view before it is stored in its own field.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.support_tickets_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // swipe_container lives in the main app module's resources
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.casesViewLayout = Utils.findRequiredViewAsType(source, R.id.cases_view, "field 'casesViewLayout'", ConstraintLayout.class);
    target.recyclerViewDrawer = Utils.findRequiredViewAsType(source, R.id.recyclerview_drawer, "field 'recyclerViewDrawer'", DrawerLayout.class);
    target.noCasesTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_cases, "field 'noCasesTextView'", TextView.class);
    // The card view and its inner layout both call showNewCaseView, so a tap on either opens the
    // new-case view.
    view = Utils.findRequiredView(source, R.id.new_case_card_view, "method 'showNewCaseView'");
    newCaseCardView = view;
    // Debouncing makes a rapid double tap call showNewCaseView once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNewCaseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_case_card_layout, "method 'showNewCaseView'");
    newCaseCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNewCaseView();
      }
    });
    // Live chat follows the same pairing: the card view and its layout both route to
    // navigateToChat.
    view = Utils.findRequiredView(source, R.id.live_chat_card_view, "method 'navigateToChat'");
    liveChatCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_chat_card_layout, "method 'navigateToChat'");
    liveChatCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToChat();
      }
    });
  }

  @Override
  public void unbind() {
    SupportTicketsFragmentView target = this.target;
    // A second unbind call reaches here and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the fragment.
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.casesViewLayout = null;
    target.recyclerViewDrawer = null;
    target.noCasesTextView = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable.
    newCaseCardView.setOnClickListener(null);
    newCaseCardView = null;
    newCaseCardLayout.setOnClickListener(null);
    newCaseCardLayout = null;
    liveChatCardView.setOnClickListener(null);
    liveChatCardView = null;
    liveChatCardLayout.setOnClickListener(null);
    liveChatCardLayout = null;
  }
}
