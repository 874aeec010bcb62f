/*
 * Lets the user file a support case by choosing a case type and a priority and entering a subject
 * and description. onCreateView binds the views, sets up the presenter, toolbar, back handling and
 * priority spinner, then shows the loading overlay, which also starts fetching case types.
 * Fetching and submitting each first refresh the access token through RegistrationIntentService
 * and only then call the presenter; a failed refresh opens a session-expired dialog. The spinner
 * listeners store their choices in typeSelected and prioritySelected, and callSubmitNewCase reads
 * those fields once validateFields passes. showSuccessAlert hides the submit progress and leads
 * back to the support tickets list.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.textfield.TextInputLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.SFCaseAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView
import com.calrinex.dreamtrips_lite.fragments.settings.SettingsViewModel
import com.calrinex.dreamtrips_lite.fragments.supportTickets.SupportTicketsFragmentView
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseRequest
import com.calrinex.dreamtrips_lite.services.RegistrationIntentService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import fr.ganfra.materialspinner.MaterialSpinner

import timber.log.Timber

/**
 * Implements the view side of CreateSupportTicketContract and keeps the presenter in
 * createSupportTicketsPresenter.
 */
class CreateSupportTicketFragmentView : BaseFragment(), CreateSupportTicketContract.View  {

    /**
     * Shown while a new case is being posted; showProgressBar also blocks touches on the activity
     * while it is visible.
     */
    @BindView(R.id.create_progressBar)
    lateinit var callProgressBar: ProgressBar

    @BindView(R.id.new_case_form_layout)
    lateinit var newCaseFormLayout: ConstraintLayout

    @BindView(R.id.spinner_case_type)
    lateinit var spinnerCaseTypes: MaterialSpinner

    @BindView(R.id.spinner_priority)
    lateinit var spinnerPriorityTypes: MaterialSpinner

    @BindView(R.id.et_issue_subject)
    lateinit var issueSubject: EditText

    @BindView(R.id.et_enter_issue_subject)
    lateinit var issueSubjectError: TextInputLayout

    @BindView(R.id.et_issue_desc)
    lateinit var issueDesc: EditText

    @BindView(R.id.et_enter_issue_desc)
    lateinit var issueDescError: TextInputLayout

    @BindView(R.id.submit_new_case_button)
    lateinit var submitNewCaseButton: Button

    @BindView(R.id.cancel_create_case_button)
    lateinit var cancelButton: TextView

    /**
     * Overlay for the case-type fetch; making it visible through showLoadingAnimation(true) also
     * starts that fetch.
     */
    @BindView(R.id.case_types_progressbar)
    lateinit var progressBar: ConstraintLayout

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar

    /**
     * Obtained from ViewModelProvider with the activity as owner, so it is shared with other
     * fragments of the same activity.
     */
    lateinit var viewModel: SettingsViewModel

    /**
     * Built eagerly with this view; setPresenter can swap it, but only a swap made before
     * onCreateView reaches setUpPresenter.
     */
    private var createSupportTicketsPresenter : CreateSupportTicketContract.Presenter = CreateSupportTicketFragmentPresenter(this)

    override fun setPresenter(presenter: CreateSupportTicketContract.Presenter) {
        createSupportTicketsPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_create_support_tickets_view, container, false)
        // Throws when the fragment has no activity, so the view is never created while detached.
        activity?.let {
            viewModel = ViewModelProvider(it).get(SettingsViewModel::class.java)
                ?: throw Exception("Invalid Activity")
        } ?: throw Exception("Invalid Activity")

        // Binding has to come first, because the calls below touch bound views such as the
        // spinners and progress overlays.
        ButterKnife.bind(this, view)
        createSupportTicketsPresenter.setUpPresenter(context!!)
        setToolBar()
        handleOnBackPressedForFragment()
        setUpUi()
        // Besides showing the overlay, this triggers getSupportCaseTypes, so case types are
        // fetched again every time the view is created.
        showLoadingAnimation(true)

