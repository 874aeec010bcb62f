/*
 * onCreateView binds the views, prepares the presenter, takes over the toolbar and the back
 * button, and loads the cases. Each load, whether first or from a pull-to-refresh, gets a fresh
 * access token before the presenter asks for the cases. populateRecyclerView, the contract's
 * callback, then rebuilds the list or shows the empty-state text. The swipe layout's own refresh
 * indicator serves as the loading animation. The two card clicks replace this screen with the
 * new-case form or a web screen, and both stay on the back stack.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.SFCaseAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket.CreateSupportTicketFragmentView
import com.calrinex.dreamtrips_lite.fragments.webView.WebViewFragmentView
import com.calrinex.dreamtrips_lite.models.azure.SupportCaseResponse
import com.calrinex.dreamtrips_lite.services.RegistrationIntentService

/**
 * The member's support tickets, with entries to a new case and to live chat with support.
 */
class SupportTicketsFragmentView : BaseFragment(), SupportTicketsContract.View {

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.support_tickets_recyclerView)
    lateinit var mRecyclerView: RecyclerView
    @BindView(com.calrinex.dreamtrips.R.id.swipe_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.cases_view)
    lateinit var casesViewLayout: ConstraintLayout
    @BindView(R.id.recyclerview_drawer)
    lateinit var recyclerViewDrawer: DrawerLayout
    @BindView(R.id.tv_no_cases)
    lateinit var noCasesTextView: TextView

    /**
     * setPresenter can replace this default, and onCreateView sets up whichever presenter is held
     * at that point.
     */
    private var supportTicketsPresenter: SupportTicketsContract.Presenter = SupportTicketsFragmentPresenter(this)

    override fun setPresenter(presenter: SupportTicketsContract.Presenter) {
        supportTicketsPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_support_tickets_view, container, false)
        ButterKnife.bind(this, view)
        supportTicketsPresenter.setUpPresenter(requireContext())
        setToolBar()
        handleOnBackPressedForFragment()
        // A pull runs the same token-then-cases path as the first load.
        swipeRefreshLayout.setOnRefreshListener { getSupportCases() }
        getSupportCases()
        return view
    }

    /**
     * Support calls take a fresh RTP access token, as the create-ticket screen does.
     */
    override fun getSupportCases() {
        showLoadingAnimation(true)
        // On failure the spinner is stopped here and no cases call is made.
        RegistrationIntentService.performRTPRefreshTokens(requireContext()) { isSuccess, accessToken, _ ->
            if (isSuccess) {
                // accessToken!! expects every successful refresh to bring a token and throws if it
                // does not.
                supportTicketsPresenter.getSupportCasesCall(accessToken!!)
            } else {
                showLoadingAnimation(false)
                toastMessage(getString(R.string.session_expired_login_again))
            }
        }
    }

    override fun populateRecyclerView(supportCasesResponse: ArrayList<SupportCaseResponse>?) {
        // A null response is treated as no cases, so the empty-state text shows.
        val cases = supportCasesResponse ?: arrayListOf()
        noCasesTextView.visibility = if (cases.isEmpty()) View.VISIBLE else View.GONE
        // The activity-scoped ProfileFragmentViewModel goes to the adapter; other fragments of
        // this activity get the same instance.
        val viewModel = ViewModelProvider(requireActivity()).get(ProfileFragmentViewModel::class.java)
        // A new layout manager and adapter are set on every load, so a refresh replaces the whole
        // list.
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = SFCaseAdapter(requireContext(), cases, parentFragmentManager, viewModel)
    }

    override fun showLoadingAnimation(show: Boolean) {
        swipeRefreshLayout.isRefreshing = show
    }

    override fun toastMessage(message: String) {
        // The token and case callbacks can arrive after the fragment has left its activity; with
        // no context, the message is dropped.
        if (context != null) {
            informUser(message)
        }
    }

    @OnClick(R.id.new_case_card_view, R.id.new_case_card_layout)
    fun showNewCaseView() {
        navigateTo(CreateSupportTicketFragmentView())
    }

    /**
     * Live chat with support opens in the app's web screen.
     */
    @OnClick(R.id.live_chat_card_view, R.id.live_chat_card_layout)
    fun navigateToChat() {
        // The live-chat link and title are passed as the web screen's "link" and "title"
        // arguments.
        val args = bundleOf("link" to getString(R.string.live_chat_link), "title" to getString(R.string.live_chat))
        navigateTo(WebViewFragmentView().apply { arguments = args })
    }

    /**
     * Replaces the screen in nav_host_fragment and keeps this one on the back stack, so back
     * returns here.
     */
    private fun navigateTo(fragment: BaseFragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Throws if the host activity is not an AppCompatActivity. The up arrow forwards to the
     * activity's back handling, which the callback below takes over.
     */
    private fun setToolBar() {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    private fun handleOnBackPressedForFragment() {
        // Tied to the view's lifecycle, so the callback is removed when this view is destroyed and
        // stops popping the stack for other screens.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    parentFragmentManager.popBackStack()
                }
            })
    }
}
