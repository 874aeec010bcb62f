/*
 * Binds the views of the DTL details screen onto fields of a DTLDetailsFragmentView and routes
 * nine clickable views to six of its methods. Three views call openDirection and two call
 * openDialer, so several taps on different views lead to the same handler. The constructor
 * resolves and casts each id under the source view, and any missing or mistyped view makes it
 * throw. Clickable views are also saved in private fields of this binding, so unbind can detach
 * their listeners after clearing the target's fields. unbind may run only once.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrinex.dreamtrips_lite.R;

public final class DTLDetailsFragmentView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind. A null value makes any later unbind
   * throw.
   */
  private DTLDetailsFragmentView target;

  /**
   * These nine fields keep the clickable views for unbind. Two of them, the phone and distance
   * icons, have no matching field on the target, so these fields are their only references here.
   */
  private View hoursGroupClick;
  private View distanceClick;
  private View directionsClick;
  private View phoneClick;
  private View earnClick;
  private View shareClick;
  private View continueClick;
  private View iconPhoneClick;
  private View iconDistanceClick;

  /**
   * Lookups run in layout-id order and stop at the first failure. When that happens, the fields
   * already assigned remain set on the target.
   */
  public DTLDetailsFragmentView_ViewBinding(final DTLDetailsFragmentView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dtl_details_toolbar, "field 'toolbar'", Toolbar.class);
    // The whole hours group is the tap target for showOpenHours, not only the arrow image bound as
    // showDays below.
    view = Utils.findRequiredView(source, R.id.hours_view_group, "field 'viewHoursGroup' and method 'showOpenHours'");
    target.viewHoursGroup = Utils.castView(view, R.id.hours_view_group, "field 'viewHoursGroup'", ConstraintLayout.class);
    hoursGroupClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOpenHours();
      }
    });
    target.detailsConstraintLayout = Utils.findRequiredViewAsType(source, R.id.detailsConstraint, "field 'detailsConstraintLayout'", ConstraintLayout.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.dtl_details_image_view, "field 'simpleDraweeView'", SimpleDraweeView.class);
    // This id comes from the com.calrinex.dreamtrips R class, unlike the ids around it. The
    // layout must use that exact id or binding throws.
    target.dtlName = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.tv_dtl_name, "field 'dtlName'", TextView.class);
    target.dtlType = Utils.findRequiredViewAsType(source, R.id.tv_dtl_type, "field 'dtlType'", TextView.class);
    target.dtlPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_notes, "field 'dtlPrice'", TextView.class);
    // This id also comes from the com.calrinex.dreamtrips R class.
    target.dtlDescription = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.tv_dtl_description, "field 'dtlDescription'", TextView.class);
    target.dtlWorkingHours = Utils.findRequiredViewAsType(source, R.id.working_hours, "field 'dtlWorkingHours'", TextView.class);
    target.dtlStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'dtlStatus'", TextView.class);
    target.showDays = Utils.findRequiredViewAsType(source, R.id.img_show_days, "field 'showDays'", ImageView.class);
    target.dtlOpenHoursRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_dtl_hours, "field 'dtlOpenHoursRecyclerView'", RecyclerView.class);
    // Bound with the untyped findRequiredView because the field is a plain View, so no cast is
    // needed. pointsBackground below is bound the same way.
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_dtl_contact_address, "field 'tvAddress'", TextView.class);
    // The distance text, the get-directions text and the distance icon all route to openDirection.
    // A change to that handler affects all three.
    view = Utils.findRequiredView(source, R.id.tv_dtl_contact_distance, "field 'tvDistance' and method 'openDirection'");
    target.tvDistance = Utils.castView(view, R.id.tv_dtl_contact_distance, "field 'tvDistance'", TextView.class);
    distanceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dtl_contact_get_directions, "field 'tvGetDirections' and method 'openDirection'");
    target.tvGetDirections = Utils.castView(view, R.id.tv_dtl_contact_get_directions, "field 'tvGetDirections'", TextView.class);
    directionsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDirection();
      }
    });
    // The phone text and the phone icon both call openDialer.
    view = Utils.findRequiredView(source, R.id.tv_dtl_contact_phone, "field 'tvPhone' and method 'openDialer'");
    target.tvPhone = Utils.castView(view, R.id.tv_dtl_contact_phone, "field 'tvPhone'", TextView.class);
    phoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialer();
      }
    });
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_dtl_contact_website, "field 'tvWebsite'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dtl_details_progress_bar, "field 'progressBar'", ProgressBar.class);
    // A tap on the earn button calls checkIn.
    view = Utils.findRequiredView(source, R.id.btn_earn_dtl, "field 'earnBtn' and method 'checkIn'");
    target.earnBtn = Utils.castView(view, R.id.btn_earn_dtl, "field 'earnBtn'", Button.class);
    earnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkIn();
      }
    });
    // These Group views are bound like any other view. Toggling a Group's visibility in the
    // fragment affects all views the layout lists under it.
    target.gAddress = Utils.findRequiredViewAsType(source, R.id.g_address, "field 'gAddress'", Group.class);
    target.gPhone = Utils.findRequiredViewAsType(source, R.id.g_phone, "field 'gPhone'", Group.class);
    target.gWeb = Utils.findRequiredViewAsType(source, R.id.g_web, "field 'gWeb'", Group.class);
    // The success dialog card, its point counts and its share and continue buttons are all looked
    // up at bind time. They must exist in the layout even while the dialog is not shown.
    target.successDialogView = Utils.findRequiredViewAsType(source, R.id.success_points_dialog, "field 'successDialogView'", CardView.class);
    target.earnedPoints = Utils.findRequiredViewAsType(source, R.id.earned, "field 'earnedPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_earned_point, "field 'shareButton' and method 'sharePoints'");
    target.shareButton = Utils.castView(view, R.id.share_earned_point, "field 'shareButton'", Button.class);
    shareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'dismissDialog'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
    continueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
    target.totalEarnedPoints = Utils.findRequiredViewAsType(source, R.id.total_earned, "field 'totalEarnedPoints'", TextView.class);
    target.pointsBackground = Utils.findRequiredView(source, R.id.points_background, "field 'pointsBackground'");
    // The icon is bound only for its click. No target field receives it, so the description names
    // just the method, and iconPhoneClick keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.iv_dtl_contact_phone, "method 'openDialer'");
    iconPhoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialer();
      }
    });
    // Same click-only binding as the phone icon. This adds a third route to openDirection.
    view = Utils.findRequiredView(source, R.id.iv_dtl_contact_distance, "method 'openDirection'");
    iconDistanceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDirection();
      }
    });
  }

  @Override
  public void unbind() {
    DTLDetailsFragmentView target = this.target;
    // A repeated call fails here, before any field is touched, because the first call nulled
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-nine view fields on the fragment. Code that reads them after unbind sees
    // null.
    target.toolbar = null;
    target.viewHoursGroup = null;
    target.detailsConstraintLayout = null;
    target.simpleDraweeView = null;
    target.dtlName = null;
    target.dtlType = null;
    target.dtlPrice = null;
    target.dtlDescription = null;
    target.dtlWorkingHours = null;
    target.dtlStatus = null;
    target.showDays = null;
    target.dtlOpenHoursRecyclerView = null;
    target.divider2 = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.tvGetDirections = null;
    target.tvPhone = null;
    target.tvWebsite = null;
    target.progressBar = null;
    target.earnBtn = null;
    target.gAddress = null;
    target.gPhone = null;
    target.gWeb = null;
    target.successDialogView = null;
    target.earnedPoints = null;
    target.shareButton = null;
    target.continueButton = null;
    target.totalEarnedPoints = null;
    target.pointsBackground = null;

    // Detaches all nine listeners through the saved views. The target's own fields are already
    // null at this point, and two of these views were never stored on the target.
    hoursGroupClick.setOnClickListener(null);
    hoursGroupClick = null;
    distanceClick.setOnClickListener(null);
    distanceClick = null;
    directionsClick.setOnClickListener(null);
    directionsClick = null;
    phoneClick.setOnClickListener(null);
    phoneClick = null;
    earnClick.setOnClickListener(null);
    earnClick = null;
    shareClick.setOnClickListener(null);
    shareClick = null;
    continueClick.setOnClickListener(null);
    continueClick = null;
    iconPhoneClick.setOnClickListener(null);
    iconPhoneClick = null;
    iconDistanceClick.setOnClickListener(null);
    iconDistanceClick = null;
  }
}
