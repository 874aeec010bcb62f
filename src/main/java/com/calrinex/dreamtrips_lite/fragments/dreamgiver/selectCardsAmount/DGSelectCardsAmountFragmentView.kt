/*
 * Lets the user pick how many cards to buy, from 20 to 5000, shows the price for the matching
 * tier, and opens either a confirmation screen or a card form. onCreateView asks the presenter for
 * price tiers. The presenter answers through grabPriceTiers, which stores the tiers and requests
 * the customer's payment info. cardOnFileButtonLogic then enables the controls and renders prices.
 * Every change to the quantity box goes through the text watcher, which validates it, caps it and
 * redraws the prices. Both purchase buttons copy the shown text into the shared activity-scoped
 * view model before adding the next fragment.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import com.google.android.material.textfield.TextInputLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm.DGCreditCardFormFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation.DGPurchaseConfirmationFragmentView
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.PriceTier

import java.text.NumberFormat
import java.util.Locale

class DGSelectCardsAmountFragmentView : BaseFragment(), DGSelectCardsAmountFragmentContract.View {

    @BindView(R.id.toolbar_actionbar_details)
    lateinit var toolbar: Toolbar

    @BindView(R.id.dreamgiver_card_price)
    lateinit var dreamgiverCardPrice: TextView

    @BindView(R.id.dreamgiver_card_price_for_bulk_purchase)
    lateinit var dreamgiverCardPriceForBulkPurchase: TextView

    @BindView(R.id.dreamgiver_card_taxes)
    lateinit var dreamgiverCardTaxes: TextView

    @BindView(R.id.dreamgiver_card_per_price)
    lateinit var dreamgiverCardPerPrice: TextView

    @BindView(R.id.dreamgiver_card_total_quantity)
    lateinit var dreamgiverCardTotalQuantity: TextView

    @BindView(R.id.dreamgiver_card_total_price)
    lateinit var dreamgiverCardTotalPrice: TextView

    @BindView(R.id.btn_decrease)
    lateinit var decreaseButton: Button

    /**
     * Numeric quantity input. Its text is parsed with toInt everywhere, and an empty string counts
     * as "no quantity".
     */
    @BindView(R.id.dreamgiver_purchase_card_quantity_textbox)
    lateinit var cQuantity: EditText

    /**
     * Wrapper around cQuantity that shows the min/max error messages.
     */
    @BindView(R.id.dreamgiver_purchase_card_quantity_errorbox)
    lateinit var cardQuantity: TextInputLayout

    @BindView(R.id.btn_increase)
    lateinit var increaseButton: Button

    @BindView(R.id.btn_purchase_default_card)
    lateinit var btnPurchaseDefaultCard: Button

    @BindView(R.id.btn_purchase_newCard)
    lateinit var btnPurchaseNewCard: Button

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * Lower bound for a purchase. The buttons and purchase checks treat 20 as the first valid
     * value.
     */
    private val minQuantity: Int = 20

    /**
     * Upper bound. Typed values above it are overwritten with 5000 by the text watcher.
     */
    private val maxQuantity: Int = 5000

    /**
     * Built with this view up front, so calls in onCreateView work before setPresenter is ever
     * called.
     */
    private var dGSelectCardsAmountFragmentPresenter: DGSelectCardsAmountFragmentContract.Presenter = DGSelectCardsAmountFragmentPresenter(this)

    private var customerId: String? = null

    var viewModel: DGFragmentViewModel? = null
    /**
     * Filled by grabPriceTiers. handlePriceTierUi dereferences it with !!, so it must be set
     * before any price is rendered.
     */
    var priceTierObject:List<PriceTier>? = null


    /**
     * Runs the setup steps only when attached to an activity, and throws otherwise. The view model
     * comes from the activity, so the following payment fragments see the same chosenPriceTier.
     * ButterKnife must bind before any bound view is touched by the toolbar or watcher setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_purchase_dream_giver_cards_view, container, false)
        activity?.let {activity ->
            viewModel = ViewModelProvider(activity).get(DGFragmentViewModel::class.java)
            ButterKnife.bind(this, view)

            customerId = dGSelectCardsAmountFragmentPresenter.getCustomerIdFromSharedPref(context!!)

            handleOnBackPressedForFragment()

            setUpToolBar()

            dGSelectCardsAmountFragmentPresenter.makeGetPriceTiersCall(context!!)

            onTypeValidation()

            return view
        }
        throw Exception("Invalid Activity")
    }


    /**
     * Copies the displayed strings, not the numbers, into the shared chosenPriceTier. For example,
     * a total quantity label "x120" becomes totalCards "120". defaultPayment is set to true on
     * both purchase paths.
     */
    fun getChosenPriceTier(){
        with(viewModel!!.chosenPriceTier){
            cardPrice = dreamgiverCardPrice.text.toString()
            discountPerCard = dreamgiverCardPriceForBulkPurchase.text.toString()
            taxPerCard = dreamgiverCardTaxes.text.toString()
            pricePerCard = dreamgiverCardPerPrice.text.toString()
            totalCards = dreamgiverCardTotalQuantity.text.toString().replace("x", "")
            totalPrice = dreamgiverCardTotalPrice.text.toString()
            defaultPayment = true
        }
    }


    fun setUpToolBar() {
        if (activity != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.title = ""
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()}
        }}


    /**
     * Skipped when the fragment has no view, because the bound views would be stale.
     */
    private fun clearFields() {
        if (view != null) {
            cQuantity.text.clear()
        }
    }


    /**
     * Each edit validates, caps and redraws. Setting the text to 5000 fires onTextChanged again,
     * and that second pass finds a valid value and renders prices for it.
     */
    private fun onTypeValidation() {
        cQuantity.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                validQuantity(cardQuantity)
                if(cQuantity.text.toString()!= "") {
                    if (cQuantity.text.toString().toInt() > maxQuantity) {
                        cQuantity.setText(maxQuantity.toString())
                    }
                }
                handlePriceTierUi()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }


    /**
     * Returns true only for 20..5000 and clears the error in that case. For example, "15" sets the
     * min error and returns false. Empty text shows a toast and the min error.
     */
    fun validQuantity(errorField: TextInputLayout): Boolean {
        if(cQuantity.text.toString()!= "") {
            if (cQuantity.text.toString().toInt() < minQuantity) {
                errorField.error = this.getResources().getString(R.string.min_quantity)
                return false
                } else if (cQuantity.text.toString().toInt() > maxQuantity) {
                errorField.error = this.getResources().getString(R.string.max_quantity)
                return false
                } else {
                errorField.error = null
                return true
            }
        }else{
            Toast.makeText(activity,this.getResources().getText(R.string.enter_quantity_alert),Toast.LENGTH_SHORT).show()
            errorField.error = this.getResources().getString(R.string.min_quantity)
            return false
        }
    }


    /**
     * Steps down by one only from 21..5000. Above 5000 it snaps to the maximum. At 20 or below, or
     * when empty, it leaves the text as is and shows the min error.
     */
    @OnClick(R.id.btn_decrease)
    fun decreaseQuantity() {
        if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() > minQuantity) && (cQuantity.text.toString().toInt() <= maxQuantity)) {
            cQuantity.setText((cQuantity.text.toString().toInt() - 1).toString())
        } else{
            if(cQuantity.text.toString() != "" && cQuantity.text.toString().toInt() > maxQuantity){
                cQuantity.setText(maxQuantity.toString())
            }else{
                cardQuantity.error = this.getResources().getString(R.string.min_quantity)
            }
        }
    }


    /**
     * From 20..4999 it adds one. At 5000 or more it only shows the max error. Empty or below 20
     * jumps straight to 20.
     */
    @OnClick(R.id.btn_increase)
    fun increaseQuantity() {
        if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() >= minQuantity )) {
            if (cQuantity.text.toString().toInt() < maxQuantity) {
                cQuantity.setText((cQuantity.text.toString().toInt() + 1).toString()   )
            }else {
                cardQuantity.error = this.getResources().getString(R.string.max_quantity)
            }
        } else {
            cQuantity.setText(minQuantity.toString())
        }
    }

    // Long press steps the quantity by 20 instead of 1
    @OnLongClick(R.id.btn_decrease)
    fun decreaseQuantity_Long() {
        // Subtracts 20 only above 40, so the result stays at least 21. For example, 41 becomes 21,
        // while 40 shows the min error and resets to 20.
        if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() > (minQuantity + 20)) && (cQuantity.text.toString().toInt() <= maxQuantity)) {
            cQuantity.setText((cQuantity.text.toString().toInt() - 20).toString())
        } else{
            if(cQuantity.text.toString() != "" && cQuantity.text.toString().toInt() > maxQuantity){
                cQuantity.setText(maxQuantity.toString())
            }else{
                cardQuantity.error = this.getResources().getString(R.string.min_quantity)
                cQuantity.setText("20")
            }
        }
    }


    @OnLongClick(R.id.btn_increase)
    fun increaseQuantity_Long() {
        // Checks only that the value is below 5000 before adding 20. For example, 4990 becomes
        // 5010, which the text watcher then rewrites to 5000.
        if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() >= minQuantity )) {
            if (cQuantity.text.toString().toInt() < maxQuantity) {
                cQuantity.setText((cQuantity.text.toString().toInt() + 20).toString()   )
            }else {
                cardQuantity.error = this.getResources().getString(R.string.max_quantity)
            }
        } else {
            cQuantity.setText(minQuantity.toString())
        }
    }


    /***** BUTTON LOGIC
     * Default Card For Payment
     */

    @OnClick(R.id.btn_purchase_default_card) // Launch confirmation fragment
    fun defaultPaymentMethod(){
        // Purchases require 20..5000. The fragment is added rather than replaced, so this screen
        // stays underneath and comes back when the back stack pops.
        if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() >= minQuantity)) {
            if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() <= maxQuantity)) {
                getChosenPriceTier()
                fragmentManager!!.beginTransaction()
                    .add(R.id.nav_host_fragment, DGPurchaseConfirmationFragmentView())
                    .addToBackStack(null).commit()
            }else{
                cardQuantity.error = this.getResources().getString(R.string.max_quantity)
            }
        }else{
            cardQuantity.error = this.getResources().getString(R.string.min_quantity)
        }
    }


    @OnClick(R.id.btn_purchase_newCard) // Launch credit card form fragment
    fun additionalPaymentMethod() {
        // Same range checks as the default-card path. The tier snapshot is taken before the credit
        // card form opens.
        if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() >= minQuantity)) {
            if ((cQuantity.text.toString() != "") && (cQuantity.text.toString().toInt() <= maxQuantity)) {
                getChosenPriceTier()
                fragmentManager!!.beginTransaction()
                .add(R.id.nav_host_fragment, DGCreditCardFormFragmentView())
                .addToBackStack(null).commit()
            }else{
                cardQuantity.error = this.getResources().getString(R.string.max_quantity)
            }
        }else{
            cardQuantity.error = this.getResources().getString(R.string.min_quantity)
        }}


    /**
     * Lets the contract replace the presenter built at field initialisation.
     */
    override fun setPresenter(presenter: DGSelectCardsAmountFragmentContract.Presenter) {
        dGSelectCardsAmountFragmentPresenter = presenter
    }


    fun handleOnBackPressedForFragment() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                fragmentManager!!.popBackStack()
            }}
        // The callback is tied to this fragment's view, so back pops the fragment stack only
        // while this screen is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * Ignored once the view is gone. The payment-info request needs customerId, read from shared
     * preferences in onCreateView, to be non-null.
     */
    override fun grabPriceTiers(response:List<PriceTier>) {
        if(view!=null) {
            dGSelectCardsAmountFragmentPresenter.makeGetCustomerPaymentInfoCall(customerId!!)
            priceTierObject = response
        }
    }


    override fun showProgressBar() {
        if (view != null) {
            progressBar.setVisibility(View.VISIBLE)
        }
    }


    override fun hideProgressBar() {
        if (view != null) {
            progressBar.setVisibility(View.GONE)
        }
    }


    companion object{
        /**
         * Index into priceTierObject for quantities 1..499.
         */
        private const val FIRST_TIER = 0
        /**
         * Index for 500..5000, so the list must hold at least two tiers.
         */
        private const val SECOND_TIER = 1
    }

    @SuppressLint("SetTextI18n")
    fun handlePriceTierUi() {
        // Blank input returns early. Quantities 1..499 use the first tier and 500..5000 the
        // second. Any other value leaves the previous figures on screen. The total is quantity ×
        // discountedPrice plus quantity × taxPerCard. For example, 100 cards at 4.5 plus 0.25 tax
        // gives 475.0, shown as "$475.00".
        if(view!=null) {
            if(cQuantity.getText().isNullOrBlank()) {
                return
            } else if (cQuantity.text.toString().toInt() in 1..499) {
                dreamgiverCardPrice.text = "$" + addZeroIfNeeded(priceTierObject!!.get(FIRST_TIER).pricePerCard.toString())
                dreamgiverCardPriceForBulkPurchase.text = "($" + addZeroIfNeeded(priceTierObject!!.get(FIRST_TIER).discountPerCard.toString()) + ")"
                dreamgiverCardTaxes.text = "$" + addZeroIfNeeded(priceTierObject!!.get(FIRST_TIER).taxPerCard.toString())
                dreamgiverCardPerPrice.text = "$" + addZeroIfNeeded(priceTierObject!!.get(FIRST_TIER).discountedPrice.toString())
                dreamgiverCardTotalQuantity.text = "x" + cQuantity.text
                dreamgiverCardTotalPrice.text = usCurrency((cQuantity.text.toString().toInt() * priceTierObject!!.get(FIRST_TIER).discountedPrice!!) + (cQuantity.text.toString().toInt() * priceTierObject!!.get(FIRST_TIER).taxPerCard!!))
            }
            if (cQuantity.text.toString().toInt() in 500..5000) {
                dreamgiverCardPrice.text = "$" + addZeroIfNeeded(priceTierObject!!.get(SECOND_TIER).pricePerCard.toString())
                dreamgiverCardPriceForBulkPurchase.text = "($" + addZeroIfNeeded(priceTierObject!!.get(SECOND_TIER).discountPerCard.toString()) + ")"
                dreamgiverCardTaxes.text = "$" + addZeroIfNeeded(priceTierObject!!.get(SECOND_TIER).taxPerCard.toString())
                dreamgiverCardPerPrice.text = "$" + addZeroIfNeeded(priceTierObject!!.get(SECOND_TIER).discountedPrice.toString())
                dreamgiverCardTotalQuantity.text = "x" + cQuantity.text
                dreamgiverCardTotalPrice.text = usCurrency((cQuantity.text.toString().toInt() * priceTierObject!!.get(SECOND_TIER).discountedPrice!!) + (cQuantity.text.toString().toInt() * priceTierObject!!.get(SECOND_TIER).taxPerCard!!))
            }
        }
    }


    /**
     * Formats with US dollar conventions, so 475.0 becomes "$475.00".
     */
    private fun usCurrency(number:Double):String{
        return  NumberFormat.getCurrencyInstance(Locale.US).format(number)
    }


    /**
     * Pads a value that has one digit after its last dot, so "4.5" becomes "4.50", while "4.25"
     * stays unchanged.
     */
    private fun addZeroIfNeeded(number:String): String{
        if (number.substringAfterLast(".").length  == 1 ){
            return number + "0"
        }
        return number
    }


    /**
     * Draws the current tier first, then enables the quantity and purchase controls and hides the
     * spinner.
     */
    private fun handleUiInstantiaion(){
        handlePriceTierUi()
        cQuantity.isEnabled = true
        decreaseButton.isEnabled = true
        increaseButton.isEnabled = true
        btnPurchaseNewCard.isEnabled = true
        btnPurchaseDefaultCard.isEnabled = true
        hideProgressBar()
    }

    /**
     * Enables everything through handleUiInstantiaion, then turns the default-card button back off
     * when the flag is false.
     */
    override fun cardOnFileButtonLogic(showPurchaseDefaultCardButton:Boolean){
        handleUiInstantiaion()
        if (!showPurchaseDefaultCardButton) {
            btnPurchaseDefaultCard.isEnabled = false
        }
    }



    /**
     * OK retries from the price-tier call, which restarts the whole loading chain. Cancel leaves
     * the screen.
     */
    override fun informUser() {
        if (view != null) {
            showInternetAlert(object : BaseFragment.ButtonSelections {
                override fun okButton() {
                    dGSelectCardsAmountFragmentPresenter.makeGetPriceTiersCall(context!!)
                }

                override fun cancelButton() {
                    fragmentManager!!.popBackStack()
                }
            })
        }
    }

    /**
     * Shows the loading-error message first, then the generic error dialog. Its choices work the
     * same way as in the connection alert.
     */
    override fun toastMessage() {
        if (view != null) {
            informUser(context!!.getString(R.string.error_loading_sent_dg_cards))
            showGenericErrorAlert(object : BaseFragment.ButtonSelections {
                override fun okButton() {
                    dGSelectCardsAmountFragmentPresenter.makeGetPriceTiersCall(context!!)
                }
                override fun cancelButton() {
                    fragmentManager!!.popBackStack()
                }
            })
        }
    }
}
