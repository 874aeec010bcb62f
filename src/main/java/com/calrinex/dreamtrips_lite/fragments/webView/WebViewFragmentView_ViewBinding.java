/*
 * Binds the web-view screen's toolbar, WebView and swipe-refresh container into the target's
 * fields through required, type-checked lookups, then nulls them again in unbind; it wires no
 * click handlers.
 */
package com.calrinex.dreamtrips_lite.fragments.webView;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class WebViewFragmentView_ViewBinding implements Unbinder {
  private WebViewFragmentView target;

  public WebViewFragmentView_ViewBinding(WebViewFragmentView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.bookItWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'bookItWebView'", WebView.class);
    // Uses this module's swipe_WebView_container id rather than the swipe_container id used on the
    // support-tickets screen.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_WebView_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WebViewFragmentView target = this.target;
    // Throws on a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bookItWebView = null;
    target.swipeRefreshLayout = null;
  }
}
