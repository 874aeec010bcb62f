/*
 * Wires a DGPurchaseConfirmationFragmentView to its layout. The constructor finds a toolbar, six
 * price and quantity text views and a progress bar inside source and writes them into the target's
 * fields. It then routes taps on the agree button to additionalPaymentMethod and on the
 * do-not-agree button to defaultPaymentMethod. unbind reverses all of this and throws if it is
 * called again.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class DGPurchaseConfirmationFragmentView_ViewBinding implements Unbinder {
  /**
   * The first unbind sets this to null, and that is how a second call is detected.
   */
  private DGPurchaseConfirmationFragmentView target;

  private View view7f0900ac;

  private View view7f0900aa;

  public DGPurchaseConfirmationFragmentView_ViewBinding(
      final DGPurchaseConfirmationFragmentView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if source lacks the id or
    // the view has another type, so a missing text view fails before either button gets a
    // listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_details, "field 'toolbar'", Toolbar.class);
    target.confirmationCardPrice = Utils.findRequiredViewAsType(source, R.id.confirmation_card_price, "field 'confirmationCardPrice'", TextView.class);
    target.confirmationBulkPurchase = Utils.findRequiredViewAsType(source, R.id.confirmation_bulk_purchase, "field 'confirmationBulkPurchase'", TextView.class);
    target.confirmationCardTaxes = Utils.findRequiredViewAsType(source, R.id.confirmation_card_taxes, "field 'confirmationCardTaxes'", TextView.class);
    target.confirmationPerPrice = Utils.findRequiredViewAsType(source, R.id.confirmation_per_price, "field 'confirmationPerPrice'", TextView.class);
    target.confirmationTotalQuantity = Utils.findRequiredViewAsType(source, R.id.confirmation_total_quantity, "field 'confirmationTotalQuantity'", TextView.class);
    target.confirmationCardTotalPrice = Utils.findRequiredViewAsType(source, R.id.confirmation_total_price, "field 'confirmationCardTotalPrice'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_agree_to_purchase, "method 'additionalPaymentMethod'");
    view7f0900ac = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread resets its shared
    // flag, so a quick double tap calls additionalPaymentMethod only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.additionalPaymentMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_DO_NOT_agree_to_purchase, "method 'defaultPaymentMethod'");
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultPaymentMethod();
      }
    });
  }

  @Override
  public void unbind() {
    DGPurchaseConfirmationFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.confirmationCardPrice = null;
    target.confirmationBulkPurchase = null;
    target.confirmationCardTaxes = null;
    target.confirmationPerPrice = null;
    target.confirmationTotalQuantity = null;
    target.confirmationCardTotalPrice = null;
    target.progressBar = null;

    // The anonymous listeners capture target, so they are removed along with the stored button
    // references.
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
  }
}
