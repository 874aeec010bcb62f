/*
 * Binds the benefits screen's views to a BenefitsFragmentView. The constructor finds each view by
 * id under source, stores it in the target's fields, and wires the membership button to
 * target.updateBMembership(). unbind() undoes both steps and works once per instance; a second
 * call throws IllegalStateException.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.benefits;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class BenefitsFragmentView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses its null state to detect a repeated
   * call.
   */
  private BenefitsFragmentView target;

  /**
   * The membership button kept as a plain View, so unbind() can still detach its click listener
   * after the typed field on target is cleared.
   */
  private View view7f0900ad;

  public BenefitsFragmentView_ViewBinding(final BenefitsFragmentView target, View source) {
    this.target = target;

    View view;
    target.benefitsLayout = Utils.findRequiredViewAsType(source, R.id.benefits_layout, "field 'benefitsLayout'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.benefits_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.benefit_banner_tv_title, "field 'tvBannerTitle'", TextView.class);
    // The view is fetched untyped first so one reference serves both the cast into
    // btnUpdateMemberShip and the listener; a missing view throws with this description naming
    // both uses.
    view = Utils.findRequiredView(source, R.id.btn_banner_update_membership, "field 'btnUpdateMemberShip' and method 'updateBMembership'");
    target.btnUpdateMemberShip = Utils.castView(view, R.id.btn_banner_update_membership, "field 'btnUpdateMemberShip'", Button.class);
    view7f0900ad = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap reaches updateBMembership() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateBMembership();
      }
    });
    target.tvBannerMessage = Utils.findRequiredViewAsType(source, R.id.benefit_banner_tv_message, "field 'tvBannerMessage'", TextView.class);
    target.benefitsBanner = Utils.findRequiredViewAsType(source, R.id.iv_benefits_banner, "field 'benefitsBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    BenefitsFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.benefitsLayout = null;
    target.scrollView = null;
    target.scrollLayout = null;
    target.progressBar = null;
    target.tvBannerTitle = null;
    target.btnUpdateMemberShip = null;
    target.tvBannerMessage = null;
    target.benefitsBanner = null;

    // Removing the listener releases the target captured by the anonymous class, so the fragment
    // is no longer reachable from the button.
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
