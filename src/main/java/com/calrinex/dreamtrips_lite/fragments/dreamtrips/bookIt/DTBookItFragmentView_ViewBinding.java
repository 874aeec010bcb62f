/*
 * Finds the toolbar, the web view and the swipe-refresh container in a fragment's inflated layout
 * and stores them in the fragment's fields through ButterKnife, and clears them again in unbind.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.bookIt;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class DTBookItFragmentView_ViewBinding implements Unbinder {
  private DTBookItFragmentView target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type; the quoted
   * text names the field in that error.
   */
  public DTBookItFragmentView_ViewBinding(DTBookItFragmentView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.bookItWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'bookItWebView'", WebView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_WebView_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DTBookItFragmentView target = this.target;
    // Nulling this.target before the fields makes a second unbind call fail here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bookItWebView = null;
    target.swipeRefreshLayout = null;
  }
}
