/*
 * Binds the views of the DTL list-and-map layout onto fields of a DTLFragmentView and routes eight
 * clickable views to its methods. The constructor looks up each id under the given source view,
 * casts it to the field's type and stores it on the target. Any missing id or wrong type makes the
 * lookup throw, so the layout must contain every one of these views. Each clickable view is also
 * kept in a private field of this binding, so that unbind can detach its listener after the
 * target's fields are cleared. unbind clears every target field and listener, and it may run only
 * once per binding.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appyvet.materialrangebar.RangeBar;
import com.google.android.gms.maps.MapView;
import com.calrinex.dreamtrips_lite.R;

public final class DTLFragmentView_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs. A null value afterwards marks the binding as
   * cleared, which is how a second unbind call is detected.
   */
  private DTLFragmentView target;

  /**
   * Each of these eight fields keeps one clickable view found in the constructor. They are
   * separate from the target's fields because unbind nulls those first and still needs the views
   * to remove their listeners.
   */
  private View btnMapClick;
  private View btnSearchClick;
  private View directionButtonClick;
  private View mapButtonClick;
  private View itemLayoutClick;
  private View cancelFilterClick;
  private View applyFilterClick;
  private View loadMoreClick;

  /**
   * Every lookup must succeed. The first missing or mistyped view throws, leaving the target with
   * only the fields assigned before it. The quoted description passed with each lookup only feeds
   * the error message.
   */
  public DTLFragmentView_ViewBinding(final DTLFragmentView target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dtl_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.dtlBanner = Utils.findRequiredViewAsType(source, R.id.dtl_banner, "field 'dtlBanner'", ConstraintLayout.class);
    target.dtlSearchBar = Utils.findRequiredViewAsType(source, R.id.dtl_search_bar, "field 'dtlSearchBar'", ConstraintLayout.class);
    // findRequiredView plus castView is used where a listener is also attached. The untyped view
    // is kept for the listener, and the cast result goes to the target field.
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'showMapView'");
    target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", Button.class);
    btnMapClick = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a fast double tap does not
    // call showMapView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMapView();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'showFilterBar'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilterBar();
      }
    });
    // The MapView is only looked up here. None of its lifecycle methods are called by this
    // binding.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_info_direction, "field 'directionButton' and method 'navigateToMerchant'");
    target.directionButton = Utils.castView(view, R.id.btn_info_direction, "field 'directionButton'", Button.class);
    directionButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToMerchant();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info_map, "field 'mapButton' and method 'openMapToMerchant'");
    target.mapButton = Utils.castView(view, R.id.btn_info_map, "field 'mapButton'", Button.class);
    mapButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMapToMerchant();
      }
    });
    // The whole info item layout acts as one click target, not a single button inside it.
    view = Utils.findRequiredView(source, R.id.info_item_layout, "field 'itemLayout' and method 'navigateAndPassDTL'");
    target.itemLayout = Utils.castView(view, R.id.info_item_layout, "field 'itemLayout'", ConstraintLayout.class);
    itemLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateAndPassDTL();
      }
    });
    target.infoWindow = Utils.findRequiredViewAsType(source, R.id.ic_dtl_info_view, "field 'infoWindow'", CardView.class);
    target.dtlMessageText = Utils.findRequiredViewAsType(source, R.id.tv_dtl_view_message, "field 'dtlMessageText'", TextView.class);
    target.dtlRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_dtls, "field 'dtlRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container_dtl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.dtlFilterView = Utils.findRequiredViewAsType(source, R.id.dtl_filter_bar, "field 'dtlFilterView'", RelativeLayout.class);
    target.searchFor = Utils.findRequiredViewAsType(source, R.id.search_for, "field 'searchFor'", EditText.class);
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_location, "field 'locationsRecyclerView'", RecyclerView.class);
    target.showMapCheckBox = Utils.findRequiredViewAsType(source, R.id.show_map_cb, "field 'showMapCheckBox'", CheckBox.class);
    // One tap on cancel runs two methods in a fixed order: hideFilterBar first, then resetFilter.
    // If resetFilter throws, the bar is already hidden.
    view = Utils.findRequiredView(source, R.id.btn_dtl_filter_cancel, "field 'cancelFilter', method 'hideFilterBar', and method 'resetFilter'");
    target.cancelFilter = Utils.castView(view, R.id.btn_dtl_filter_cancel, "field 'cancelFilter'", Button.class);
    cancelFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideFilterBar();
        target.resetFilter();
      }
    });
    // The field and the method are both named applyFilter. Java keeps field and method names
    // apart, so target.applyFilter is the Button and target.applyFilter() is the handler.
    view = Utils.findRequiredView(source, R.id.btn_dtl_filter_apply, "field 'applyFilter' and method 'applyFilter'");
    target.applyFilter = Utils.castView(view, R.id.btn_dtl_filter_apply, "field 'applyFilter'", Button.class);
    applyFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFilter();
      }
    });
    target.rangeBarPrice = Utils.findRequiredViewAsType(source, R.id.range_bar_price, "field 'rangeBarPrice'", RangeBar.class);
    target.rangeBarDistance = Utils.findRequiredViewAsType(source, R.id.range_bar_distance, "field 'rangeBarDistance'", RangeBar.class);
    view = Utils.findRequiredView(source, R.id.btn_load_more, "field 'loadMoreBtn' and method 'loadMore'");
    target.loadMoreBtn = Utils.castView(view, R.id.btn_load_more, "field 'loadMoreBtn'", Button.class);
    loadMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMore();
      }
    });
    target.dtlBannerImage = Utils.findRequiredViewAsType(source, R.id.iv_dtl_banner, "field 'dtlBannerImage'", ImageView.class);
    target.dtlBannerLogo = Utils.findRequiredViewAsType(source, R.id.iv_dtl_banner_logo, "field 'dtlBannerLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    DTLFragmentView target = this.target;
    // A second call throws IllegalStateException instead of returning quietly, because the first
    // call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view field, so the fragment no longer references views from this layout.
    // Fragment code that reads these fields after unbind gets null.
    target.progressBar = null;
    target.dtlBanner = null;
    target.dtlSearchBar = null;
    target.btnMap = null;
    target.btnSearch = null;
    target.mapView = null;
    target.directionButton = null;
    target.mapButton = null;
    target.itemLayout = null;
    target.infoWindow = null;
    target.dtlMessageText = null;
    target.dtlRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.dtlFilterView = null;
    target.searchFor = null;
    target.etLocation = null;
    target.locationsRecyclerView = null;
    target.showMapCheckBox = null;
    target.cancelFilter = null;
    target.applyFilter = null;
    target.rangeBarPrice = null;
    target.rangeBarDistance = null;
    target.loadMoreBtn = null;
    target.dtlBannerImage = null;
    target.dtlBannerLogo = null;

    // Listeners are removed through the views saved in this binding, since the target fields were
    // already nulled above. The saved views are used without null checks because a binding object
    // exists only if the constructor set all eight.
    btnMapClick.setOnClickListener(null);
    btnMapClick = null;
    btnSearchClick.setOnClickListener(null);
    btnSearchClick = null;
    directionButtonClick.setOnClickListener(null);
    directionButtonClick = null;
    mapButtonClick.setOnClickListener(null);
    mapButtonClick = null;
    itemLayoutClick.setOnClickListener(null);
    itemLayoutClick = null;
    cancelFilterClick.setOnClickListener(null);
    cancelFilterClick = null;
    applyFilterClick.setOnClickListener(null);
    applyFilterClick = null;
    loadMoreClick.setOnClickListener(null);
    loadMoreClick = null;
  }
}
