/*
 * Binds the purchase form of a DGCreditCardFormFragmentView: the purchase button, two layout
 * containers, two spinners, a toolbar, a progress view, and paired EditText and TextInputLayout
 * widgets for card, billing address, phone and email. The purchase button is both stored in a
 * field and wired to additionalPaymentMethod. The clicked View is kept here so unbind can remove
 * its listener. Unbind nulls every field the constructor set and then the listener; it must follow
 * the constructor and may run only once.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.calrinex.dreamtrips_lite.R;

public final class DGCreditCardFormFragmentView_ViewBinding implements Unbinder {
  private DGCreditCardFormFragmentView target;

  /**
   * Holds the same View as target.button; needed because unbind nulls target.button before
   * removing the listener.
   */
  private View purchaseButtonView;

  public DGCreditCardFormFragmentView_ViewBinding(final DGCreditCardFormFragmentView target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first so the listener can be set on it; castView then throws if the
    // widget is not a Button.
    view = Utils.findRequiredView(source, R.id.purchase_button, "field 'button' and method 'additionalPaymentMethod'");
    target.button = Utils.castView(view, R.id.purchase_button, "field 'button'", Button.class);
    purchaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.additionalPaymentMethod();
      }
    });
    // addressLayout, cardDetailsLayout and progressBar are taken without a type check, so any View
    // under those ids is accepted.
    target.addressLayout = Utils.findRequiredView(source, R.id.card_payment_billingAddress, "field 'addressLayout'");
    target.cardDetailsLayout = Utils.findRequiredView(source, R.id.card_details_payment, "field 'cardDetailsLayout'");
    // Both spinners are only looked up here; their adapters and selection handling are not set by
    // this binding.
    target.statesSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerStates, "field 'statesSpinner'", Spinner.class);
    target.countriesSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerCountries, "field 'countriesSpinner'", Spinner.class);
    target.mEtNameOnCard = Utils.findRequiredViewAsType(source, R.id.etNameOnCard, "field 'mEtNameOnCard'", EditText.class);
    target.mEtCCNumber = Utils.findRequiredViewAsType(source, R.id.etCCNumber, "field 'mEtCCNumber'", EditText.class);
    target.mEtCVV2 = Utils.findRequiredViewAsType(source, R.id.etCVV2, "field 'mEtCVV2'", EditText.class);
    target.mEtExpire = Utils.findRequiredViewAsType(source, R.id.etExpire, "field 'mEtExpire'", EditText.class);
    // Each wrapper id (etEnterX) differs from its input's id (etX), so every input and its
    // TextInputLayout take two separate lookups.
    target.tilNameOnCard = Utils.findRequiredViewAsType(source, R.id.etEnterNameOnCard, "field 'tilNameOnCard'", TextInputLayout.class);
    target.tilCCNumber = Utils.findRequiredViewAsType(source, R.id.etEnterCCNumber, "field 'tilCCNumber'", TextInputLayout.class);
    target.tilCVV2 = Utils.findRequiredViewAsType(source, R.id.etEnterCVV2, "field 'tilCVV2'", TextInputLayout.class);
    target.tilExpire = Utils.findRequiredViewAsType(source, R.id.etEnterExpire, "field 'tilExpire'", TextInputLayout.class);
    // These EditTexts take ids from com.calrinex.dreamtrips.R while their wrappers use this
    // package's R. If either is absent from source, construction throws.
    target.mEtBillingAddress1 = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etBillingAddress1, "field 'mEtBillingAddress1'", EditText.class);
    target.mEtBillingAddress2 = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etBillingAddress2, "field 'mEtBillingAddress2'", EditText.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etCity, "field 'mEtCity'", EditText.class);
    target.mEtZipCode = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etZipCode, "field 'mEtZipCode'", EditText.class);
    target.tilBillingAddress1 = Utils.findRequiredViewAsType(source, R.id.etEnterBillingAddress1, "field 'tilBillingAddress1'", TextInputLayout.class);
    target.tilBillingAddress2 = Utils.findRequiredViewAsType(source, R.id.etEnterBillingAddress2, "field 'tilBillingAddress2'", TextInputLayout.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.etEnterCity, "field 'tilCity'", TextInputLayout.class);
    target.tilZipCode = Utils.findRequiredViewAsType(source, R.id.etEnterZipCode, "field 'tilZipCode'", TextInputLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etPhoneNum, "field 'mEtPhone'", EditText.class);
    // The phone and email wrappers use error_ ids rather than the etEnter pattern of the other
    // wrappers.
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.error_phone, "field 'tilPhone'", TextInputLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etEmail, "field 'mEtEmail'", EditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.error_email, "field 'tilEmail'", TextInputLayout.class);
    // Bound from toolbar_actionbar_details, which differs from the toolbar_actionbar id bound for
    // DGFragmentView.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_details, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredView(source, R.id.payment_card_progressBar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    // Unbind runs in three steps: mark this binding cleared, null the 27 fields in the order they
    // were bound, then detach the click listener.
    DGCreditCardFormFragmentView target = this.target;
    // A second call finds target null and throws here, before it could call setOnClickListener on
    // the already-nulled purchaseButtonView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.addressLayout = null;
    target.cardDetailsLayout = null;
    target.statesSpinner = null;
    target.countriesSpinner = null;
    target.mEtNameOnCard = null;
    target.mEtCCNumber = null;
    target.mEtCVV2 = null;
    target.mEtExpire = null;
    target.tilNameOnCard = null;
    target.tilCCNumber = null;
    target.tilCVV2 = null;
    target.tilExpire = null;
    target.mEtBillingAddress1 = null;
    target.mEtBillingAddress2 = null;
    target.mEtCity = null;
    target.mEtZipCode = null;
    target.tilBillingAddress1 = null;
    target.tilBillingAddress2 = null;
    target.tilCity = null;
    target.tilZipCode = null;
    target.mEtPhone = null;
    target.tilPhone = null;
    target.mEtEmail = null;
    target.tilEmail = null;
    target.toolbar = null;
    target.progressBar = null;

    // Without this the button would still call additionalPaymentMethod on a target whose view
    // fields are all null.
    purchaseButtonView.setOnClickListener(null);
    purchaseButtonView = null;
  }
}
