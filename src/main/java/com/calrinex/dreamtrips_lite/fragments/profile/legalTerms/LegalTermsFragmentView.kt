package com.calrinex.dreamtrips_lite.fragments.profile.legalTerms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView

/**
 * [LegalTermsFragmentView] is responsible to have the UI of the legalTerms Section.Here we are using a
 * WebView to load website in the app.
 *
 * This class implements the [LegalTermsFragmentContract.View] interface. The view interface has 2 main
 * responsibilities:
 * - [Base view][BaseView]: This is to have a view object.
 * - Specific view for [LegalTermsFragment].
 * [LegalTermsFragmentPresenter] is used for handling calls from the UI.
 *
 * ### MVP Code Architecture
 * MVP consists of 3 main components namely,
 * - [Model][Model]
 * - [View][View]
 * - [Presenter][Presenter]
 *
 * @see BaseFragment
 */
class LegalTermsFragmentView : BaseFragment(), LegalTermsFragmentContract.View {

    companion object {
        const val TAG = "legalTerms"
    }

    /**
     * Created with this view when the fragment is constructed. setPresenter can replace it.
     */
    private var legalTermsFragmentPresenter: LegalTermsFragmentContract.Presenter =
        LegalTermsFragmentPresenter(this)

    /**
     * Set to the document last opened, before it loads. Stays null until an agreement is tapped.
     */
    private var refreshURL: String? = null

    private var unbinder: Unbinder? = null

    // Links for the terms of service and privacy policy PDFs, opened through the Google PDF viewer.
    private val googlePDFViewer = "https://docs.google.com/viewer?url="
    private val urlPrivacyPolicy =
        "http://assets.legaldocs.example/1/PDF/unitedstates_us/app/privacypolicy_us.pdf"
    private val urlTermsOfService =
        "http://assets.legaldocs.example/1/PDF/unitedstates_us/app/termsofuse_us.pdf"

    /**
     * Initialisation of UI components
     */
    @BindView(R.id.swipe_web_view_container_legal_terms)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.web_view_legal_terms)
    lateinit var agreementWebView: WebView

    @BindView(R.id.agreements_view)
    lateinit var agreementsView: ConstraintLayout

    @BindView(R.id.agreements_layout)
    lateinit var agreementsButtonLayout: ConstraintLayout

    @BindView(R.id.toolbar_legal_terms)
    lateinit var toolbar: Toolbar

    @BindView(R.id.bt_close_legal_terms)
    lateinit var closeWebViewBtn: Button

    @BindView(R.id.agreement1)
    lateinit var agreement1: CardView

    @BindView(R.id.agreement2)
    lateinit var agreement2: CardView

    /**
     * [setPresenter] sets the presenter used by this view class.
     *
     * @param presenter [LegalTermsFragmentContract.Presenter] represents the presenter for this view class.
     */
    override fun setPresenter(presenter: LegalTermsFragmentContract.Presenter) {
        legalTermsFragmentPresenter = presenter
    }

    /**
     * [onCreateView] is a view lifecycle method to inflate the layout and bind the UI components.
     *
     * @param inflater [LayoutInflater] layout inflater object to inflate view.
     * @param container [ViewGroup] parent view.
     * @param savedInstanceState [Bundle] state variable to restore fragment when re-instantiated after destruction.
     *
     * @return [View] inflated View.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_legal_terms_view, container, false)
        // Must come before the setup calls below, which touch the bound lateinit views and would
        // throw if unbound.
        unbinder = ButterKnife.bind(this, view)
        setToolBar()
        handleOnBackPressedForFragment()
        handleSwipeRefreshLogic()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        unbinder = null
    }

    @OnClick(R.id.agreement1)
    fun showPrivacyPolicy() {
        // The container is shown first, then the URL is recorded, then the page loads.
        showWebView(true)
        refreshURL = urlPrivacyPolicy
        loadWebsite(urlPrivacyPolicy)
    }

    @OnClick(R.id.agreement2)
    fun showTermsOfService() {
        showWebView(true)
        refreshURL = urlTermsOfService
        loadWebsite(urlTermsOfService)
    }

    @OnClick(R.id.bt_close_legal_terms)
    fun closeWebView() {
        showWebView(false)
    }

    /**
     * This function is called to show or hide the WebView
     * @param isView is a boolean which is used to show or hide the WebView.
     */
    private fun showWebView(isView: Boolean) {
        if (isView) {
            agreementsButtonLayout.visibility = View.GONE
            agreementsView.visibility = View.VISIBLE
        } else if (!isView) {
            agreementsButtonLayout.visibility = View.VISIBLE
            agreementsView.visibility = View.GONE
            // Blanking the page keeps the previous document from showing briefly when the other
            // agreement is opened.
            agreementWebView.loadUrl("about:blank");

        }
    }


    // Replaces this screen with the profile screen.
    private fun navigateToProfile() {
        // Adding to the back stack means back from the profile screen restores this screen.
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, ProfileFragmentView())
            .addToBackStack(null).commit()

    }

    /**
     * [handleSwipeRefreshLogic] function is used to handle the swipe refresh listener which is present
     * in the webView.
     */
    private fun handleSwipeRefreshLogic() {
        // A pull only stops the spinner. The page is not reloaded.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * [loadWebsite] function is used to load website in the webView
     * @param url is a string which is the URL of the website
     */
    private fun loadWebsite(url: String) {
        // The PDF is displayed by the viewer web page, not rendered by the WebView itself, and
        // JavaScript is switched on for that page.
        agreementWebView.settings.javaScriptEnabled = true
        agreementWebView.loadUrl("$googlePDFViewer$url")
    }

    /**
     * [setToolBar] function is used to show toolbar instead of default action bar
     */
    private fun setToolBar() {
        // The toolbar is set only while the fragment is attached. The cast throws if the host
        // activity is not an AppCompatActivity.
        context?.let {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // The up arrow goes through onBackPressed, so it reaches the callback below and also
            // opens the profile screen.
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * [handleOnBackPressedForFragment] function is used to handle the on back pressed call
     * in the activity.
     */
    override fun handleOnBackPressedForFragment() {
        // Back always replaces this screen with the profile screen, even while a document is open.
        // It does not just close the web view. The callback is bound to this fragment's view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToProfile()
                }
            }
        )
    }

}
