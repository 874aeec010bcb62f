/*
 * Binds a trip-details fragment to its layout: it copies about twenty text, image, list and
 * progress views into the fragment's fields and routes clicks on two views to the fragment's join
 * and clicked methods. The constructor must run on an inflated layout before the fragment touches
 * those fields. unbind reverses both kinds of work: it nulls the fragment's fields and detaches
 * the two click listeners. It can be called only once per binding.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;
import com.calrinex.dreamtrips_lite.R;

public final class DTDetailsFragmentView_ViewBinding implements Unbinder {
  private DTDetailsFragmentView target;

  /**
   * Kept only so unbind can remove the click listener; the fragment never receives this reference.
   */
  private View joinOrBookView;

  /**
   * Holds the clickable container that has no matching field on the fragment, kept solely for
   * unbind.
   */
  private View detailsConstraintView;

  public DTDetailsFragmentView_ViewBinding(final DTDetailsFragmentView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes this throw at once, so a layout change
    // surfaces here rather than as a later null field.
    target.name = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'name'", TextView.class);
    target.place = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'place'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewPoints = Utils.findRequiredViewAsType(source, R.id.textViewPoints, "field 'textViewPoints'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'price'", TextView.class);
    target.soldOut = Utils.findRequiredViewAsType(source, R.id.sold_out, "field 'soldOut'", ImageView.class);
    target.usdPerson = Utils.findRequiredViewAsType(source, R.id.textViewPriceNotes, "field 'usdPerson'", TextView.class);
    target.textViewScheduleDescription = Utils.findRequiredViewAsType(source, R.id.textViewScheduleDescription, "field 'textViewScheduleDescription'", TextView.class);
    target.imageGallery = Utils.findRequiredViewAsType(source, R.id.imageGallery, "field 'imageGallery'", RecyclerView.class);
    target.linearListView = Utils.findRequiredViewAsType(source, R.id.listViewContent, "field 'linearListView'", LinearListView.class);
    target.progressBarDetailLoading = Utils.findRequiredViewAsType(source, R.id.progressBarDetailLoading, "field 'progressBarDetailLoading'", ProgressBar.class);
    target.textViewReloadTripDetails = Utils.findRequiredViewAsType(source, R.id.textViewReload, "field 'textViewReloadTripDetails'", TextView.class);
    target.textViewFeatured = Utils.findRequiredViewAsType(source, R.id.textViewFeatured, "field 'textViewFeatured'", TextView.class);
    target.textViewPlatinum = Utils.findRequiredViewAsType(source, R.id.textViewPlatinum, "field 'textViewPlatinum'", TextView.class);
    target.textViewTitanium = Utils.findRequiredViewAsType(source, R.id.textViewTitanium, "field 'textViewTitanium'", TextView.class);
    target.textViewTitaniumSignature = Utils.findRequiredViewAsType(source, R.id.textViewTitaniumSignature, "field 'textViewTitaniumSignature'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_details, "field 'toolbar'", Toolbar.class);
    // Looked up once as a plain View and then cast, so the same view both fills textViewJoinOrBook
    // and carries the join listener; the message names both uses for the failure case.
    view = Utils.findRequiredView(source, R.id.textViewJoinOrBook, "field 'textViewJoinOrBook' and method 'join'");
    target.textViewJoinOrBook = Utils.castView(view, R.id.textViewJoinOrBook, "field 'textViewJoinOrBook'", TextView.class);
    joinOrBookView = view;
    // ButterKnife's debouncing listener drops clicks that arrive while a previous one is still
    // pending, so a double tap calls join a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    target.pointsIcon = Utils.findRequiredViewAsType(source, R.id.pointsIcon, "field 'pointsIcon'", ImageView.class);
    target.textViewApplyLabel = Utils.findRequiredViewAsType(source, R.id.textViewApplyLabel, "field 'textViewApplyLabel'", TextView.class);
    // Only a click handler is attached here, so detailsConstraint may be any View type.
    view = Utils.findRequiredView(source, R.id.detailsConstraint, "method 'clicked'");
    detailsConstraintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked();
      }
    });
  }

  @Override
  public void unbind() {
    DTDetailsFragmentView target = this.target;
    // Guards against a double unbind; the target is cleared first, so the second call throws
    // instead of hitting the already-nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.place = null;
    target.textViewDate = null;
    target.textViewPoints = null;
    target.price = null;
    target.soldOut = null;
    target.usdPerson = null;
    target.textViewScheduleDescription = null;
    target.imageGallery = null;
    target.linearListView = null;
    target.progressBarDetailLoading = null;
    target.textViewReloadTripDetails = null;
    target.textViewFeatured = null;
    target.textViewPlatinum = null;
    target.textViewTitanium = null;
    target.textViewTitaniumSignature = null;
    target.toolbar = null;
    target.textViewJoinOrBook = null;
    target.pointsIcon = null;
    target.textViewApplyLabel = null;

    // The listeners capture the fragment, so they are removed before the stored views are dropped;
    // otherwise a view that outlives the fragment would still call join or clicked on it.
    joinOrBookView.setOnClickListener(null);
    joinOrBookView = null;
    detailsConstraintView.setOnClickListener(null);
    detailsConstraintView = null;
  }
}
