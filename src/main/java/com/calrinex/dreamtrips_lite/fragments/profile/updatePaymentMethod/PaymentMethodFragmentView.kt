/*
 * Lets the user enter a payment card and billing address, checks each field as it is typed and
 * again on submit, and builds a payment request for the presenter to send. onCreateView binds the
 * views, installs the back handler, toolbar and text watchers, reads the customer id and asks the
 * presenter for countries. The presenter answers through the View callbacks: the countries list
 * fills one spinner, and each country selection clears the states and requests new ones. On
 * submit, validateFields runs every check, createPaymentObject stores the request on the
 * activity-scoped ProfileFragmentViewModel, and the presenter's result leads to a success alert,
 * pending orders or an error dialog. Expiry month and year and the state and country codes live in
 * fields here, set by the expiry validator and the spinner listeners, and are read when the
 * request is built.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders.PendingOrdersFragmentView
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentBillingAddress
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentCreditCard
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequest
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequestExtended
import com.calrinex.dreamtrips_lite.models.locale.Countries
import com.calrinex.dreamtrips_lite.models.locale.States
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Acts as the View of PaymentMethodFragmentContract; the presenter is built in a field initializer
 * with this instance, and setPresenter can swap it later.
 */
class PaymentMethodFragmentView: BaseFragment(), PaymentMethodFragmentContract.View {

    /**
     * Disabled by both show methods and re-enabled by both hide methods, so the user cannot submit
     * again while a call is running.
     */
    @BindView(R.id.update_payment_method_btn) lateinit var button: Button
    /**
     * Toggled by showProgressBar and hideProgressBar, which are separate from the submit spinner
     * below.
     */
    @BindView(R.id.payment_card_progressBar) lateinit var progressBar: View
    /**
     * Shown when a submit starts and hidden on success, on navigation to pending orders, or when
     * the error dialog is cancelled.
     */
    @BindView(R.id.ccProgressBar) lateinit var ccProgressBar: ProgressBar

    // Toolbar
    @BindView(R.id.toolbar_actionbar_details) lateinit var toolbar: Toolbar

    // Credit Card Info
    @BindView(R.id.etNameOnCard) lateinit var mEtNameOnCard: EditText
    @BindView(R.id.etCCNumber) lateinit var mEtCCNumber: EditText
    @BindView(R.id.etCVV2) lateinit var mEtCVV2: EditText
    @BindView(R.id.etExpire) lateinit var mEtExpire: EditText

    // Billing Address
    @BindView(com.calrinex.dreamtrips.R.id.etCity) lateinit var mEtCity: EditText
    @BindView(R.id.spinnerCountries) lateinit var countriesSpinner: Spinner
    @BindView(R.id.spinnerStates) lateinit var statesSpinner: Spinner
    @BindView(com.calrinex.dreamtrips.R.id.etZipCode) lateinit var mEtZipCode: EditText
    @BindView(com.calrinex.dreamtrips.R.id.etPhoneNum) lateinit var mEtPhone: EditText

    // Address for extended information
    @BindView(com.calrinex.dreamtrips.R.id.etBillingAddress1) lateinit var mEtBillingAddress1: EditText
    @BindView(com.calrinex.dreamtrips.R.id.etBillingAddress2) lateinit var mEtBillingAddress2: EditText
    @BindView(R.id.error_email) lateinit var tilEmail: TextInputLayout
    @BindView(com.calrinex.dreamtrips.R.id.etEmail) lateinit var mEtEmail: EditText

    // Layouts
    @BindView(R.id.etEnterNameOnCard) lateinit var tilNameOnCard: TextInputLayout
    @BindView(R.id.etEnterCCNumber) lateinit var tilCCNumber: TextInputLayout
    @BindView(R.id.etEnterCVV2) lateinit var tilCVV2: TextInputLayout
    @BindView(R.id.etEnterExpire) lateinit var tilExpire: TextInputLayout
    @BindView(R.id.etEnterCity) lateinit var tilCity: TextInputLayout
    @BindView(R.id.etEnterZipCode) lateinit var tilZipCode: TextInputLayout
    @BindView(R.id.etEnterBillingAddress1) lateinit var tilBillingAddress1: TextInputLayout
    @BindView(R.id.etEnterBillingAddress2) lateinit var tilBillingAddress2: TextInputLayout
    @BindView(R.id.card_details_payment) lateinit var cardDetailsLayout: View
    @BindView(R.id.card_payment_billingAddress) lateinit var addressLayout: View

    // Phone Number layout
    @BindView(R.id.error_phone) lateinit var tilPhone: TextInputLayout

    /**
     * Read from shared preferences in onCreateView and passed as-is, possibly null, to
     * makeUpdatePaymentMethodCalls.
     */
    var customerId: String? = null
    /**
     * Activity-scoped, so the profile screen and this one share it; it carries the built request
     * to the presenter and is cleared with clearPersistedData when leaving.
     */
    private var viewModel: ProfileFragmentViewModel? = null
    /**
     * Constructed eagerly with this view, so it exists before onCreateView uses it.
     */
    private var pmFragmentPresenter: PaymentMethodFragmentContract.Presenter = PaymentMethodFragmentPresenter(this)

