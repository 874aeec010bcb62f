/*
 * Connects a DGFragmentView to its layout: six widgets are stored in the target's fields and two
 * buttons are wired to target methods, one of which also fills the sendButton field. Both clicked
 * views are kept in this object so unbind can remove their listeners after it has nulled the
 * target's fields. The purchase button is looked up only for its handler and has no field on the
 * target.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calrinex.dreamtrips_lite.R;

public final class DGFragmentView_ViewBinding implements Unbinder {
  private DGFragmentView target;

  private View sendButtonView;

  private View purchaseAdditionalCardView;

  public DGFragmentView_ViewBinding(final DGFragmentView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_card, "field 'sendButton' and method 'sendBtnClicked'");
    target.sendButton = Utils.castView(view, R.id.btn_send_card, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself on
    // the main thread, so a fast double tap calls sendBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBtnClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.availableCardsText = Utils.findRequiredViewAsType(source, R.id.availableCardsText, "field 'availableCardsText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // No cast here: the purchase view only receives a listener, so any View type under that id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.btn_purchase_additional_card, "method 'purchaseBtnClicked'");
    purchaseAdditionalCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DGFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendButton = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.availableCardsText = null;
    target.progressBar = null;

    // Removing the listeners stops target methods from being called on a target whose view fields
    // are now null.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    purchaseAdditionalCardView.setOnClickListener(null);
    purchaseAdditionalCardView = null;
  }
}
