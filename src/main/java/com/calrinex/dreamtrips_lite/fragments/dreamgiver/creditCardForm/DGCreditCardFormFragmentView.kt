/*
 * Collects card and billing details for a purchase, checks them live through text watchers and
 * again when the purchase button is pressed, and hands a payment request to the next screen.
 * onCreateView binds the views, installs the back handler, toolbar and watchers, then asks the
 * presenter for countries. The presenter answers through createCountriesSpinnerFromList. Each
 * country selection clears the state list and asks for that country's states, which return through
 * createStatesSpinnerFromList. Spinner listeners and isExpireValid store the chosen codes, month
 * and year in fields that validateFields and createPurchaseObject read later. On success the
 * request is written to the activity-scoped view model and a confirmation fragment is added on
 * top; failed network calls offer a retry or a pop of the back stack.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.textfield.TextInputLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation.DGPurchaseConfirmationFragmentView
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.Country
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.State
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentBillingAddress
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentCreditCard
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequest
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequestExtended

import java.util.Calendar
import java.util.regex.Pattern


/**
 * Implements the View side of the form contract: the presenter delivers countries, states and
 * error notices through the overridden methods, and the fragment calls back into it for countries,
 * states and the stored user country code.
 */
class DGCreditCardFormFragmentView : BaseFragment(), DGCreditCardFormFragmentContract.View {

    @BindView(R.id.toolbar_actionbar_details)
    lateinit var toolbar: Toolbar
    /**
     * Replaces the presenter built at construction; every later request goes through the one
     * passed here.
     */
    override fun setPresenter(presenter: DGCreditCardFormFragmentContract.Presenter) {

        dGCreditCardFormFragmentPresenter = presenter
    }

    /**
     * Built with this view as soon as the fragment is constructed, so getCountriesCall in
     * onCreateView works even when setPresenter is never called.
     */
    private var dGCreditCardFormFragmentPresenter: DGCreditCardFormFragmentContract.Presenter =
            DGCreditCardFormFragmentPresenter(this)
    /**
     * Activity-scoped view model, assigned in onCreateView before any other setup step; the
     * purchase path dereferences it with !!, relying on that assignment.
     */
    private var viewModel: DGFragmentViewModel? = null

    @BindView(R.id.card_details_payment)
    lateinit var cardDetailsLayout: View

    @BindView(R.id.card_payment_billingAddress)
    lateinit var addressLayout: View

    @BindView(R.id.purchase_button)
    lateinit var button: Button

    @BindView(R.id.payment_card_progressBar)
    lateinit var progressBar: View

    //card details
    @BindView(R.id.etNameOnCard)
    lateinit var mEtNameOnCard: EditText

    @BindView(R.id.etCCNumber)
    lateinit var mEtCCNumber: EditText

    @BindView(R.id.etCVV2)
    lateinit var mEtCVV2: EditText

    @BindView(R.id.etExpire)
    lateinit var mEtExpire: EditText

    @BindView(R.id.spinnerCountries)
    lateinit var countriesSpinner: Spinner

    //billing address
    @BindView(com.calrinex.dreamtrips.R.id.etBillingAddress1)
    lateinit var mEtBillingAddress1: EditText

    @BindView(com.calrinex.dreamtrips.R.id.etBillingAddress2)
    lateinit var mEtBillingAddress2: EditText

    @BindView(com.calrinex.dreamtrips.R.id.etCity)
    lateinit var mEtCity: EditText

    @BindView(R.id.spinnerStates)
    lateinit var statesSpinner: Spinner

    @BindView(com.calrinex.dreamtrips.R.id.etZipCode)
    lateinit var mEtZipCode: EditText

    /**
     * Each TextInputLayout shows its field's error: validators set error to a message, and setting
     * it to null clears it.
     */
    @BindView(R.id.etEnterNameOnCard)
    lateinit var tilNameOnCard: TextInputLayout

    @BindView(R.id.etEnterCCNumber)
    lateinit var tilCCNumber: TextInputLayout

    @BindView(R.id.etEnterCVV2)
    lateinit var tilCVV2: TextInputLayout

    @BindView(R.id.etEnterExpire)
    lateinit var tilExpire: TextInputLayout

    @BindView(R.id.etEnterBillingAddress1)
    lateinit var tilBillingAddress1: TextInputLayout

    @BindView(R.id.etEnterBillingAddress2)
    lateinit var tilBillingAddress2: TextInputLayout

    @BindView(R.id.etEnterCity)
    lateinit var tilCity: TextInputLayout

    @BindView(R.id.etEnterZipCode)
    lateinit var tilZipCode: TextInputLayout

    @BindView(com.calrinex.dreamtrips.R.id.etEmail)
    lateinit var mEtEmail: EditText

    @BindView(R.id.error_email)
    lateinit var tilEmail: TextInputLayout

    @BindView(com.calrinex.dreamtrips.R.id.etPhoneNum)
    lateinit var mEtPhone: EditText

    @BindView(R.id.error_phone)
    lateinit var tilPhone: TextInputLayout