    /**
     * Updated by the countries spinner listener on each selection.
     */
    private var sCountrySelectedPosition = 0
    private var sStateSelectedPosition = 0
    /**
     * Backs the states adapter directly: index 0 is the placeholder and the rest are names. The
     * country listener empties it before every states request.
     */
    private var sStateNames = ArrayList<String>()
    /**
     * Maps a state's display name to its code. It is never cleared, so names from earlier
     * countries stay, and lookups go by the currently listed name.
     */
    private var sStateNameAndCode = HashMap<String?,String?>()
    /**
     * Holds each country name once; createCountriesSpinnerFromList skips names already in
     * sCountryNameAndCode.
     */
    private var sCountryNames = ArrayList<String>()
    private var sCountryNameAndCode = HashMap<String?,String?>()
    private var stateSelected = ""
    private var stateCodeSelected = ""
    private var countrySelected = ""
    private var countryCodeSelected = ""
    /**
     * Set only by isExpireValid once four digits form a valid, unexpired date. For example,
     * "07/45" gives "07" here and, in a year of the 2000s, "2045" in selectedYear.
     */
    private var selectedMonth = ""
    private var selectedYear = ""
    /**
     * Text length captured in beforeTextChanged so afterTextChanged can tell typing (longer) from
     * deleting (same or shorter).
     */
    private var preTextLength: Int? = 0

    /**
     * Sent to PendingOrdersFragmentView as the "previousScreen" argument.
     */
    private var currentScreenTag: String = "dta:payment:payment information"

