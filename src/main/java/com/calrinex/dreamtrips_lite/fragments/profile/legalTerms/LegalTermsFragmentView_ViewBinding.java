/*
 * Binds the legal-terms screen's views to a LegalTermsFragmentView and routes three clicks: the
 * two agreement cards call showPrivacyPolicy() and showTermsOfService(), and the close button
 * calls closeWebView(). The constructor looks up every id under source and throws if one is absent
 * or of the wrong type. unbind() clears the eight view fields and detaches all three listeners,
 * and it can run once per instance.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.legalTerms;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class LegalTermsFragmentView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here is how a repeated unbind() is detected.
   */
  private LegalTermsFragmentView target;

  /**
   * This field and the next two hold the clickable views untyped so unbind() can remove their
   * listeners; each is assigned right after its matching cast in the constructor.
   */
  private View view7f09005e;

  private View view7f09005f;

  private View view7f0900a8;

  public LegalTermsFragmentView_ViewBinding(final LegalTermsFragmentView target, View source) {
    this.target = target;

    View view;
    target.agreementsButtonLayout = Utils.findRequiredViewAsType(source, R.id.agreements_layout, "field 'agreementsButtonLayout'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_legal_terms, "field 'toolbar'", Toolbar.class);
    // Each clickable view is found once, cast into its target field, saved for unbind(), then
    // given its listener; the same four steps repeat for agreement2 and the close button.
    view = Utils.findRequiredView(source, R.id.agreement1, "field 'agreement1' and method 'showPrivacyPolicy'");
    target.agreement1 = Utils.castView(view, R.id.agreement1, "field 'agreement1'", CardView.class);
    view7f09005e = view;
    // Each listener is a DebouncingOnClickListener, so repeat clicks that arrive before it
    // re-enables itself are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement2, "field 'agreement2' and method 'showTermsOfService'");
    target.agreement2 = Utils.castView(view, R.id.agreement2, "field 'agreement2'", CardView.class);
    view7f09005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsOfService();
      }
    });
    target.agreementsView = Utils.findRequiredViewAsType(source, R.id.agreements_view, "field 'agreementsView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close_legal_terms, "field 'closeWebViewBtn' and method 'closeWebView'");
    target.closeWebViewBtn = Utils.castView(view, R.id.bt_close_legal_terms, "field 'closeWebViewBtn'", Button.class);
    view7f0900a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeWebView();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_web_view_container_legal_terms, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.agreementWebView = Utils.findRequiredViewAsType(source, R.id.web_view_legal_terms, "field 'agreementWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LegalTermsFragmentView target = this.target;
    // Throws instead of returning when the bindings were already cleared, so a double unbind
    // surfaces as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementsButtonLayout = null;
    target.toolbar = null;
    target.agreement1 = null;
    target.agreement2 = null;
    target.agreementsView = null;
    target.closeWebViewBtn = null;
    target.swipeRefreshLayout = null;
    target.agreementWebView = null;

    // The saved view references are separate from target's fields, so nulling those fields above
    // does not stop these listeners from being removed.
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
    view7f0900a8.setOnClickListener(null);
    view7f0900a8 = null;
  }
}
