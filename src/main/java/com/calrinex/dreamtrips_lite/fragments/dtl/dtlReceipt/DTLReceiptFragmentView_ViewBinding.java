/*
 * Binds a receipt-scanning screen to a DTLReceiptFragmentView. The constructor finds twelve views
 * under source and stores them in the target's fields. It also attaches click listeners to the
 * scan and verify buttons, which call showImagePicker and verifyReceipt on the target. unbind
 * reverses both steps: it nulls the fields, detaches the two listeners, and throws if called a
 * second time.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.calrinex.dreamtrips_lite.R;

public final class DTLReceiptFragmentView_ViewBinding implements Unbinder {

    private DTLReceiptFragmentView target;

    /**
     * Keeps the uncast scan_receipt view so that unbind can remove its click listener after the
     * target's typed field has been nulled.
     */
    private View scanReceiptView;

    private View verifyReceiptView;

    public DTLReceiptFragmentView_ViewBinding(final DTLReceiptFragmentView target, View source) {
        this.target = target;

        // Reused for each view that needs both a field on the target and a click listener.
        View view;
        target.scanLayout = Utils.findRequiredViewAsType(source, R.id.dtl_scan_layout, "field 'scanLayout'", LinearLayout.class);
        target.receipt = Utils.findRequiredViewAsType(source, R.id.receipt_view, "field 'receipt'", SimpleDraweeView.class);
        target.scanStatus = Utils.findRequiredViewAsType(source, R.id.scan_status, "field 'scanStatus'", Button.class);
        // The lookup and the cast are split here because the uncast View is also kept in
        // scanReceiptView and given a listener. The description names both the field and the
        // method, so a missing view reports both.
        view = Utils.findRequiredView(source, R.id.scan_receipt, "field 'scanReceipt' and method 'showImagePicker'");
        target.scanReceipt = Utils.castView(view, R.id.scan_receipt, "field 'scanReceipt'", Button.class);
        scanReceiptView = view;
        // The listener captures the final target, so each click calls showImagePicker on it until
        // unbind detaches the listener. DebouncingOnClickListener ignores rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showImagePicker();
            }
        });
        target.scanStatusCircle = Utils.findRequiredViewAsType(source, R.id.scan_status_circle, "field 'scanStatusCircle'", AppCompatImageView.class);
        target.scanStatusLayout = Utils.findRequiredViewAsType(source, R.id.scan_status_layout, "field 'scanStatusLayout'", RelativeLayout.class);
        target.scanExplanation = Utils.findRequiredViewAsType(source, R.id.scan_receipt_explanation, "field 'scanExplanation'", TextView.class);
        target.receiptCurrency = Utils.findRequiredViewAsType(source, R.id.et_receipt_amount, "field 'receiptCurrency'", EditText.class);
        target.currencySign = Utils.findRequiredViewAsType(source, R.id.receipt_currency, "field 'currencySign'", TextView.class);
        target.receiptCurrencyLayout = Utils.findRequiredViewAsType(source, R.id.er_receipt_amount, "field 'receiptCurrencyLayout'", TextInputLayout.class);
        // Follows the same pattern as scan_receipt: one view feeds both the verifyReceipt field
        // and a listener that calls the target's verifyReceipt method.
        view = Utils.findRequiredView(source, R.id.verify_receipt, "field 'verifyReceipt' and method 'verifyReceipt'");
        target.verifyReceipt = Utils.castView(view, R.id.verify_receipt, "field 'verifyReceipt'", Button.class);
        verifyReceiptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.verifyReceipt();
            }
        });
        target.verificationExplanation = Utils.findRequiredViewAsType(source, R.id.verification_explanation, "field 'verificationExplanation'", TextView.class);
    }

    @Override
    public void unbind() {
        DTLReceiptFragmentView target = this.target;
        // Clearing this.target on the next line makes a repeated unbind throw here, before it can
        // reach setOnClickListener on the kept views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanLayout = null;
        target.receipt = null;
        target.scanStatus = null;
        target.scanReceipt = null;
        target.scanStatusCircle = null;
        target.scanStatusLayout = null;
        target.scanExplanation = null;
        target.receiptCurrency = null;
        target.currencySign = null;
        target.receiptCurrencyLayout = null;
        target.verifyReceipt = null;
        target.verificationExplanation = null;

        // Detaching the listener drops the view's reference to the anonymous listener, which holds
        // the target. The kept View is then released.
        scanReceiptView.setOnClickListener(null);
        scanReceiptView = null;

        verifyReceiptView.setOnClickListener(null);
        verifyReceiptView = null;
    }
}