    /**
     * The view model is fetched before binding, and binding happens before the setup calls because
     * they all touch bound views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_payment_method_view, container, false)
        // Throws when the fragment has no activity, since every later step needs the shared view
        // model.
        viewModel = activity?.let { ViewModelProvider(it).get(ProfileFragmentViewModel::class.java) } ?: throw Exception("Invalid Activity")
        ButterKnife.bind(this, view)
        handleOnBackPressedForFragment()
        setUpToolBar()
        setUpUi()
        customerId = pmFragmentPresenter.getCustomerIdFromSharedPref(context!!)
        // createCountriesSpinnerFromList fills the spinner; informUserCountriesCall and
        // toastMessageCountriesCall offer to retry this same call.
        pmFragmentPresenter.getCountriesCall()
        return view
    }

    override fun setPresenter(presenter: PaymentMethodFragmentContract.Presenter) {
        pmFragmentPresenter = presenter
    }

    /**
     * The navigation arrow calls the activity's onBackPressed, which reaches the callback
     * registered in handleOnBackPressedForFragment.
     */
    private fun setUpToolBar() {
        activity?.let {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.payment_information)
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    /**
     * Order matters: validation must pass before the progress bar disables the button, and the
     * request must be in the view model before the presenter is called with it.
     */
    @OnClick(R.id.update_payment_method_btn)
    fun updatePaymentMethod() {
        hideKeyboard()
        if (validateFields()) {
            showCCProgressBar()
            createPaymentObject()
            pmFragmentPresenter.makeUpdatePaymentMethodCalls(viewModel!!, customerId)
        } else {
            informUser(R.string.please_fill_missing_fields)
        }
    }

    /**
     * Billing address, city, state, country and zip go into both the card object and the separate
     * billing address. Expiry comes from selectedMonth and selectedYear, not from the raw "MM/YY"
     * text, so it reflects the last date isExpireValid accepted.
     */
    private fun createPaymentObject() {
        val ccNum = mEtCCNumber.text.toString()
        val nameOnCard = mEtNameOnCard.text.toString()
        val cvv2 = mEtCVV2.text.toString()
        val expireMonth = selectedMonth
        val expireYear = selectedYear
        val address1 = requireView().findViewById<TextInputEditText>(R.id.etBillingAddress1).text.toString()
        val address2 = requireView().findViewById<TextInputEditText>(R.id.etBillingAddress2).text.toString()
        val city = requireView().findViewById<TextInputEditText>(R.id.etCity).text.toString()
        val state = stateCodeSelected
        val country = countryCodeSelected
        val zipCode = requireView().findViewById<TextInputEditText>(R.id.etZipCode).text.toString()
        val creditCard = ExigoTokenPaymentCreditCard(ccNum, nameOnCard, cvv2, expireMonth, expireYear, address1, address2, city, state, country, zipCode)

        val mysqlAddress1 = mEtBillingAddress1.text.toString()
        val mysqlAddress2 = mEtBillingAddress2.text.toString()
        val mysqlCity = mEtCity.text.toString()
        val mysqlState = stateCodeSelected
        val mysqlCountry = countryCodeSelected
        val mysqlZipCode = mEtZipCode.text.toString()
        val billingAddress = ExigoTokenPaymentBillingAddress(mysqlAddress1, mysqlAddress2, mysqlCity, mysqlState, mysqlCountry, mysqlZipCode)
        val email = mEtEmail.text.toString()
        val phone = requireView().findViewById<TextInputEditText>(R.id.etPhoneNum).text.toString()
        // The payment type is the literal "creditcard"; email and phone come from their fields
        // untrimmed.
        val paymentRequest = ExigoTokenPaymentRequest("creditcard", email, phone, creditCard, billingAddress)
        // Adding extended site info to main exigo post request
        val paymentRequestExtended = ExigoTokenPaymentRequestExtended("Site", "signup")
        // The extended list is expected to be non-null on a new request; the !! throws otherwise.
        paymentRequest.paymentRequestExtended!!.add(paymentRequestExtended)
        viewModel!!.exigoTokenPaymentRequest = paymentRequest
    }

    /**
     * The zip field is capped at 16 characters. The text watchers are attached once, here, for the
     * life of the view.
     */
    private fun setUpUi() {
        countriesSpinner.visibility = View.VISIBLE
        mEtZipCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        onTypeValidation()
    }

    /**
     * Each check is stored in its own val before the final AND, so every field is checked and
     * shows its error at once rather than stopping at the first failure.
     */
    private fun validateFields(): Boolean {
        /*
        * Validating Credit Card Information
        * */
        val nameOnCard = resources.getString(R.string.dreamgiver_name_required_error)
        val nameOnCardInvalidChar = resources.getString(R.string.dreamgiver_name_valid_error)
        val isNameOnCardOK = isValidName(mEtNameOnCard, tilNameOnCard, nameOnCard, nameOnCardInvalidChar)

        val ccNumber = resources.getString(R.string.dreamgiver_cc_required_error)
        val ccNumberInvalidChar = resources.getString(R.string.dreamgiver_cc_valid_error)
        // isValidCreditCardNumber only rejects empty input and clears the error otherwise, so with
        // 14 digits it returns true with no error. The length test then fails, and the next line
        // shows the invalid-number message.
        val isCCOK = isValidCreditCardNumber(mEtCCNumber, tilCCNumber, ccNumber, ccNumberInvalidChar) &&
                mEtCCNumber.text.toString().trim { it <= ' ' }.length in 15..16
        if (!isCCOK && tilCCNumber.error == null) tilCCNumber.error = ccNumberInvalidChar

        val cvv2 = resources.getString(R.string.dreamgiver_cvv_required_error)
        val cvv2InvalidChar = resources.getString(R.string.dreamgiver_cvv_valid_error)
        // The same pattern as the card number: a non-empty CVV passes the helper, and the 3 to 4
        // length test adds the invalid message.
        val isCVV2ok = isCVV2NumberValid(mEtCVV2, tilCVV2, cvv2, cvv2InvalidChar) &&
                mEtCVV2.text.toString().trim().length in 3..4
        if (!isCVV2ok && tilCVV2.error == null) tilCVV2.error = cvv2InvalidChar

        val emptyExpire =  getString(R.string.expire_date_is_required)
        val invalidMonth =  getString(R.string.invalid_month)
        val dateExpired =  getString(R.string.expired)
        // On submit the expired message is R.string.expired, while the watcher uses
        // R.string.card_expired.
        val isExpireOK = isExpireValid(mEtExpire, tilExpire, emptyExpire,invalidMonth,dateExpired )

        /*Remove White Spaces from the String*/
        val currentYear: String = Calendar.getInstance().get(Calendar.YEAR).toString().trim();
        // Calendar.MONTH counts from 0, so the +1 gives 1 to 12 to match the typed month.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // Needs four digits once the slash is removed; "07/4" becomes "074", which fails and shows
        // the required-date message.
        val isExpireMonthOK = selectedMonth != resources.getString(R.string.dreamgiver_payment_info_mm) &&
                mEtExpire.text.toString().replace("/", "").length == 4
        if (!isExpireMonthOK && tilExpire.error == null) tilExpire.error = emptyExpire
        // Checks that the month and year are chosen and  greater or equal to the current month and year
        val isExpireYearOK = selectedYear != resources.getString(R.string.dreamgiver_payment_info_yyyy) &&
                !(selectedYear == currentYear && selectedMonth.toInt() < currentMonth)


        /*
        * Validating Billing Address
        * */
        val databaseAddress1 = requireView().findViewById<TextInputEditText>(R.id.etBillingAddress1)
        val billingAddressMsg = resources.getString(R.string.dreamgiver_address_required_error)
        // Only the first address line is required; line two is never checked.
        val isAddress1OK = validText(databaseAddress1, billingAddressMsg, tilBillingAddress1)

        val databaseCity = requireView().findViewById<TextInputEditText>(R.id.etCity)
        val cityMsg = resources.getString(R.string.dreamgiver_city_required_error)
        val isCityOK = validText(databaseCity, cityMsg, tilCity)

        val defaultState  = resources.getString(R.string.dreamgiver_payment_info_state_province)
        val defaultStateMsg = resources.getString(R.string.dreamgiver_state_required_error)
        var isStateOK = true

        // Index 0 of the states list is this placeholder, inserted by createStatesSpinnerFromList.
        // A country with no states leaves the list empty, as the model passes on no empty list,
        // and needs no state.
        if(sStateNames.size > 1 && statesSpinner.selectedItem.toString() == defaultState){
            // setSpinnerError returns false only when it can paint the selected row, which keeps
            // isStateOK false.
            isStateOK = setSpinnerError(statesSpinner, defaultStateMsg)
        }
        // A stricter check than the watcher-free fields: empty, or any listed punctuation, fails.
        val isZipCodeOK = validatePostalCode()


        // isValidEmail only rejects empty text, so the format check is the isValidEmailString call
        // in the final condition.
        val isEmailOK = isValidEmail()

        val isPhoneOK = isValidPhone()

        return if (isNameOnCardOK && isCCOK && isCVV2ok && isExpireOK && isExpireMonthOK && isExpireYearOK
            && isAddress1OK && isCityOK && isStateOK && isZipCodeOK && isEmailOK && isPhoneOK && isValidEmailString(mEtEmail.text.toString().trim())) {
            true
        } else {
            false
        }
    }

    /**
     * Letters, digits, spaces and hyphens pass, so "12345-6789" and "A1B 2C3" are accepted while
     * "123#4" fails on the '#'.
     */
    private fun validatePostalCode():Boolean{
        val databaseAddressZipCode: TextInputEditText? = view?.findViewById(R.id.etZipCode) as TextInputEditText
        val postalCode = databaseAddressZipCode!!.text!!.toString().trim()
        val emptyPostal = resources.getString(R.string.empty_postal)
        val validPostal = resources.getString(R.string.dreamgiver_postal_valid_error)

        val postalPattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!]")
        val postalMatcher = postalPattern.matcher(postalCode)

        // Every path sets or clears tilZipCode.error, so each keystroke leaves the error in step
        // with the current text.
        if (postalCode.isEmpty()) {
            tilZipCode.error = emptyPostal
            return false
        } else if (postalMatcher.find()) {
            tilZipCode.error = validPostal
            return false
        } else {
            tilZipCode.error = null
            return true
        }
    }

