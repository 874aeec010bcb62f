/*
 * Binds the update-payment-method form to a PaymentMethodFragmentView: the submit button, card
 * fields, billing address, phone, email, spinners, toolbar and progress indicators. The
 * constructor finds each id under source, casting where a type is given, and wires the button to
 * target.updatePaymentMethod(); any missing id or wrong type throws during construction. Most
 * inputs are bound as pairs of an EditText and a TextInputLayout held in separate fields. unbind()
 * nulls every field, detaches the one listener, and throws if called a second time.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.calrinex.dreamtrips_lite.R;

public final class PaymentMethodFragmentView_ViewBinding implements Unbinder {
  private PaymentMethodFragmentView target;

  /**
   * The submit button as a plain View, kept so unbind() can still reach it to remove the listener
   * after target.button is cleared.
   */
  private View view7f0905d3;

  public PaymentMethodFragmentView_ViewBinding(final PaymentMethodFragmentView target, View source) {
    this.target = target;

    View view;
    // The button is bound first; its description names both the field and the method, so a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.update_payment_method_btn, "field 'button' and method 'updatePaymentMethod'");
    target.button = Utils.castView(view, R.id.update_payment_method_btn, "field 'button'", Button.class);
    view7f0905d3 = view;
    // Debounced listener: clicks that arrive before it re-enables itself are dropped, so a rapid
    // double tap runs updatePaymentMethod() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePaymentMethod();
      }
    });
    // addressLayout and cardDetailsLayout are stored as plain Views with no cast, so any view type
    // with these ids is accepted.
    target.addressLayout = Utils.findRequiredView(source, R.id.card_payment_billingAddress, "field 'addressLayout'");
    target.cardDetailsLayout = Utils.findRequiredView(source, R.id.card_details_payment, "field 'cardDetailsLayout'");
    target.statesSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerStates, "field 'statesSpinner'", Spinner.class);
    target.countriesSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerCountries, "field 'countriesSpinner'", Spinner.class);
    // Each text input is bound as two fields, the EditText holding the text and a TextInputLayout
    // found by a separate id.
    target.mEtNameOnCard = Utils.findRequiredViewAsType(source, R.id.etNameOnCard, "field 'mEtNameOnCard'", EditText.class);
    target.mEtCCNumber = Utils.findRequiredViewAsType(source, R.id.etCCNumber, "field 'mEtCCNumber'", EditText.class);
    target.mEtCVV2 = Utils.findRequiredViewAsType(source, R.id.etCVV2, "field 'mEtCVV2'", EditText.class);
    target.tilExpire = Utils.findRequiredViewAsType(source, R.id.etEnterExpire, "field 'tilExpire'", TextInputLayout.class);
    target.mEtExpire = Utils.findRequiredViewAsType(source, R.id.etExpire, "field 'mEtExpire'", EditText.class);
    target.tilNameOnCard = Utils.findRequiredViewAsType(source, R.id.etEnterNameOnCard, "field 'tilNameOnCard'", TextInputLayout.class);
    target.tilCCNumber = Utils.findRequiredViewAsType(source, R.id.etEnterCCNumber, "field 'tilCCNumber'", TextInputLayout.class);
    target.tilCVV2 = Utils.findRequiredViewAsType(source, R.id.etEnterCVV2, "field 'tilCVV2'", TextInputLayout.class);
    // These ids come from com.calrinex.dreamtrips.R, not this package's R; the inflated
    // layout must contain views with those ids or the lookup throws.
    target.mEtBillingAddress1 = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etBillingAddress1, "field 'mEtBillingAddress1'", EditText.class);
    target.mEtBillingAddress2 = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etBillingAddress2, "field 'mEtBillingAddress2'", EditText.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etCity, "field 'mEtCity'", EditText.class);
    target.mEtZipCode = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etZipCode, "field 'mEtZipCode'", EditText.class);
    // The billing-address TextInputLayouts use this package's R, while their EditTexts above use
    // the other R class; both sets of ids must be present in the same inflated hierarchy.
    target.tilBillingAddress1 = Utils.findRequiredViewAsType(source, R.id.etEnterBillingAddress1, "field 'tilBillingAddress1'", TextInputLayout.class);
    target.tilBillingAddress2 = Utils.findRequiredViewAsType(source, R.id.etEnterBillingAddress2, "field 'tilBillingAddress2'", TextInputLayout.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.etEnterCity, "field 'tilCity'", TextInputLayout.class);
    target.tilZipCode = Utils.findRequiredViewAsType(source, R.id.etEnterZipCode, "field 'tilZipCode'", TextInputLayout.class);
    // Phone and email mix the two R classes the same way: the EditText ids come from the other
    // package and the TextInputLayout ids from this one.
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etPhoneNum, "field 'mEtPhone'", EditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.error_phone, "field 'tilPhone'", TextInputLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.etEmail, "field 'mEtEmail'", EditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.error_email, "field 'tilEmail'", TextInputLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_details, "field 'toolbar'", Toolbar.class);
    // progressBar is stored untyped, unlike ccProgressBar below, which must be a ProgressBar or
    // the cast throws.
    target.progressBar = Utils.findRequiredView(source, R.id.payment_card_progressBar, "field 'progressBar'");
    target.ccProgressBar = Utils.findRequiredViewAsType(source, R.id.ccProgressBar, "field 'ccProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PaymentMethodFragmentView target = this.target;
    // A null target means unbind() already ran, so a second call throws rather than nulling the
    // fields twice.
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
    target.tilExpire = null;
    target.mEtExpire = null;
    target.tilNameOnCard = null;
    target.tilCCNumber = null;
    target.tilCVV2 = null;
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
    target.ccProgressBar = null;

    // Clearing the listener drops the anonymous class's hold on target, so the fragment is no
    // longer reachable through the button.
    view7f0905d3.setOnClickListener(null);
    view7f0905d3 = null;
  }
}
