/*
 * Binds the shared-memories list screen to its fragment: toolbar, progress bar, list, swipe
 * container, and the deal-of-the-day image, header, title and arrow. Two of these views are
 * clickable. The image calls openTheDeal and the header calls showTheDeal, and each one's view
 * reference is kept so unbind can remove its listener. Every lookup is required, so a layout
 * without any of these ids fails during construction. unbind nulls the eight fields, detaches both
 * listeners, and throws if called a second time.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrinex.dreamtrips_lite.R;

public final class SMFragmentView_ViewBinding implements Unbinder {
  private SMFragmentView target;

  /**
   * Holds the clickable image so its listener can be removed after the target's field is cleared.
   */
  private View dealImageView;

  private View dealHeaderView;

  public SMFragmentView_ViewBinding(final SMFragmentView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sm_toolbar, "field 'toolbar'", Toolbar.class);
    target.smProgressBar = Utils.findRequiredViewAsType(source, R.id.sm_progress_bar, "field 'smProgressBar'", ProgressBar.class);
    target.listRecyclerView = Utils.findRequiredViewAsType(source, R.id.sm_recycler_view, "field 'listRecyclerView'", RecyclerView.class);
    target.smRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.sm_swipe_container, "field 'smRecyclerViewLayout'", SwipeRefreshLayout.class);
    // The local view is reused for each clickable lookup, so each result is copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.sd_deal_of_the_day, "field 'theDealImage' and method 'openTheDeal'");
    target.theDealImage = Utils.castView(view, R.id.sd_deal_of_the_day, "field 'theDealImage'", SimpleDraweeView.class);
    dealImageView = view;
    // A debounced listener, so a quick double tap on the image opens the deal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openTheDeal();
      }
    });
    // The header is a second, separate tap target, so tapping it calls showTheDeal rather than
    // openTheDeal.
    view = Utils.findRequiredView(source, R.id.view_deal_of_day, "field 'theDealHeader' and method 'showTheDeal'");
    target.theDealHeader = Utils.castView(view, R.id.view_deal_of_day, "field 'theDealHeader'", ConstraintLayout.class);
    dealHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showTheDeal();
      }
    });
    // The title and arrow receive no listener, so no view reference is stored for them.
    target.theDealTitle = Utils.findRequiredViewAsType(source, R.id.tv_deal_of_the_day, "field 'theDealTitle'", TextView.class);
    target.theDealArrow = Utils.findRequiredViewAsType(source, R.id.iv_the_deal_arrow, "field 'theDealArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SMFragmentView target = this.target;
    // Reading into a local and then nulling the field makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.smProgressBar = null;
    target.listRecyclerView = null;
    target.smRecyclerViewLayout = null;
    target.theDealImage = null;
    target.theDealHeader = null;
    target.theDealTitle = null;
    target.theDealArrow = null;

    // Both stored views need their listeners removed, because each anonymous listener captures the
    // fragment.
    dealImageView.setOnClickListener(null);
    dealImageView = null;
    dealHeaderView.setOnClickListener(null);
    dealHeaderView = null;
  }
}