    /**
     * Matches the whole string against the Android EMAIL_ADDRESS pattern.
     */
    private fun isValidEmailString(email : String) : Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The email watcher calls this on every change, so the focus listener is replaced each time
     * and holds the text as of the latest edit.
     */
    private fun isValidEmail() : Boolean{

        val emailId: TextInputEditText? = view?.findViewById(R.id.etEmail) as TextInputEditText
        val emailText = emailId!!.text!!.toString().trim()


        // Text made only of whitespace counts as empty because it is trimmed first.
        if (emailText.isEmpty()) {
            tilEmail.error = resources.getString(R.string.emailRequired)
            return false
        }

        mEtEmail.onFocusChangeListener = View.OnFocusChangeListener {
                _, hasFocus ->
            if (!hasFocus) {
                // On losing focus, an error is shown unless the text matches EMAIL_ADDRESS. The
                // check uses the text captured by the call that installed this listener.
                if(!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                    tilEmail.error = resources.getString(R.string.emailvalid)
                }
            }
        }

        // Clearing here removes any format error set by the focus listener as soon as the user
        // types again.
        tilEmail.error = null
        return true
    }

    /**
     * Skipped when the view is gone, since the bound widgets would then belong to a destroyed
     * layout.
     */
    private fun clearFields(){
        if(view != null){
            // Clear Credit Card Fields
            mEtNameOnCard.text.clear()
            mEtCCNumber.text.clear()
            mEtCVV2.text.clear()
            mEtExpire.text.clear()

            // Remove all the error messages from text fields
            tilNameOnCard.error = null
            tilCCNumber.error = null
            tilCVV2.error = null

            // Clear Billing Address fields
            mEtBillingAddress1.text.clear()
            mEtBillingAddress2.text.clear()
            mEtCity.text.clear()
            mEtZipCode.text.clear()

            // Remove all error messages for text fields
            tilBillingAddress1.error = null
            tilCity.error = null
            tilZipCode.error = null

            mEtPhone.text.clear()
            tilPhone.error = null

            // Set item back to the default state entry
            statesSpinner.setSelection(0)
        }
    }

    /**
     * Builds the card preview from at most 16 places, padding with X and putting two spaces before
     * each group of four after the first. For example, "411111" becomes "4111  11XX  XXXX  XXXX";
     * input longer than 16 is shown in full.
     */
    private fun handleCardNumber(cardNumber: String) {
        var stars = ""
        var i = 0
        var count = 16
        if (cardNumber.length > 16)
            count = cardNumber.length
        while (i < count) {
            if (i > 3 && i % 4 == 0) {
                stars += "  "
            }
            stars += if (i < cardNumber.length) cardNumber[i] else "X"
            i++
        }
        requireView().findViewById<TextView>(R.id.tv_card_number).text = stars
    }

