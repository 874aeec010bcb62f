/*
 * Binds a DGSelectCardsAmountFragmentView to its layout. The constructor fills the target's
 * quantity EditText, its TextInputLayout, the price and total text views, the toolbar, the
 * progress bar and four buttons from source, and attaches listeners that call back into the
 * target. The decrease and increase buttons each carry a short-tap handler and a long-press
 * handler. The two purchase buttons route to additionalPaymentMethod and defaultPaymentMethod.
 * unbind clears every field and listener and throws on a second call.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.calrinex.dreamtrips_lite.R;

public final class DGSelectCardsAmountFragmentView_ViewBinding implements Unbinder {
  private DGSelectCardsAmountFragmentView target;

  private View view7f0900ae;

  private View view7f0900b2;

  private View view7f0900ba;

  private View view7f0900b9;

  public DGSelectCardsAmountFragmentView_ViewBinding(
      final DGSelectCardsAmountFragmentView target, View source) {
    this.target = target;

    View view;
    target.cQuantity = Utils.findRequiredViewAsType(source, R.id.dreamgiver_purchase_card_quantity_textbox, "field 'cQuantity'", EditText.class);
    target.cardQuantity = Utils.findRequiredViewAsType(source, R.id.dreamgiver_purchase_card_quantity_errorbox, "field 'cardQuantity'", TextInputLayout.class);
    // The description lists the field and both methods bound to this id, and it appears in the
    // IllegalStateException thrown when source has no such view.
    view = Utils.findRequiredView(source, R.id.btn_decrease, "field 'decreaseButton', method 'decreaseQuantity', and method 'decreaseQuantity_Long'");
    // castView reuses the view that was already found and throws if it is not a Button, so the
    // field and both listeners refer to the same object.
    target.decreaseButton = Utils.castView(view, R.id.btn_decrease, "field 'decreaseButton'", Button.class);
    view7f0900ae = view;
    // This is a debounced short tap: a second tap that arrives before the main thread resets the
    // shared debounce flag is dropped, so a quick double tap calls decreaseQuantity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseQuantity();
      }
    });
    // The long press is not debounced and calls decreaseQuantity_Long directly.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.decreaseQuantity_Long();
        // Returning true consumes the long press, so Android does not also fire the click listener
        // when the finger lifts. A long press therefore never calls both decreaseQuantity_Long and
        // decreaseQuantity.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_increase, "field 'increaseButton', method 'increaseQuantity', and method 'increaseQuantity_Long'");
    target.increaseButton = Utils.castView(view, R.id.btn_increase, "field 'increaseButton'", Button.class);
    view7f0900b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseQuantity();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.increaseQuantity_Long();
        return true;
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_details, "field 'toolbar'", Toolbar.class);
    target.dreamgiverCardPrice = Utils.findRequiredViewAsType(source, R.id.dreamgiver_card_price, "field 'dreamgiverCardPrice'", TextView.class);
    target.dreamgiverCardPriceForBulkPurchase = Utils.findRequiredViewAsType(source, R.id.dreamgiver_card_price_for_bulk_purchase, "field 'dreamgiverCardPriceForBulkPurchase'", TextView.class);
    target.dreamgiverCardTaxes = Utils.findRequiredViewAsType(source, R.id.dreamgiver_card_taxes, "field 'dreamgiverCardTaxes'", TextView.class);
    target.dreamgiverCardPerPrice = Utils.findRequiredViewAsType(source, R.id.dreamgiver_card_per_price, "field 'dreamgiverCardPerPrice'", TextView.class);
    target.dreamgiverCardTotalQuantity = Utils.findRequiredViewAsType(source, R.id.dreamgiver_card_total_quantity, "field 'dreamgiverCardTotalQuantity'", TextView.class);
    target.dreamgiverCardTotalPrice = Utils.findRequiredViewAsType(source, R.id.dreamgiver_card_total_price, "field 'dreamgiverCardTotalPrice'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Unlike the quantity buttons, the purchase buttons respond only to a short, debounced tap.
    view = Utils.findRequiredView(source, R.id.btn_purchase_newCard, "field 'btnPurchaseNewCard' and method 'additionalPaymentMethod'");
    target.btnPurchaseNewCard = Utils.castView(view, R.id.btn_purchase_newCard, "field 'btnPurchaseNewCard'", Button.class);
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.additionalPaymentMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_purchase_default_card, "field 'btnPurchaseDefaultCard' and method 'defaultPaymentMethod'");
    target.btnPurchaseDefaultCard = Utils.castView(view, R.id.btn_purchase_default_card, "field 'btnPurchaseDefaultCard'", Button.class);
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultPaymentMethod();
      }
    });
  }

  @Override
  public void unbind() {
    DGSelectCardsAmountFragmentView target = this.target;
    // target is nulled before the fields are cleared, so a repeat unbind throws here instead of
    // clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cQuantity = null;
    target.cardQuantity = null;
    target.decreaseButton = null;
    target.increaseButton = null;
    target.toolbar = null;
    target.dreamgiverCardPrice = null;
    target.dreamgiverCardPriceForBulkPurchase = null;
    target.dreamgiverCardTaxes = null;
    target.dreamgiverCardPerPrice = null;
    target.dreamgiverCardTotalQuantity = null;
    target.dreamgiverCardTotalPrice = null;
    target.progressBar = null;
    target.btnPurchaseNewCard = null;
    target.btnPurchaseDefaultCard = null;

    view7f0900ae.setOnClickListener(null);
    // Each quantity button needs both listener kinds removed. Clearing only the click listener
    // would leave the long-press listener still holding target.
    view7f0900ae.setOnLongClickListener(null);
    view7f0900ae = null;
    view7f0900b2.setOnClickListener(null);
    view7f0900b2.setOnLongClickListener(null);
    view7f0900b2 = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
  }
}
