/*
 * Shows a summary of the price tier chosen on an earlier screen and lets the user confirm a card
 * purchase through a presenter. onCreateView gets the shared DGFragmentViewModel from the host
 * activity, binds the views, installs the back handler, sets up the toolbar, fills the price
 * fields and reads the customer id through the presenter. The payment button passes the view model
 * and customer id to the presenter, and the overridden contract callbacks show dialogs, toggle the
 * progress bar or replace the screen in nav_host_fragment. Back navigation, the generic error path
 * and both navigate helpers clear the token payment request on the view model before leaving.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount.DGSelectCardsAmountFragmentView
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.ButtonClosure
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.CustomDialog

class DGPurchaseConfirmationFragmentView: BaseFragment(),DGPurchaseConfirmationFragmentContract.View {

    /**
     * Built with this view as its target; setPresenter can swap it, but onCreateView already uses
     * it to read the customer id.
     */
    private var dGPurchaseConfirmationFragmentPresenter: DGPurchaseConfirmationFragmentContract.Presenter = DGPurchaseConfirmationFragmentPresenter(this)

    @BindView(R.id.confirmation_per_price)
    lateinit var confirmationPerPrice: TextView

    @BindView(R.id.toolbar_actionbar_details)
    lateinit var toolbar: Toolbar

    @BindView(R.id.confirmation_card_price)
    lateinit var confirmationCardPrice: TextView

    @BindView(R.id.confirmation_bulk_purchase)
    lateinit var confirmationBulkPurchase: TextView

    @BindView(R.id.confirmation_card_taxes)
    lateinit var confirmationCardTaxes: TextView

    @BindView(R.id.confirmation_total_price)
    lateinit var confirmationCardTotalPrice: TextView

    @BindView(R.id.confirmation_total_quantity)
    lateinit var confirmationTotalQuantity: TextView

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * Set only in showSuccessAndNavigate and then passed to the success dialog.
     */
    var message: String? = null
    var summary: String? = null

    /**
     * Nullable in type, but onCreateView throws if there is no activity, so the later !! uses
     * depend on onCreateView having run first.
     */
    var viewModel: DGFragmentViewModel? = null
    /**
     * May stay null; it is passed to the presenter unchecked.
     */
    var customerId : String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_purchase_dream_giver_cards_confirmation, container, false)

        // Scoping the provider to the activity returns the instance shared with the other screens
        // of that activity, which is where chosenPriceTier comes from.
        viewModel = activity?.let { ViewModelProvider(it).get(DGFragmentViewModel::class.java) }
            ?: throw Exception("Invalid Activity")


        // Binding must happen before the toolbar and price setup below, because they read lateinit
        // views that would otherwise throw UninitializedPropertyAccessException.
        ButterKnife.bind(this, view)

        handleOnBackPressedForFragment()

        setUpToolBar()
        setChosenPriceTier()
        grabCustomerIdFromSharedPref()
        return view
    }

    /**
     * Copies six already-formatted strings from the chosen tier into the labels; no arithmetic or
     * formatting is done here.
     */
    fun setChosenPriceTier() {
        confirmationCardPrice.text = viewModel!!.chosenPriceTier.cardPrice
        confirmationBulkPurchase.text = viewModel!!.chosenPriceTier.discountPerCard
        confirmationCardTaxes.text = viewModel!!.chosenPriceTier.taxPerCard
        confirmationPerPrice.text = viewModel!!.chosenPriceTier.pricePerCard
        confirmationTotalQuantity.text = viewModel!!.chosenPriceTier.totalCards
        confirmationCardTotalPrice.text = viewModel!!.chosenPriceTier.totalPrice
    }


    /**
     * The casts assume the host activity is an AppCompatActivity.
     */
    fun setUpToolBar() {
        if (activity != null) {
            (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
            (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity?)!!.supportActionBar?.title = ""

            // Routing the arrow through onBackPressed sends it to the activity's back dispatcher,
            // so it runs the same callback as the hardware back button.
            toolbar.setNavigationOnClickListener(View.OnClickListener { activity?.onBackPressed() })
        }
    }

    @OnClick(R.id.additional_payment_method)
    fun additionalPaymentMethod() {
        // informUser repeats this same call with the same arguments when the user retries.
        dGPurchaseConfirmationFragmentPresenter.makeAppropriatePurchaseCardsCalls(
            viewModel!!,
            customerId
        )

    }

    @OnClick(R.id.default_payment_method)
    fun defaultPaymentMethod() {
        // Returns to the previous screen without clearing the token payment request.
        fragmentManager!!.popBackStack()
    }


    override fun setPresenter(presenter: DGPurchaseConfirmationFragmentContract.Presenter) {
        dGPurchaseConfirmationFragmentPresenter = presenter
    }

    /**
     * It's used to customise the behaviour on back-button press.
     */
    fun handleOnBackPressedForFragment() {
        // Enabled from the start, so every back press while this view exists goes through this
        // handler.
        val callback = object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                // Cleared before popping so the previous screen does not find a stale request.
                viewModel!!.clearEExigoTokenPaymentRequest()
                fragmentManager!!.popBackStack()
            }
        }
        // Passing the fragment's view as LifecycleOwner removes the callback when the view is
        // destroyed, so it cannot pop another screen's back stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, // LifecycleOwner
            callback
        )
    }

    override fun showSuccessAndNavigate() {
        // Example: a tier with totalCards "10" gives "Thank you! Your purchase of 10 DreamGiver
        // Cards...".
        message = "Thank you! Your purchase of ${viewModel!!.chosenPriceTier.totalCards} DreamGiver Cards is complete and they are available for immediate use by your friends and prospects. Give. Get. Give Back."

        // Throws if defaultPayment is null; the default-card text omits the card digits, while the
        // new-card text appends CC4digits after the price and string.
        if (viewModel!!.chosenPriceTier.defaultPayment!!)
            summary = "${viewModel!!.chosenPriceTier.totalPrice} ${context!!.resources.getText(R.string.default_card_purchase_confirmation)}"
        else
            summary =
                "${viewModel!!.chosenPriceTier.totalPrice} ${context!!.resources.getText(R.string.new_card_purchase_confirmation)} ${viewModel!!.chosenPriceTier.CC4digits}"


        // The dialog cannot be cancelled and its button does nothing beyond the dialog's own
        // handling.
        CustomDialog(context!!)
            .setTitle(R.string.purchase_confirmation)
            .setMessage(message!!)
            .setMessage2(summary!!)
            .setColoredCircle(R.color.alert_SUCCESS_background_color)
            .setDialogIconAndColor(R.drawable.ic_dialog_success, R.color.white)
            .setCancelable(false)
            .setPositiveButtonText(getString(R.string.okay))
            .setPositiveButtonBackgroundColor(R.color.alert_SUCCESS_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setPositiveButtonClick(object : ButtonClosure {
                override fun exec() {
                }
            }).show()

        // Runs straight after show, without waiting for the user to press the button.
        navigateToFirstDGScreen()
    }

    override fun showUnSuccessAndNavigate() {
        // Unlike the success dialog, this one can be cancelled.
        CustomDialog(context!!)
            .setTitle(R.string.error)
            .setMessage(R.string.failed_purchase_message)
            .setColoredCircle(R.color.alert_ERROR_background_color)
            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
            .setCancelable(true)
            .setPositiveButtonText(getString(R.string.okay))
            .setPositiveButtonBackgroundColor(R.color.alert_ERROR_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setPositiveButtonClick(object : ButtonClosure {
                override fun exec() {
                }
            }).show()

        // Sends the user back to the amount selection screen, also without waiting for the dialog.
        navigateToPurchaseDGScreen()
    }

    override fun showProgressBar() {
        // Visibility is written only when it differs, so repeated calls do nothing.
        if (!(progressBar.visibility == View.VISIBLE))
            progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        if (!(progressBar.visibility == View.GONE))
            progressBar.visibility = View.GONE

    }

    override fun informUser() {
        // With no attached context no alert is shown and nothing else happens.
        if (context != null) {
            showInternetAlert(object : BaseFragment.ButtonSelections {
                override fun okButton() {
                    dGPurchaseConfirmationFragmentPresenter.makeAppropriatePurchaseCardsCalls(
                        viewModel!!,
                        customerId
                    )
                }

                override fun cancelButton() {
                    // Cancelling abandons the purchase and resets to the first screen.
                    navigateToFirstDGScreen()
                }
            })
        }
    }

    override fun toastMessage() {
        if (context != null) {
            // Calls the BaseFragment overload that takes a string, then shows the generic error
            // alert.
            informUser(context!!.getString(R.string.error_processing_payment))
            showGenericErrorAlert(object : BaseFragment.ButtonSelections {
                override fun okButton() {
                    // Clears the request and pops back, the same as the back handler.
                    viewModel!!.clearEExigoTokenPaymentRequest()
                    fragmentManager!!.popBackStack()
                }

                override fun cancelButton() {
                    navigateToFirstDGScreen()
                }
            })
        }
    }

    private fun navigateToFirstDGScreen() {
        viewModel!!.clearEExigoTokenPaymentRequest()

        val fragmentY = DGFragmentView()
        // The transaction is not added to the back stack, and commit is asynchronous, so the swap
        // happens after this method returns.
        fragmentManager!!.beginTransaction().replace(R.id.nav_host_fragment, fragmentY).commit()

    }

    private fun navigateToPurchaseDGScreen() {
        viewModel!!.clearEExigoTokenPaymentRequest()

        val fragmentY = DGSelectCardsAmountFragmentView()
        // Replaces this screen the same way, so back does not return to the confirmation screen.
        fragmentManager!!.beginTransaction().replace(R.id.nav_host_fragment, fragmentY).commit()
    }

    private fun grabCustomerIdFromSharedPref(){
        // Needs a context, which is attached when onCreateView calls this.
        customerId = dGPurchaseConfirmationFragmentPresenter.getCustomerIdFromSharedPref(context!!)
    }


}