    /**
     * Each watcher re-runs its field's validator on every change, and some also mirror the text
     * onto the card preview. Several validators also replace their field's focus listener as a
     * side effect.
     */
    private fun onTypeValidation() {

        mEtCCNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                handleCardNumber(editable.toString())

                // Empty text is passed as "0" so checkCardType takes its else branch and clears
                // the icon instead of taking a substring of nothing.
                if (editable?.isNotEmpty() == true) {
                    checkCardType(editable.toString())
                } else {
                    checkCardType("0")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only emptiness is judged while typing; the 15 to 16 length error appears on focus
            // loss or on submit.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val ccNum = mEtCCNumber
                val tilCCNum = tilCCNumber

                val ccNumber = resources.getString(R.string.dreamgiver_cc_required_error)
                val ccNumberInvalidChar = resources.getString(R.string.dreamgiver_cc_valid_error)

                isValidCreditCardNumber(ccNum, tilCCNum, ccNumber, ccNumberInvalidChar)
            }
        })

        mEtNameOnCard.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable?) {
                // Mirrors the typed name onto the card preview.
                requireView().findViewById<TextView>(R.id.tv_member_name).text = editable
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val cardNum = mEtNameOnCard
                val tilCardNum = tilNameOnCard
                val nameOnCard = resources.getString(R.string.dreamgiver_name_required_error)
                val nameOnCardInvalidChar = resources.getString(R.string.dreamgiver_name_valid_error)

                isValidName(cardNum, tilCardNum, nameOnCard, nameOnCardInvalidChar)
            }
        })

        mEtCVV2.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable?) {
                // Mirrors the typed CVV onto the card preview.
                requireView().findViewById<TextView>(R.id.tv_cvv).text = editable
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val cvvNum = mEtCVV2
                val tilCvvNum = tilCVV2
                val cvv2 = resources.getString(R.string.dreamgiver_cvv_required_error)
                val cvv2InvalidChar = resources.getString(R.string.dreamgiver_cvv_valid_error)

                isCVV2NumberValid(cvvNum, tilCvvNum, cvv2, cvv2InvalidChar)
            }
        })

        // Formats the expiry as "MM/YY" while typing and mirrors it onto the card preview.
        mEtExpire.addTextChangedListener(object : TextWatcher {
            override   fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                preTextLength = mEtExpire.length()
            }

            override   fun afterTextChanged(editable: Editable?) {
                // On growth, a second character gets a slash appended, so typing "0" then "7"
                // shows "07/". Three characters without a slash, such as a pasted "074", become
                // "07/4". Any edit that does not lengthen the text, such as a backspace, empties
                // the whole field, so a date is corrected by retyping it.
                if (preTextLength!! < mEtExpire.text.length) {
                    when (editable.toString().length) {
                        2 -> mEtExpire.setText(editable!!.subSequence(0, 2).toString() + "/")
                        3 -> if (!editable!!.endsWith("/")) {
                            mEtExpire.setText(editable.subSequence(0, 2).toString() + "/" + editable.subSequence(2, editable.length).toString())
                        }
                    }
                } else
                    mEtExpire.text.clear()
                requireView().findViewById<TextView>(R.id.tv_validity).text = editable
                // setText puts the cursor at the start, so it is moved back to the end for further
                // typing.
                mEtExpire.setSelection(mEtExpire.text.length) // to move the cursor to the end
            }

            // Skips validation while the text ends with the slash, such as "07/" right after it is
            // inserted, so the month checks wait for a year digit.
            override   fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = mEtExpire.text
                if (!str.endsWith("/")) {
                    val expDate = mEtExpire
                    val tilExpDate = tilExpire

                    val expDateEmpty = getString(R.string.expire_date_is_required)
                    val invalidMonth =getString(R.string.invalid_month)
                    val dateExpired = getString(R.string.card_expired)

                    isExpireValid(expDate, tilExpDate, expDateEmpty, invalidMonth, dateExpired)
                }
            }
        })

        mEtBillingAddress1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val databaseAddress1 = view?.findViewById(R.id.etBillingAddress1) as TextInputEditText?
                val billingAddressMsg = resources.getString(R.string.dreamgiver_address_required_error)

                // Uses the view looked up again by id, with the same required message as on
                // submit.
                validText(databaseAddress1!!, billingAddressMsg, tilBillingAddress1)
            }
        })

        mEtCity.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val city = mEtCity
                val cityMsg = resources.getString(R.string.dreamgiver_city_required_error)

                validText(city, cityMsg, tilCity)
            }
        })

        mEtZipCode.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Re-runs the full postal check, so punctuation errors show while typing.
                validatePostalCode()
            }
        })

        mEtPhone.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only emptiness is checked; the phone number has no format rule.
                isValidPhone()
            }
        })

        mEtEmail.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // Only an empty address is flagged while typing; the format message comes from the
                // focus listener.
                isValidEmail()
            }
        })

    }

    /*
   * Credit Card Field Validation Methods
   * */
    fun isValidName(name: EditText, errorLayout: TextInputLayout?, error1: String, error2: String): Boolean {
        val nameOnCard = name.text.toString().trim()
        val specialCharactersAndNumbers = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]")
        val numbers = Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE)
        val srtContainsNumbers = numbers.matcher(nameOnCard)
        return if (nameOnCard.isEmpty()) {
            errorLayout!!.error = error1
            false
        } else if (specialCharactersAndNumbers.matcher(nameOnCard).find() || nameOnCard.length > 50 || srtContainsNumbers.matches()) {
            errorLayout!!.error = error2
            false
        } else {
            errorLayout!!.error = null
            true
        }
    }

    /**
     * Only an empty value returns false. The length rule is checked on focus loss against the
     * value captured here, and always on mEtCCNumber whatever field is passed in.
     */
    private fun isValidCreditCardNumber(cardNumber: EditText, errorLayout: TextInputLayout,
                                        error1: String, error2: String): Boolean {
        val ccValue = cardNumber.text.toString().trim { it <= ' ' }
        if (ccValue.isEmpty()){
            errorLayout.error = error1
            return false
        }

        // Flag a card number of unexpected length once the field loses focus
        mEtCCNumber.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && ccValue.length !in 15..16) {
                errorLayout.error = error2
            }
        }

        errorLayout.error = null
        return true
    }

    /**
     * Mirrors the card-number helper: empty fails now, and a length outside 3 to 4 is flagged when
     * mEtCVV2 loses focus, using the value captured at this call.
     */
    fun isCVV2NumberValid(cvv2Number: EditText, errorLayout: TextInputLayout?, error1: String, error2: String): Boolean {
        val cvv2Value = cvv2Number.text.toString().trim()
        return if (cvv2Value.isEmpty()) {
            errorLayout!!.error = error1
            false
        } else {
            // Flag a CVV of unexpected length once the field loses focus
            mEtCVV2.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && cvv2Value.length !in 3..4) {
                    errorLayout!!.error = error2
                }
            }
            errorLayout!!.error = null
            true
        }
    }

    /**
     * Returns false for empty input, a slash within the first two characters, a month outside 1 to
     * 12, or a full date in the past. Partial input such as "07/" or "07/4" passes with no error.
     * Only a complete, valid date updates selectedMonth and selectedYear.
     */
    fun isExpireValid(expireDate: EditText, errorLayout: TextInputLayout?, error0 : String,
                      error1: String,error2: String): Boolean {
        val expireDateInput = expireDate.text.toString().replace("/", "")

        mEtExpire.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (expireDateInput.length < 4) {
                    errorLayout!!.error = getString(R.string.expire_date_is_required)
                }
            }
        }


        // error0 is used for empty input here, while the focus listener always uses the
        // expire_date_is_required string.
        if (expireDateInput.isEmpty()) {
            errorLayout!!.error = error0
            return false
        }

        if (expireDateInput.length > 1) {
            val monthStr = expireDate.text.substring(0, 2)

            // The watcher adds the slash after two characters, so one in the first two means it
            // was typed early, as in "1/25", and the month is rejected.
            if (monthStr.contains('/')) {
                errorLayout!!.error = error1
                return false
            }

            val newMonth = expireDate.text.toString().substring(0, 2)

            val monthValue = newMonth.substring(0, 2).toInt()
            if (monthValue <= 0 || monthValue >= 13) {
                errorLayout!!.error = error1
                return false
            }

            if (expireDateInput.length == 4) {

                // The last two digits are the year. For "07/45" in a year of the 2000s,
                // (currentYear / 1000) * 1000 + 45 gives 2045. The date is expired if that year is
                // earlier, or the same year with a month earlier than the current one.
                val yearStr = expireDateInput.substring(2).toInt()
                val currentDate = Calendar.getInstance()
                val currentYear = currentDate.get(Calendar.YEAR)
                val currentMonth = currentDate.get(Calendar.MONTH) +1


                // Prefix the two-digit `yearStr` with the current millennium.
                val validYearStr = (currentYear / 1000) * 1000 + yearStr

                // Check whether the entered data has expired.
                if (validYearStr < currentYear || validYearStr == currentYear && monthValue < currentMonth) {
                    errorLayout!!.error = error2
                    return false
                }

                // Keeps the two-character text, so a leading zero as in "07" is preserved.
                selectedMonth = newMonth
                selectedYear = validYearStr.toString()

            }
        }
        errorLayout!!.error = null
        return true
    }

    /*
    * Billing Address Field Validation
    * */
    fun validText(address: EditText, error: String, errorField: TextInputLayout): Boolean {
        return if (address.text.toString().trim { it <= ' ' }.isEmpty()) {
            errorField.error = error
            false
        } else {
            errorField.error = null
            true
        }
    }

    /*
    * Phone Validation
    * */
    fun isValidPhone(): Boolean {
        return if ( mEtPhone.text.toString().trim() .trim{it<=' '}.isEmpty()) {
            tilPhone.error = resources.getString(R.string.phoneNumberRequired)
            false
        }else{
            tilPhone.error = null
            true
        }
    }

    /**
     * Returns false after writing the error in red onto the selected row's view; the adapter's
     * data is not changed. With no selected view, or one that is not a TextView, it returns true
     * and the state check passes.
     */
    private fun setSpinnerError(spinner: Spinner, error: String): Boolean {
        val selectedView = spinner.selectedView
        if (selectedView != null && selectedView is TextView) {
            spinner.requestFocus()
            val selectedTextView = selectedView
            selectedTextView.setTextColor(Color.RED) // keep the color is red
            selectedTextView.text = error
            return false
        } else {
            return true
        }
    }

    /**
     * Back always replaces this screen with a new ProfileFragmentView and adds that transaction to
     * the back stack, rather than popping.
     */
    private fun handleOnBackPressedForFragment() {
        // Tied to this fragment's view, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    parentFragmentManager
                        .beginTransaction()
                        .replace(R.id.nav_host_fragment, ProfileFragmentView())
                        .addToBackStack(null)
                        .commit()
                }
            }
        )
    }

    /**
     * The adapter wraps sStateNames itself, so clearing that list changes what the spinner shows.
     * This is why the country listener calls notifyDataSetChanged.
     */
    private fun populateStatesSpinner() {
        val spinnerStateNamesAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, sStateNames)
        statesSpinner.adapter = spinnerStateNamesAdapter
        spinnerStateNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        statesSpinner.adapter = spinnerStateNamesAdapter
        statesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>,
                                        view: View?, position: Int, id: Long
            ) {
                // The placeholder row has no entry in sStateNameAndCode, so selecting it makes
                // stateCodeSelected the text "null" via toString on a null value.
                stateSelected = sStateNames[position]
                stateCodeSelected = sStateNameAndCode[stateSelected].toString()
                sStateSelectedPosition = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Ignored when detached. Otherwise it inserts the placeholder first and then appends each
     * state, relying on the country listener to have emptied sStateNames; a null stateName throws
     * at the !!.
     */
    override fun createStatesSpinnerFromList(statesList: List<States>){
        if (context != null) {
            sStateNames.add(0, resources.getText(R.string.dreamgiver_payment_info_state_province).toString())
            val statesListArraySize = statesList.size
            for (i in 0 .. statesListArraySize.minus(1)) {
                sStateNameAndCode[statesList[i].stateName] = statesList[i].state
                sStateNames.add(statesList[i].stateName!!)
            }
            populateStatesSpinner()
        }
    }

    /**
     * After the adapter is set, it selects the entry whose code equals the user's stored country
     * code; if several match, the last one wins. The spinner reports its selection to the
     * listener, which then requests that country's states.
     */
    private fun populateCountriesSpinner() {
        val spinnerCountryNamesAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, sCountryNames)
        countriesSpinner.adapter = spinnerCountryNamesAdapter
        spinnerCountryNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpinner.adapter = spinnerCountryNamesAdapter
        countriesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>,
                                        view: View?, position: Int, id: Long
            ) {
                sStateNames.clear() // so subsequent calls don't append to it
                stateCodeSelected = "" // a country without states keeps none of the last one's
                (statesSpinner.adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()
                countrySelected = sCountryNames[position]
                // The code comes from the name-to-code map filled in
                // createCountriesSpinnerFromList.
                countryCodeSelected = sCountryNameAndCode[countrySelected].toString()
                sCountrySelectedPosition = position
                // Requests states for the new country; the reply rebuilds the emptied list through
                // createStatesSpinnerFromList.
                pmFragmentPresenter.getStatesCall(countryCodeSelected)

            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        for (i in 0 until sCountryNames.size) {
            if (sCountryNameAndCode[sCountryNames[i]] == pmFragmentPresenter.getUserCountryCodeFromSharedPref(context!!)) {
                countriesSpinner.setSelection(i)
            }
        }
    }

    /**
     * Keeps list order and drops later entries whose fullName is already known, so the first code
     * for a name wins. Ignored when detached, and a null fullName throws at the !!.
     */
    override fun createCountriesSpinnerFromList(countriesList: List<Countries>){
        if (context != null) {
            val countriesListArraySize = countriesList.size
            for (i in 0 .. countriesListArraySize.minus(1)) {
                if (sCountryNameAndCode.containsKey(countriesList[i].country.fullName)==false) {
                    sCountryNames.add(countriesList[i].country.fullName!!)
                    sCountryNameAndCode[countriesList[i].country.fullName] = countriesList[i].country.countryCode
                }
            }
            populateCountriesSpinner()

        }
    }

    /**
     * Also disables submit while the progress bar is visible.
     */
    override fun showProgressBar() {
        button.isEnabled = false
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        button.isEnabled = true
        progressBar.visibility = View.GONE
    }

    override fun showCCProgressBar() {
        button.isEnabled = false
        ccProgressBar.visibility = View.VISIBLE
    }

    override fun hideCCProgressBar() {
        button.isEnabled = true
        ccProgressBar.visibility = View.GONE
    }

    /**
     * OK retries the countries request and cancel leaves the screen by popping the back stack.
     */
    override fun informUserCountriesCall() {
        if (context != null) {
            showInternetAlert(object : BaseFragment.ButtonSelections {
                override   fun okButton() {
                    pmFragmentPresenter.getCountriesCall()
                }

                override   fun cancelButton() {
                    parentFragmentManager.popBackStack()
                }
            })
        }
    }

    /**
     * Shows a short message and then the generic error dialog, with the same retry or leave
     * choices as informUserCountriesCall.
     */
    override fun toastMessageCountriesCall() {
        if (context != null) {
            val message = context!!.getString(R.string.error_loading_available_dg_cards )
            informUser(message)
            showGenericErrorAlert(object  : BaseFragment.ButtonSelections {
                override     fun okButton() {
                    pmFragmentPresenter.getCountriesCall()
                }

                override     fun cancelButton() {
                    parentFragmentManager.popBackStack()
                }
            })
        }
    }

    /**
     * The first digit picks the icon: 4, 5 and 6 each map to their own drawable. A leading 3 needs
     * a second digit, and only 34 or 37 set an icon. A lone "3" leaves the current icon as it is,
     * and any other digit clears it with resource 0.
     */
    private fun checkCardType(cardNo: String?) {
        when (cardNo?.substring(0, 1)?.toInt()) {
            4 -> requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_visa)
            5 -> requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_mastercard)
            6 -> requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_discover)
            3 -> {
                // two digit
                val twoDig = cardNo!!.length > 1
                if (twoDig) {
                    val firstTwo = cardNo.substring(0, 2).toInt()
                    when (firstTwo) {
                        34, 37 -> requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_amex)
                        else -> requireView().findViewById<ImageView>(R.id.ivType).setImageResource(0)
                    }
                }
            }
            else -> requireView().findViewById<ImageView>(R.id.ivType).setImageResource(0)
        }
    }

    /**
     * Shows the connection alert with buttons that do nothing beyond closing it.
     */
    override fun informUser() {
        if (context != null) {
            showInternetAlert(object : BaseFragment.ButtonSelections {
                override fun okButton() {}

                override fun cancelButton() {}
            })
        }
    }

    /**
     * Only cancel acts: it hides the submit spinner, clears the shared view model and returns to
     * the profile screen without a back stack entry; OK does nothing.
     */
    override fun toastMessage() {
        if (context != null) {
            val message = context!!.getString(R.string.something_went_wrong)
            informUser(message)
            showGenericErrorAlert(object  : BaseFragment.ButtonSelections {
                override   fun cancelButton() {
                    hideCCProgressBar()
                    viewModel!!.clearPersistedData()
                    parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, ProfileFragmentView()).commit()
                }

                override   fun okButton() {

                }
            })
        }
    }

    /**
     * Hides the soft keyboard using this fragment's view window token.
     */
    override fun hideKeyboard() {
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Navigation starts right after the alert is requested, so the alert buttons take no action.
     */
    override fun showSuccessUpdateCreditCard() {
        showSuccessAlert(object : BaseFragment.ButtonSelections {
            override fun okButton() {}

            override fun cancelButton() {}
        }, "Success", "Your payment method has been updated")
        navigateToProfilePage()
    }

    override fun showSuccessPayment() {
        showSuccessAlert(object : BaseFragment.ButtonSelections {
            override fun okButton() {}

            override fun cancelButton() {}
        }, "Success", "Thank you for the payment. " + "\n" + "Your payment method has been updated")
        navigateToProfilePage()
    }

    /**
     * Re-enables submit, clears the shared view model's data and replaces this screen with a new
     * profile screen, without adding to the back stack.
     */
    private fun navigateToProfilePage() {
        hideCCProgressBar()
        viewModel!!.clearPersistedData()
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, ProfileFragmentView()).commit()
    }

    /**
     * Passes currentScreenTag as "previousScreen" so the pending orders screen knows where the
     * user came from.
     */
    override fun navigateToPendingOrders() {
        hideCCProgressBar()
        val pendingOrdersFragmentView = PendingOrdersFragmentView()
        val arguments = Bundle()
        arguments.putString("previousScreen", currentScreenTag)
        pendingOrdersFragmentView.arguments = arguments
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
            pendingOrdersFragmentView).commit()
    }
}
