/*
 * Shows, in a cancelable dialog, details of the view model's chosen price tier: card ID, status
 * with sent date, and who activated it with phone and email. onCreate inflates the layout, fills
 * its text views, and wires the Okay button to dismiss.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel

internal class CustomDialogActivatedCardDetails(context: Context, var mViewModel: DGFragmentViewModel) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Views are looked up after this. A null activator name shows the not-available text, and
        // a null phone or email becomes a blank line.
        setContentView(R.layout.alert_dialog_dg_activatedcard_details)
        (findViewById(R.id.ac_CardID) as AppCompatTextView).text = mViewModel.chosenPriceTier.cardID
        (findViewById(R.id.ac_ActivatedDate) as AppCompatTextView).text =
            mViewModel.chosenPriceTier.cardStatus + " - " + mViewModel.chosenPriceTier.cardSentDate
        (findViewById(R.id.ac_ActivatedBy) as AppCompatTextView).text =
            (mViewModel.chosenPriceTier?.activatedBy ?: context.getString(R.string.not_available)) + "\n" +
                    (mViewModel.chosenPriceTier.activatedBy_phone ?: "") + "\n" +
                    (mViewModel.chosenPriceTier.activatedBy_email ?: "") + "\n"
        val btnOkay = findViewById<Button>(R.id.btn_acOkay)

        btnOkay.setOnClickListener { dismiss() }

    }

    init {

        setCancelable(true)
    }
}