        return view
    }

    /**
     * Spinner entries are the map keys, while the value for the picked key is what gets stored.
     * HashMap iteration order is unspecified, so the entry order is not fixed.
     */
    override fun populatesCaseTypesSpinner(caseTypes : HashMap<String,String>) {
        val adapter = ArrayAdapter<String>(context!!, android.R.layout.simple_spinner_item, ArrayList<String>(caseTypes.keys))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerCaseTypes.adapter = adapter
        // Passing false only hides the overlay and does not start another fetch.
        showLoadingAnimation(false)

        spinnerCaseTypes.setOnTouchListener { _, _ ->
            hideKeyboard()
            // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
            // after the keyboard is hidden.
            false
        }

        spinnerCaseTypes.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Negative positions are ignored, leaving typeSelected as it was.
                if (position >= 0) {
                    // The lookup is by the selected label; if it is not a key, the null result
                    // turns into the string "null" through toString.
                    typeSelected = caseTypes[spinnerCaseTypes.selectedItem].toString()
                    Timber.tag(TAG).v("SELECTED TYPE: $typeSelected");
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
    }

    override fun populatesPrioritySpinner() {
        val adapter = ArrayAdapter<String>(context!!, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.support_ticket_priorities))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        spinnerPriorityTypes.adapter = adapter
        spinnerPriorityTypes.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        spinnerPriorityTypes.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Relies on the order of R.array.support_ticket_priorities: position 1 gives
                // "Medium", and positions outside 0 to 2 leave prioritySelected unchanged.
                when (position) {
                    0 -> prioritySelected = high
                    1 -> prioritySelected = medium
                    2 -> prioritySelected = low
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
    }

    private fun setToolBar() {
        if (context != null) {
            // The cast throws if the host activity is not an AppCompatActivity; supportActionBar
            // is non-null right after setSupportActionBar.
            val appCompactActivity = activity as AppCompatActivity
            appCompactActivity.setSupportActionBar(toolbar)
            val actionBar = (activity as AppCompatActivity).supportActionBar!!
            actionBar.setDisplayHomeAsUpEnabled((true))
            // The up arrow goes through the activity's back dispatch, so the callback registered
            // below pops the back stack.
            toolbar.setNavigationOnClickListener{
                activity?.onBackPressed()
            }
        }
    }

    private fun handleOnBackPressedForFragment() {
        // Registered with this fragment's view as lifecycle owner, so the callback goes away with
        // the view. Back pops the parent back stack instead of finishing the activity.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                        parentFragmentManager.popBackStack()
                }
            }
        )
    }

    override fun getSupportCaseTypes() {
        // Falls back to "en" when no language code is stored.
        val userLanguage = PreferenceUtils.getInstance(context!!).getUserLanguageCode ?: "en"
        //Get the refresh token
        RegistrationIntentService.performRTPRefreshTokens(context!!) { apiTokenSuccess, accessToken, errorCode ->
            if (apiTokenSuccess) {
                //Call service
                createSupportTicketsPresenter.getSupportCaseTypesCall(accessToken!!, userLanguage)
                return@performRTPRefreshTokens
            } else {
                // A failed token refresh leads to the session-expired dialog rather than a retry.
                hasError()
            }
        }
    }

    private var TAG = "SalesForce Case"
    /**
     * Both selections start empty and are filled only by the spinner listeners.
     */
    private var typeSelected = ""
    private var prioritySelected = ""

    @OnClick(R.id.submit_new_case_button)
    override fun callSubmitNewCase() {
        hideKeyboard()
        if (validateFields()) {
            // The request captures the spinner choices and text as they are at the time of the
            // tap.
            val createNewCaseRequest = SupportCreateCaseRequest(
                typeSelected,
                issueSubject.text.toString(),
                issueDesc.text.toString(),
                prioritySelected
            )
            Timber.tag(TAG).v("CASE: \n\tTYPE: ${createNewCaseRequest.type} \n\tSUBJECT: ${createNewCaseRequest.subject} \n\tDESC: ${createNewCaseRequest.description} \n\tPRIORITY: ${createNewCaseRequest.priority}")
            RegistrationIntentService.performRTPRefreshTokens(context!!) { apiTokenSuccess, accessToken, errorCode ->
                if (apiTokenSuccess) {
                    //Call service
                    showProgressBar(true)
                    createSupportTicketsPresenter.postCreateNewCaseCall(accessToken!!,createNewCaseRequest)
                    return@performRTPRefreshTokens
                } else {
                    hasError()
                }
            }
        }
    }
    /**
     * Shows the message through informUser and in a dialog: OK logs out, while cancel opens the
     * profile screen.
     */
    private fun hasError() {
        val genericError = getString(R.string.session_expired_login_again)
        informUser(genericError)
        val listener = object : ButtonSelections {
            override fun okButton() {
                logout()
            }
            override fun cancelButton() {
                navigateToProfile()
            }
        }
        showGenericErrorAlert(listener, genericError, "")
    }
    private fun navigateToProfile() {
        // Replaces the content of nav_host_fragment and adds the step to the back stack, so Back
        // returns here.
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
            ProfileFragmentView()
        ).addToBackStack(null).commit()
    }

    override fun showSuccessAlert() {
        Timber.tag(TAG).v("Case Created View")
        showProgressBar(false)

        val listener = object : ButtonSelection {
            override fun okButton() {
                navigateToSupportCases()
            }
        }
        // Only the dialog's OK button leads to the support tickets list.
        showSuccessDialog(listener,getString(R.string.success), getString(R.string.case_has_been_submitted))
    }

    override fun clearFields() {
        // Position 0 is the first entry; for the priority spinner the listener maps that position
        // to High.
        spinnerCaseTypes.setSelection(0)
        spinnerPriorityTypes.setSelection(0)
        issueSubject.setText("")
        issueDesc.setText("")
    }

    fun navigateToSupportCases() {
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
            SupportTicketsFragmentView()
        ).addToBackStack(null).commit()
    }

    /**
     * All four checks run before the results are combined, so every invalid field shows its error
     * at once rather than only the first.
     */
    private fun validateFields() : Boolean {

        val isSubjectValid = isValidText(issueSubject,
            issueSubjectError, resources.getString(R.string.field_required_error), resources.getString(R.string.dreamgiver_name_valid_error))

        val isDescValid = isValidText(issueDesc,
            issueDescError, resources.getString(R.string.field_required_error), resources.getString(R.string.dreamgiver_name_valid_error))

        Timber.tag(TAG).v("CASETYPE SELECTED: ${spinnerCaseTypes.selectedItem}")
        Timber.tag(TAG).v("PRIORITY SELECTED: ${spinnerPriorityTypes.selectedItem}")

        // A spinner is valid only when its selected item is neither null nor the hint text;
        // otherwise setSpinnerError marks it and yields false.
        val isCaseTypeValid = if (spinnerCaseTypes.selectedItem != resources.getString(R.string.case_types_hint) && spinnerCaseTypes.selectedItem != null) true else setSpinnerError(spinnerCaseTypes, resources.getString(R.string.field_required_error))
        val isPriorityValid = if (spinnerPriorityTypes.selectedItem != resources.getString(R.string.how_critical_is_the_issue) && spinnerPriorityTypes.selectedItem != null) true else setSpinnerError(spinnerPriorityTypes, resources.getString(R.string.field_required_error))

        return (isSubjectValid && isDescValid && isCaseTypeValid && isPriorityValid)
    }

    /**
     * Returns false after focusing the spinner and colouring the selected TextView. When there is
     * no selected TextView it still returns false, so that spinner fails validation with its error
     * text set.
     */
    private fun setSpinnerError(spinner: MaterialSpinner, error: String): Boolean {
        // The error text and colour are set before the selected view is checked, so even a spinner
        // with no selected view shows them.
        spinner.error = error
        spinner.setErrorColor(context!!.getColor(R.color.input_error_color))
        //Style and request error
        val selectedView = spinner.selectedView
        if (selectedView != null && selectedView is TextView) {
            spinner.requestFocus()
            val selectedTextView = selectedView as TextView
            selectedTextView.setTextColor(context!!.getColor(R.color.input_error_color))
        } else {
            return false
        }

        return false
    }

    @OnClick(R.id.cancel_create_case_button)
    fun hideNewCaseView() {
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
            SupportTicketsFragmentView()
        ).addToBackStack(null).commit()
    }

    private fun setUpUi() {
        populatesPrioritySpinner()
    }

    /**
     * Text made only of whitespace counts as empty, so "   " gets requiredError; valid input
     * clears any earlier error.
     */
    private fun isValidText(
        name: EditText,
        errorLayout: TextInputLayout,
        requiredError: String,
        validError: String
    ): Boolean {
        val input: String = name.text.toString()
        if (input.trim().isEmpty()) {
            errorLayout.error = requiredError
            return false
        } else {
            errorLayout.error = null
            return true
        }
    }

    override fun hideKeyboard() {
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Use the fragment's root view to get the window token.
        var view = this.view
        // Throws if called when the fragment has no view, for example after it has been destroyed.
        view = view!!
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun showLoadingAnimation(show: Boolean) {
        // Every call with true starts a new case-type fetch, not just a visual change.
        if(show) {
            progressBar.visibility = View.VISIBLE
            getSupportCaseTypes()
        } else {
            progressBar.visibility = View.GONE
        }
    }

    override fun showProgressBar(show: Boolean) {
        if (show) {
            callProgressBar.visibility = View.VISIBLE
            // Throws if the fragment is detached; interaction stays disabled until
            // showProgressBar(false) runs.
            disableUIInteraction(activity!!)
        } else {
            callProgressBar.visibility = View.GONE
            enableUIInteraction(activity!!)
        }
    }

    override fun toastMessage(message: String) {
        // Skips the message when the fragment is no longer attached to a context.
        if (context != null) {
            informUser(message)
        }
    }

    companion object {
        /**
         * These strings are the priority values sent in SupportCreateCaseRequest.
         */
        const val high = "High"
        const val low = "Low"
        const val medium = "Medium"
    }
    private var adapter: SFCaseAdapter? = null
}