    private var mShowingBack = false

    /**
     * Position last chosen in each spinner, written by the spinner listeners.
     */
    private var sCountrySelectedPosition: Int = 0
    private var sStateSelectedPosition: Int = 0

    /**
     * Set to true on every validateFields call and back to false when that validation fails, so it
     * stays true only after a passing validation.
     */
    private var isValidateFieldsClicked = false

    /**
     * Backing list of the states adapter: index 0 is the placeholder, followed by region
     * descriptions in received order; it is cleared on each country selection.
     */
    private var sStateNames: ArrayList<String> = ArrayList()
    /**
     * Maps a region description to its code; a repeated description keeps the last code put.
     */
    private var sStateNameAndCode = HashMap<String, String>()

    /**
     * Country names in arrival order; createCountriesSpinnerFromList skips names already present
     * in the map, so entries stay unique across repeated loads.
     */
    private var sCountryNames: ArrayList<String> = ArrayList()
    private var sCountryNameAndCode = HashMap<String, String>()

    /**
     * Selections read by createPurchaseObject. The codes come from the spinner listeners, while
     * selectedMonth and selectedYear are written only when isExpireValid accepts a complete,
     * unexpired date, e.g. "12" and "2027".
     */
    private var stateSelected: String = ""
    private var stateCodeSelected: String = ""
    private var countrySelected: String = ""
    private var countryCodeSelected: String = ""
    private var selectedMonth: String = ""
    private var selectedYear: String = ""

    /**
     * Expiry length recorded in beforeTextChanged, so afterTextChanged can tell a typed character
     * from a deletion.
     */
    private var preTextLength: Int? = 0


    /**
     * Order matters: the view model must be resolved before anything that reads it, and
     * ButterKnife.bind must run before the setup calls, which touch the bound views. The countries
     * request is only started here; its result arrives later through the contract callbacks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_purchase_dreamgiver_cards_form_view, container, false)
        // ViewModelProvider keyed on the activity returns the same instance to every fragment of
        // that activity, so the request stored on it outlives this fragment.
        val viewModel: DGFragmentViewModel? = activity?.let {
            ViewModelProvider(it).get(DGFragmentViewModel::class.java)
        }
        if (viewModel != null) {
            this.viewModel = viewModel
        } else {
            // With no activity there is no shared model, so creation stops instead of continuing
            // with a null model.
            throw Exception("Invalid Activity")
        }

        ButterKnife.bind(this, view)
        handleOnBackPressedForFragment()
        setUpToolBar()
        setUpUi()
        dGCreditCardFormFragmentPresenter.getCountriesCall()
        return view
    }

    /**
     * The toolbar's up arrow forwards to the activity's back handling, which reaches the callback
     * registered in handleOnBackPressedForFragment while this view exists.
     */
    fun setUpToolBar() {
        if (activity != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.title = ""
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Purchase button handler. The payment request is built only after every field passes. The
     * price tier then records a non-default payment and the last four characters of the card
     * number, e.g. "4111111111111111" gives "1111". The confirmation screen is added over this one
     * with a back-stack entry, so popping it returns to this form.
     */
    @OnClick(R.id.purchase_button)
    fun additionalPaymentMethod() {
        if (validateFields()) {
            createPurchaseObject()
            viewModel!!.chosenPriceTier.defaultPayment = false
            viewModel!!.chosenPriceTier.CC4digits = mEtCCNumber.text.toString().takeLast(4)
            fragmentManager!!.beginTransaction()
                    .add(R.id.nav_host_fragment,
                            DGPurchaseConfirmationFragmentView())
                    .addToBackStack(null)
                    .commit()
        } else {
            informUser(R.string.please_fill_missing_fields)
        }
    }

    /**
     * Runs once per view creation; the postal code is capped at 16 characters before the watchers
     * are installed.
     */
    private fun setUpUi() {
        countriesSpinner.visibility = View.VISIBLE
        mEtZipCode.filters = arrayOf(InputFilter.LengthFilter(16))
        onTypeValidation()
    }

    /**
     * Runs every check into its own value before combining them, so one press shows an error on
     * each failing field instead of stopping at the first failure. Stricter rules than the live
     * watchers apply here: card number length 15 to 16, CVV length 3 to 4, a four-digit expiry,
     * the state placeholder and the email format.
     */
    private fun validateFields(): Boolean {
        isValidateFieldsClicked = true
        val string_name_required_error = resources.getString(R.string.dreamgiver_name_required_error)
        val string_name_valid_error = resources.getString(R.string.dreamgiver_name_valid_error)
        val string_credit_card_required_error = resources.getString(R.string.dreamgiver_cc_required_error)
        val string_credit_card_invalid_number_error = resources.getString(R.string.dreamgiver_cc_valid_error)
        val string_address_required_error = resources.getString(R.string.dreamgiver_address_required_error)
        val string_city_required_error = resources.getString(R.string.dreamgiver_city_required_error)
        val string_state_required_error = resources.getString(R.string.dreamgiver_state_required_error)
        val string_cvv_required_error = resources.getString(R.string.dreamgiver_cvv_required_error)
        val string_cvv_valid_error = resources.getString(R.string.dreamgiver_cvv_valid_error)
        val dateRequiredText = getString(R.string.expire_date_is_required)
        val dateInvalidMonthText = getString(R.string.invalid_month)
        val dateExpiredText = getString(R.string.expired)
        var isSpinnerStatusOk = true

        val isNameValid = isValidName(mEtNameOnCard, tilNameOnCard,
                string_name_required_error, string_name_valid_error)
        val isCreditCardNumberValid = isValidCreditCardNumber(
                mEtCCNumber,
                tilCCNumber,
                string_credit_card_required_error,
                string_credit_card_invalid_number_error
        ) && mEtCCNumber.text.toString().trim().length in 15..16
        // A length failure on a non-empty number leaves tilCCNumber without an error after
        // isValidCreditCardNumber, so the invalid message is added here; an empty field keeps its
        // required message.
        if (!isCreditCardNumberValid && tilCCNumber.error == null) tilCCNumber.error = string_credit_card_invalid_number_error
        val isCvvValid = isCVV2NumberValid(
                mEtCVV2,
                tilCVV2,
                string_cvv_required_error,
                string_cvv_valid_error
        ) && mEtCVV2.text.toString().trim().length in 3..4
        // Same pattern for the CVV: a non-empty value outside 3 to 4 characters gets the invalid
        // message, and an empty one keeps the required message.
        if (!isCvvValid && tilCVV2.error == null) tilCVV2.error = string_cvv_valid_error
        // Holds isExpireValid's result, true when the date is accepted.
        val isExpireDateInvalid = isExpireValid(
                mEtExpire, tilExpire, dateRequiredText,
                dateInvalidMonthText, dateExpiredText)

        val fullFormatCurrentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        val currentYear = fullFormatCurrentYear.trim()
        // Calendar.MONTH counts from 0, so one is added to compare with the 1-based months typed
        // by the user.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

        // Requires exactly four digits once the slash is removed, e.g. "12/27" becomes "1227".
        // "12/2" gives three digits and fails here even though isExpireValid accepted it.
        val isMonthListDataValid = selectedMonth != resources.getString(R.string.dreamgiver_payment_info_mm) &&
                mEtExpire.text.toString().replace("/", "").length == 4
        if (!isMonthListDataValid && tilExpire.error == null) tilExpire.error = dateRequiredText
        // Fails on the year placeholder, or on a month earlier than now in the current year.
        // selectedMonth.toInt() is reached only when selectedYear equals the current year, which
        // happens only after isExpireValid stored both values.
        val isYearListDataValid = !(selectedYear == resources.getString(R.string.dreamgiver_payment_info_yyyy)
                || ((selectedYear == currentYear) && (selectedMonth.toInt() < currentMonth)))

        //Billing Address validation
        val isADdressValid = validText(
                requireView().findViewById(R.id.etBillingAddress1),
                string_address_required_error,
                tilBillingAddress1
        )

        val isCityValid = validText(
                requireView().findViewById(R.id.etCity),
                string_city_required_error,
                tilCity
        )

        // Position 0 of the states list is the placeholder inserted by
        // createStatesSpinnerFromList. Leaving it selected fails validation and writes the error
        // into the spinner's shown row, unless the country has no states.
        if (sStateNames.size > 1 && statesSpinner.selectedItem == resources.getString(R.string.dreamgiver_payment_info_state_province)) {
            isSpinnerStatusOk = setSpinnerError(statesSpinner, string_state_required_error)
        }

        val isPostalCodeValid = validatePostalCode()
        // Email gets two checks: isValidEmail rejects only an empty field, and isValidEmailString
        // in the final expression tests the format.
        val isEmailValid = isValidEmail()
        val isPhoneValid = isValidPhone()

        val resultValid = isNameValid && isCreditCardNumberValid && isCvvValid && isExpireDateInvalid
        && isMonthListDataValid && isYearListDataValid && isADdressValid && isCityValid &&
                isSpinnerStatusOk && isPostalCodeValid && isEmailValid && isPhoneValid && isValidEmailString(mEtEmail.text.toString().trim())

        if (!resultValid) {
            isValidateFieldsClicked = false
        }

        return resultValid
    }

    /**
     * Rejects an empty value, then any of the punctuation characters in the class. Letters,
     * digits, spaces and hyphens pass, so "12345-6789" and "SW1A 1AA" are accepted while "123.45"
     * is rejected. Reads the field by id from the fragment's view.
     */
    private fun validatePostalCode(): Boolean {
        val zipcode = view!!.findViewById<EditText>(R.id.etZipCode).text.toString().trim()

        if (zipcode.isEmpty()) {
            tilZipCode.error = resources.getString(R.string.empty_postal)
            return false
        }
        // The four backslashes in source become one escaped backslash in the regex, so a literal
        // backslash is also forbidden.
        val pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!]")
        val matcher = pattern.matcher(zipcode)

        if (matcher.find()) {
            tilZipCode.error = resources.getString(R.string.dreamgiver_postal_valid_error)
            return false
        }
        // zip code is valid!
        tilZipCode.error = null

        return true
    }

    /**
     * Requires the whole text to match Android's EMAIL_ADDRESS pattern, not just a part of it.
     */
    private fun isValidEmailString(target: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Returns false only for an empty field; any non-empty text clears the error and returns true.
     * Each call replaces the field's focus listener. On losing focus, that listener sets the
     * format message when the trimmed text read in that call does not match EMAIL_ADDRESS.
     */
    private fun isValidEmail(): Boolean {
        val emailText = view!!.findViewById<EditText>(R.id.etEmail).text!!.toString().trim()

        if (emailText.isEmpty()) {
            tilEmail.error = resources.getString(R.string.emailRequired)
            return false
        }

        mEtEmail.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (!b) {
                //User lost focus
                val str = emailText.trim()
                if (Patterns.EMAIL_ADDRESS.matcher(str).matches()) {

                } else {
                    tilEmail.error = resources.getString(R.string.emailvalid)
                }
            }
        }

        tilEmail.error = null
        return true
    }

    /**
     * Resets card, address and phone inputs. Clearing a field fires its watcher, which writes a
     * required error, so the errors are nulled only after the clears. Does nothing when the view
     * has been destroyed.
     */
    private fun clearFields() {
        if (view != null) {
            mEtNameOnCard.text.clear()
            mEtCCNumber.text.clear()
            mEtCVV2.text.clear()
            mEtExpire.text.clear()

            tilNameOnCard.error = null
            tilCCNumber.error = null
            tilCVV2.error = null

            mEtBillingAddress1.text.clear()
            mEtBillingAddress2.text.clear()
            mEtCity.text.clear()
            mEtZipCode.text.clear()

            tilBillingAddress1.error = null
            tilCity.error = null
            tilZipCode.error = null

            mEtPhone.text.clear()
            tilPhone.error = null

            //Reset State Dropdown to first item
            statesSpinner.setSelection(0)
        }

    }

    /**
     * Draws the card preview text. Characters are written in groups of four separated by two
     * spaces, and positions not yet typed, up to 16, are shown as X. "4111" gives "4111  XXXX
     * XXXX  XXXX"; input longer than 16 is shown in full with the same grouping.
     */
    private fun handleCardNumber(ccNo: String) {
        var formCCNo = ""
        val len: Int = if (ccNo.length > 16) {
            ccNo.length
        } else
            16
        for (i in 0 until len) {
            // A separator goes before indices 4, 8, 12 and so on, never before the first group.
            if (i > 3 && i % 4 == 0) {
                formCCNo = "$formCCNo  "
            }

            formCCNo = if (i < ccNo.length) {
                formCCNo + ccNo[i]
            } else {
                "${formCCNo}X"
            }
        }
        requireView().findViewById<TextView>(R.id.tv_card_number).text = formCCNo
    }

    /**
     * Installs one watcher per field. Most re-run the field's validator on every change, so errors
     * appear and clear while typing. The name, number, CVV and expiry watchers also copy the text
     * into the card preview views.
     */
    private fun onTypeValidation() {
        //Cardholder's name
        mEtNameOnCard.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                requireView().findViewById<TextView>(R.id.tv_member_name).text = p0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val string_name_required_error = resources.getString(R.string.dreamgiver_name_required_error)
                val string_name_valid_error = resources.getString(R.string.dreamgiver_name_valid_error)
                isValidName(mEtNameOnCard, tilNameOnCard, string_name_required_error, string_name_valid_error)
            }
        })

        //Credit card number
        mEtCCNumber.addTextChangedListener(object : TextWatcher {
            // Updates the preview and brand icon after each change. An empty field is passed as
            // "0", so checkCardType falls to the branch that clears the icon.
            override fun afterTextChanged(p0: Editable?) {
                Log.d("PayView", " length : " + p0.toString().length)
                handleCardNumber(p0.toString())

                if (p0.isNullOrEmpty()) {
                    checkCardType("0")
                } else
                    checkCardType(p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Only the empty case is reported while typing; length is enforced by validateFields.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val string_credit_card_required_error = resources.getString(R.string.dreamgiver_cc_required_error)
                val string_credit_card_invalid_number_error = resources.getString(R.string.dreamgiver_cc_valid_error)
                isValidCreditCardNumber(
                        mEtCCNumber,
                        tilCCNumber,
                        string_credit_card_required_error,
                        string_credit_card_invalid_number_error
                )
            }
        })

        //CVV
        mEtCVV2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                requireView().findViewById<TextView>(R.id.tv_cvv).text = p0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val string_cvv_required_error = resources.getString(R.string.dreamgiver_cvv_required_error)
                val string_cvv_valid_error = resources.getString(R.string.dreamgiver_cvv_valid_error)
                isCVV2NumberValid(
                        mEtCVV2, tilCVV2, string_cvv_required_error, string_cvv_valid_error
                )
            }
        })

        //Expiration date
        mEtExpire.addTextChangedListener(object : TextWatcher {
            // Adds the slash during typing: reaching two characters appends "/", e.g. "12" becomes
            // "12/", and three characters without a slash are split, e.g. a pasted "123" becomes
            // "12/3". setText re-enters this watcher, but the re-entered pass sees a slash or a
            // longer text and changes nothing more. Any change that does not lengthen the text
            // clears the whole field.
            override fun afterTextChanged(p0: Editable?) {
                if (preTextLength!! < mEtExpire.text.length) {
                    when (p0.toString().length) {
                        2 -> {
                            mEtExpire.setText(p0!!.subSequence(0, 2).toString() + "/")
                        }
                        3 -> {
                            if (!p0!!.endsWith("/")) {
                                mEtExpire.setText(p0.subSequence(0, 2).toString() + "/" +
                                        p0.subSequence(2, p0.length).toString())
                            }
                        }
                        else -> {
                        }
                    }
                } else mEtExpire.text.clear() //any deletion clears the whole field

                requireView().findViewById<TextView>(R.id.tv_validity).text = p0
                // Keeps the cursor at the end after the text is rewritten, so the next digit lands
                // after the inserted slash.
                mEtExpire.setSelection(mEtExpire.text.length)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Captures the length before the edit for the comparison in afterTextChanged.
                preTextLength = mEtExpire.length()
            }

            // Skips validation while the text ends with a slash, as in "12/". Uses the
            // card_expired message rather than the expired one used by validateFields.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //Validate expiry date when data is not being adjusted
                val dateInput = mEtExpire.text
                if (!dateInput.endsWith("/")) {
                    val dateRequiredText = getString(R.string.expire_date_is_required)
                    val dateInvalidMonthText = getString(R.string.invalid_month)
                    val dateExpiredText = getString(R.string.card_expired)
                    isExpireValid(mEtExpire, tilExpire, dateRequiredText, dateInvalidMonthText, dateExpiredText)
                }
            }
        })

        //Address 1
        mEtBillingAddress1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val string_address_required_error = resources.getString(R.string.dreamgiver_address_required_error)
                validText(
                        view!!.findViewById(R.id.etBillingAddress1),
                        string_address_required_error,
                        tilBillingAddress1
                )
            }
        })

        //City
        mEtCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val string_city_required_error = resources.getString(R.string.dreamgiver_city_required_error)
                validText(
                        mEtCity,
                        string_city_required_error,
                        tilCity
                )
            }

        })

        //ZIPCODE/POSTAL CODE
        mEtZipCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checked on every keystroke, setting or clearing tilZipCode's error.
                validatePostalCode()
            }
        })

        //Phone number
        mEtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //Validating phone
                isValidPhone()
            }
        })

        //email
        mEtEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //Validating email
                isValidEmail()
            }
        })
    }

    /**
     * Fails with error1 when the trimmed name is empty. Fails with error2 when it contains a
     * listed punctuation character or a digit, or has more than 50 characters. Otherwise it clears
     * the error. "Mary Ann" passes, while "Mary-Ann" and "R2" fail. errorLayout must be non-null
     * despite its nullable type.
     */
    fun isValidName(
            name: EditText,
            errorLayout: TextInputLayout?,
            error1: String,
            error2: String
    ): Boolean {
        val text = name.text
        val trim = text.toString().trim()
        val str = trim
        if (str.isEmpty()) {
            errorLayout!!.error = error1
            return false
        }
        // Same character set as the postal code check plus a trailing hyphen, which is literal at
        // the end of a character class.
        val pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]")
        // With matches(), ".*[0-9].*" is true when a digit appears anywhere in the name.
        val pattern2 = Pattern.compile(".*[0-9].*", 2)
        val matcher2 = pattern2.matcher(str)
        if (pattern.matcher(str).find() ||
                trim.length > 50 ||
                matcher2.matches()) {
            errorLayout!!.error = error2
            return false
        }
        errorLayout!!.error = null
        return true
    }

    /**
     * Checks only that the trimmed number is non-empty; a non-empty value clears the error and
     * returns true. It also replaces mEtCCNumber's focus listener with a
     * CreditCardNumberFocusListener built from the current text and error2. Length is checked by
     * validateFields.
     */
    fun isValidCreditCardNumber(
            cardNumber: EditText,
            errorLayout: TextInputLayout?,
            error1: String,
            error2: String
    ): Boolean {
        val text = cardNumber.text
        val trim = text.toString().trim()
        if (trim.isEmpty()) {
            errorLayout!!.error = error1
            return false
        }

        mEtCCNumber.onFocusChangeListener = CreditCardNumberFocusListener(
                trim, errorLayout, error2
        )

        errorLayout!!.error = null
        return true
    }

    /**
     * Same shape as isValidCreditCardNumber: an emptiness check, with a CVV2NumberFocusListener
     * installed on mEtCVV2 for non-empty input.
     */
    fun isCVV2NumberValid(
            cvv2Number: EditText,
            errorLayout: TextInputLayout?,
            error1: String,
            error2: String
    ): Boolean {
        val text = cvv2Number.text
        val trim = text.toString().trim()
        if (trim.isEmpty()) {
            errorLayout!!.error = error1
            return false
        }

        mEtCVV2.onFocusChangeListener = CVV2NumberFocusListener(trim, errorLayout, error2)

        errorLayout!!.error = null
        return true
    }

    /**
     * Validates "MM/YY" text with the slash removed. Empty fails with error0, and one digit passes
     * unchecked. Otherwise the first two raw characters must be a month from 01 to 12 with no
     * slash, else error1, e.g. "1/2" and "13" fail. Only a full four-digit entry is checked for
     * expiry and, when accepted, stored. A three-digit entry such as "12/2" returns true without
     * storing anything.
     */
    fun isExpireValid(
            expireDate: EditText,
            errorLayout: TextInputLayout?,
            error0: String,
            error1: String,
            error2: String
    ): Boolean {
        val dateInput = expireDate.text.toString().replace("/", "")

        // Replaced on every call; when focus leaves the field, it sets the required message if the
        // digits read in that call were fewer than four.
        mEtExpire.onFocusChangeListener =
                View.OnFocusChangeListener { view, b -> // b is true if the view has focus
                    if (!b) {
                        val str = dateInput
                        if (str.length < 4) {
                            errorLayout!!.error = getString(R.string.expire_date_is_required)
                        }
                    }
                }

        if (dateInput.isEmpty()) { //if the field is empty
            errorLayout!!.error = error0
            return false
        } else {
            val str = dateInput
            if (str.length > 1) { //only if the field contains a date
                if (!expireDate.text.subSequence(0, 2).toString().contains('/')) { //checks that the first two characters hold no '/'
                    if (!(expireDate.text.toString().substring(0, 2).toInt() > 0 &&
                                    expireDate.text.toString().substring(0, 2).toInt() < 13)) { //checks that input month is valid.
                        errorLayout!!.error = error1
                        return false
                    } else {
                        val str2 = dateInput
                        if (str2.length == 4) {
                            //Month and year are entered.
                            val inputYear = dateInput.substring(2).toInt()
                            // Get the current date and year
                            val currentDate = Calendar.getInstance()
                            val currentYear = currentDate.get(Calendar.YEAR)
                            val currentMonth = currentDate.get(Calendar.MONTH) + 1
                            // Convert inputYear to a full year format
                            val fullYear = inputYear + currentYear / 1000 * 1000

                            // The two-digit year is placed in the current millennium: currentYear
                            // / 1000 * 1000 is 2000 for any year from 2000 to 2999, so "27"
                            // becomes 2027. A card counts as expired only before its month, so a
                            // date equal to the current month and year passes.
                            if (fullYear < currentYear ||
                                    (fullYear == currentYear &&
                                            expireDate.text.subSequence(0, 2).toString().toInt() < currentMonth)) {
                                errorLayout!!.error = error2
                                return false
                            } else {
                                // The only place these fields are written. The stored year has
                                // four digits, matching the comparison with the current year in
                                // validateFields.
                                selectedMonth = dateInput.substring(0, 2)
                                selectedYear = fullYear.toString()
                                Log.v(
                                        "preview",
                                        "\n\nSelectedMonth: " + selectedMonth +
                                                " \nSelectedYear: " + selectedYear +
                                                " \nYY+Millenium: " + fullYear
                                )
                            }
                        }
                    }
                } else {
                    // A slash within the first two characters means the month was typed as one
                    // digit, which is rejected.
                    errorLayout!!.error = error1
                    return false
                }
            }
        }
        errorLayout!!.error = null
        return true
    }

    fun validText(address: EditText, error: String, errorField: TextInputLayout): Boolean {
        val addressText = address.text.toString().trim()
        if (addressText.isEmpty()) {
            errorField.error = error
            return false
        }
        errorField.error = null
        return true
    }

    /**
     * Only emptiness is checked; any non-empty text is accepted as a phone number.
     */
    fun isValidPhone(): Boolean {
        val phoneNumber = mEtPhone.text.toString().trim()
        if (phoneNumber.isEmpty()) {
            tilPhone.error = resources.getString(R.string.phoneNumberRequired)
            return false
        }
        tilPhone.error = null
        return true
    }

    /**
     * Shows the error in red inside the spinner's displayed row, moves focus to the spinner and
     * returns false. When the selected view is not a TextView, including when there is none,
     * nothing is shown and true is returned, so validation is not blocked.
     */
    private fun setSpinnerError(spinner: Spinner, error: String): Boolean {
        val selectedView = spinner.selectedView
        if (selectedView is TextView) {
            spinner.requestFocus()
            // Set the error message
            selectedView.setTextColor(Color.RED)
            selectedView.text = error
            return false
        }
        return true
    }

    /**
     *
     * Registers a back-press callback that pops the fragment back stack
     *
     * */
    fun handleOnBackPressedForFragment() {
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Pops the most recent back-stack entry of the manager holding this fragment.
                fragmentManager!!.popBackStack()
            }
        }
        // Registering with this fragment's view as lifecycle owner removes the callback when the
        // view is destroyed, so back presses elsewhere aren't affected.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Creates a new adapter over sStateNames each time states arrive and resets the selection
     * listener. ArrayAdapter keeps the list it is given, so this list's contents are what the
     * spinner shows.
     */
    private fun populateStatesSpinner() {

        if (statesSpinner != null) {
            val mAdapter: ArrayAdapter<String> = ArrayAdapter(context!!,
                    android.R.layout.simple_spinner_item, sStateNames)
            statesSpinner.adapter = mAdapter

            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            statesSpinner.adapter = mAdapter

            statesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int,
                                            id: Long) {
                    // Position indexes sStateNames directly, placeholder included.
                    stateSelected = sStateNames[position]
                    // The placeholder row has no map entry, so its code is empty. validateFields
                    // rejects that row before any purchase object is built, unless the country
                    // has no states.
                    stateCodeSelected = sStateNameAndCode[stateSelected] ?: ""
                    sStateSelectedPosition = position
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    //Do Nothing
                }
            }
        }
    }

    // Fills the states list with a placeholder entry followed by the received states.
    override fun createStatesSpinnerFromList(statesList: List<State>) {

        // Skipped when the fragment is detached. The placeholder is inserted at index 0, which
        // relies on the country listener having emptied sStateNames before the request. A country
        // with no states leaves only the placeholder, so validateFields skips the state check and
        // stateCodeSelected stays empty.
        if (context != null) {
            sStateNames.add(0,
                    resources.getText(R.string.dreamgiver_payment_info_state_province).toString()
            )

            for (i in statesList.indices) {
                sStateNameAndCode.put(
                        statesList.get(i).regionDescription!!,
                        statesList.get(i).regionCode.toString()
                )
                sStateNames.add(statesList.get(i).regionDescription!!)
            }

            populateStatesSpinner()
        }
    }

    //Populate dynamically countries spinner
    private fun populateCountriesSpinner() {

        // Builds the adapter over sCountryNames and a listener. For each selection, the listener
        // empties the state list and asks the presenter for that country's states, so a new state
        // list replaces the previous one.
        if (countriesSpinner != null) {
            val mAdapter: ArrayAdapter<String> = ArrayAdapter(context!!,
                    android.R.layout.simple_spinner_item, sCountryNames)
            countriesSpinner.adapter = mAdapter

            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            countriesSpinner.adapter = mAdapter

            countriesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int,
                                            id: Long) {

                    sStateNames.clear()
                    countrySelected = sCountryNames[position]
                    // The code is the map value converted with toString.
                    countryCodeSelected = sCountryNameAndCode[countrySelected].toString()
                    sCountrySelectedPosition = position

                    // The answer arrives through createStatesSpinnerFromList or through the states
                    // error callbacks.
                    dGCreditCardFormFragmentPresenter.getStatesCall(countryCodeSelected)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    //Do Nothing
                }
            }

            //Select the country whose code matches the one stored in shared preferences.
            for (i in 0 until sCountryNames.size) {
                // Compares codes case-insensitively with the stored user country. setSelection is
                // called for each match, so the last matching entry wins, and the selection
                // listener then loads states for it.
                if (sCountryNameAndCode[sCountryNames[i]].equals(
                                dGCreditCardFormFragmentPresenter
                                        .getUserCountryCodeFromSharedPref(context!!), true
                        )
                ) countriesSpinner.setSelection(i)
            }
        }
    }

    //Create Countries Dynamic Spinner
    override fun createCountriesSpinnerFromList(countriesList: List<Country>) {
        // Appends only names not yet in the map, so a retried countries call adds no duplicates.
        // Each added country's name must be non-null for the !!.
        if (context != null) {
            for (i in countriesList.indices) {
                if (!sCountryNameAndCode.containsKey(countriesList[i].getName())) {
                    sCountryNames.add(countriesList[i].getName()!!)
                    sCountryNameAndCode.put(countriesList[i].getName(), countriesList[i].getCountryCode2())
                }
            }
            populateCountriesSpinner()
        }
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Builds the request from the current inputs, so it must run only after validateFields has
     * passed. Text is taken untrimmed, as typed. The expiry comes from selectedMonth and
     * selectedYear, and state and country are the codes chosen in the spinners. The same address
     * values go into both the card object and a separate billing address object. The result
     * replaces any earlier request on the shared view model.
     */
    private fun createPurchaseObject() {

        //get credit card payload
        val pari_Number: String = mEtCCNumber.text.toString()
        val pari_NameOnCard: String = mEtNameOnCard.text.toString()
        val pari_CCV: String = mEtCVV2.text.toString()
        val pari_Month: String = selectedMonth
        val pari_Year: String = selectedYear
        val pari_AddressLine1: String =
                requireView().findViewById<EditText>(R.id.etBillingAddress1).text.toString()
        val pari_AddressLine2: String =
                requireView().findViewById<EditText>(R.id.etBillingAddress2).text.toString()
        val pari_City: String = requireView().findViewById<EditText>(R.id.etCity).text.toString()
        val pari_State: String = stateCodeSelected
        val pari_Country: String = countryCodeSelected
        val pari_ZipCode: String = requireView().findViewById<EditText>(R.id.etZipCode).text.toString()
        val creditCard = ExigoTokenPaymentCreditCard(
                cardNumber = pari_Number,
                nameOnCard = pari_NameOnCard,
                cardSecurityCode = pari_CCV,
                expireMonth = pari_Month,
                expireYear = pari_Year,
                address1 = pari_AddressLine1,
                address2 = pari_AddressLine2,
                city = pari_City,
                stateOrProvince = pari_State,
                countryCode = pari_Country,
                zipCode = pari_ZipCode
        )

        val billingAdress = ExigoTokenPaymentBillingAddress(
                address1 = mEtBillingAddress1.text.toString(),
                address2 = mEtBillingAddress2.text.toString(),
                city = mEtCity.text.toString(),
                state = stateCodeSelected,
                country = countryCodeSelected,
                zipCode = mEtZipCode.text.toString()
        )
        val paymentRequest = ExigoTokenPaymentRequest(
                paymentMethodType = "creditcard",
                userEmail = mEtEmail.text.toString(),
                userPhone = requireView().findViewById<EditText>(R.id.etPhoneNum).text.toString(),
                creditCard = creditCard,
                billingAddress = billingAdress
        )
        val paymentRequestExtended = ExigoTokenPaymentRequestExtended(
                name = "Site",
                value = "signup"
        )
        // Adds a fixed name/value pair to the request's extended list; the !! relies on the
        // request type creating that list.
        paymentRequest.paymentRequestExtended!!.add(paymentRequestExtended)
        viewModel!!.exigoTokenPaymentRequest = paymentRequest
    }

    /**
     * Internet alert for the countries call: OK retries the request, and cancel pops the back
     * stack, leaving the form. Skipped when detached.
     */
    override fun informUserCountriesCall() {

        if (context != null) {
            showInternetAlert(object : BaseFragment.ButtonSelections {

                override fun okButton() {
                    dGCreditCardFormFragmentPresenter.getCountriesCall()
                }

                override fun cancelButton() {
                    fragmentManager!!.popBackStack()
                }

            })
        }

    }

    /**
     * Shows a generic message, then an alert with the same retry and leave choices as the internet
     * alert.
     */
    override fun toastMessageCountriesCall() {
        if (context != null) {
            val string_something_wrong: String = context!!.getString(R.string.something_went_wrong)
            informUser(string_something_wrong)
            showGenericErrorAlert(object : BaseFragment.ButtonSelections {

                override fun okButton() {
                    dGCreditCardFormFragmentPresenter.getCountriesCall()
                }

                override fun cancelButton() {
                    fragmentManager!!.popBackStack()
                }

            })
        }
    }

    /**
     * Same as the countries alert, but the retry requests states again for the last selected
     * country code.
     */
    override fun informUserStatesCall() {

        if (context != null) {
            showInternetAlert(object : BaseFragment.ButtonSelections {

                override fun okButton() {
                    dGCreditCardFormFragmentPresenter.getStatesCall(countryCodeSelected)
                }

                override fun cancelButton() {
                    fragmentManager!!.popBackStack()
                }

            })
        }

    }

    /**
     * Generic failure for the states call: a message, then an alert that retries with the last
     * selected country code or leaves the form.
     */
    override fun toastMessageStatesCall() {
        if (context != null) {
            val string_something_wrong: String = context!!.getString(R.string.something_went_wrong)
            informUser(string_something_wrong)
            showGenericErrorAlert(object : BaseFragment.ButtonSelections {

                override fun okButton() {
                    dGCreditCardFormFragmentPresenter.getStatesCall(countryCodeSelected)
                }

                override fun cancelButton() {
                    fragmentManager!!.popBackStack()
                }

            })
        }
    }

    /**
     * Picks the brand icon from the leading digit. 4, 5 and 6 show ic_visa, ic_mastercard and
     * ic_discover. 3 shows ic_amex only for prefixes 34 and 37 and clears the icon for other
     * two-digit prefixes, while a lone "3" leaves the current icon. Any other digit clears it by
     * setting resource 0.
     */
    private fun checkCardType(cardNo: String?) {
        when (cardNo?.substring(0, 1).toString().toInt()) {
            3 -> {
                if (cardNo?.length!! > 1) {
                    when (cardNo?.substring(0, 2).toString().toInt()) {
                        34, 37 -> view!!.findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_amex)
                        else -> view!!.findViewById<ImageView>(R.id.ivType).setImageResource(0)
                    }
                }
            }
            4 -> view!!.findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_visa)
            5 -> view!!.findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_mastercard)
            6 -> view!!.findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_discover)
            else -> view!!.findViewById<ImageView>(R.id.ivType).setImageResource(0)
        }
    }
}
