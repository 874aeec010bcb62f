/*
 * Shows the notification tags for the device's stored registration id and saves the user's choice.
 * onCreateView gets an activity-scoped view model, binds the views, gives the presenter its
 * context, reads the registration id and then starts loading the tags. Loading and saving both
 * refresh tokens first, then pass the fresh access token to the presenter. populateRecyclerView
 * gives the adapter the same view model whose selectedNotificationTags the save button sends. If a
 * token refresh fails, hasError opens a dialog whose OK button logs out and whose cancel button
 * opens the profile screen.
 */
package com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.NTAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView
import com.calrinex.dreamtrips_lite.fragments.settings.SettingsFragmentView
import com.calrinex.dreamtrips_lite.models.azure.NotificationTag
import com.calrinex.dreamtrips_lite.services.RegistrationIntentService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import timber.log.Timber

class NotificationTagsFragmentView : BaseFragment(), NotificationTagsContract.View {

    @BindView(R.id.recyclerViewNotificationTags)
    lateinit var mRecyclerView: RecyclerView
    @BindView(com.calrinex.dreamtrips.R.id.swipe_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.save_notification_tags)
    lateinit var saveButton : Button

    private var adapter: NTAdapter? = null
    private var drawer: DrawerLayout? = null
    private val TAG = "FirebaseService Tag"
    /**
     * The presenter is created with this view when the fragment is built. setPresenter can replace
     * it, and onCreateView gives it a context before any request is made.
     */
    private var nTPresenter : NotificationTagsContract.Presenter = NotificationTagsPresenter(this)
    private var registrationId: String? = null
    private lateinit var ntViewModel: NotificationTagsViewModel
    val regService = RegistrationIntentService()

    override fun setPresenter(presenter: NotificationTagsContract.Presenter) {
        nTPresenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is shared with the hosting activity
        val viewModel =
            this@NotificationTagsFragmentView.activity?.let {
                // The view model is scoped to the activity, so it outlives this fragment's view
                // and is the same instance the adapter later receives.
                ViewModelProvider(it).get(NotificationTagsViewModel::class.java)
            }
        if (viewModel != null) {
            ntViewModel = viewModel
        } else {
            // This only happens when the fragment has no activity, and then no view is created.
            throw Exception("Invalid Activity")
        }
        // Inflate the layout for this fragment
        val binding: View =
            inflater.inflate(R.layout.fragment_notification_tags_view, container, false)
        // The cast is non-null, so it throws if the layout has no view with this id.
        drawer = binding.findViewById<View>(R.id.drawer) as DrawerLayout
        // Binding must come before setToolBar and getNotificationTags, because both use lateinit
        // views that binding sets.
        ButterKnife.bind(this, binding)
        nTPresenter.setUpPresenter(context!!)

        setToolBar()
        handleOnBackPressedForFragment()

        registrationId = PreferenceUtils.getInstance(context!!).azureRegistrationId
        // A missing id is turned into an empty string, so the later !! calls cannot fail.
        // getNotificationTags then takes its error branch.
        if(registrationId == null){
            registrationId = ""
        }

        getNotificationTags()

        return binding
    }

    @OnClick(R.id.save_notification_tags)
    fun saveTheChanges() {
        val selectedTagsList = ntViewModel.selectedNotificationTags
        println(selectedTagsList)
        // Each save refreshes the tokens first. Only the access token is used, to authorise the
        // update of the selected tag set; a failed refresh goes to hasError.
        RegistrationIntentService.performRefreshTokens(context!!) { isSuccess, accessToken, refreshToken ->
            if (isSuccess) {
                nTPresenter.updateNotificationTagCall(
                    registrationId!!,
                    accessToken!!,
                    ntViewModel.selectedNotificationTags
                )
            } else {
                hasError()
            }
        }
    }

    private fun getNotificationTags() {
        // Pull-to-refresh is turned off, so the swipe layout only acts as the loading indicator
        // set by showLoadingAnimation.
        swipeRefreshLayout.isEnabled = false
        Timber.tag(TAG).v("Registration Id: " + (registrationId ?: "ID is NULL"))
        if (registrationId!!.isNotEmpty()) {
            showLoadingAnimation(true)
            // The tag request waits for this refresh, so it always carries a freshly issued access
            // token.
            RegistrationIntentService.performRefreshTokens(context!!) { isSuccess, accessToken, refreshToken ->
                if (isSuccess) {
                    nTPresenter.getNotificationTags(
                        registrationId!!,
                        accessToken!!
                    )
                } else {
                    hasError()
                }
            }
        } else {
            // With no registration id, the user sees a toast and the settings screen replaces this
            // one, with the step added to the back stack.
            Toast.makeText(
                context,
                getString(R.string.failed_to_get_notification_tags),
                Toast.LENGTH_LONG
            ).show()
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.nav_host_fragment,
                    SettingsFragmentView(),
                ).addToBackStack(null)
                .commit()
        }
    }

    /**
     * Handle errors..Need to re-authenticate user
     */
    private fun hasError() {
        // The same message is shown twice: once through informUser and once as the dialog text.
        val message = getString(R.string.session_expired_login_again)
        informUser(message)
        showGenericErrorAlert(
            object : ButtonSelections {
                override fun okButton() {
                    // OK ends the session, because the tokens could not be refreshed.
                    logout()
                }

                override fun cancelButton() {
                    navigateToSettings()
                }
            },
            message, ""
        )
    }

    /**
     * Despite its name, this opens ProfileFragmentView in the host container.
     */
    private fun navigateToSettings() {
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.nav_host_fragment,
                ProfileFragmentView(),
            ).addToBackStack(null)
            .commit()
    }

    override fun populateRecyclerView(notificationTagsResponse: ArrayList<NotificationTag>?) {
        // Each call sets a new layout manager and a new adapter, so a repeated response rebuilds
        // the whole list.
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A null response is passed to the adapter as it is.
        adapter = NTAdapter(context!!, notificationTagsResponse, parentFragmentManager, ntViewModel)
        mRecyclerView.adapter = adapter
    }

    private fun setToolBar() {
        // The check skips setup when the fragment is detached. The casts assume the host is an
        // AppCompatActivity.
        if (context != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener { this.activity?.onBackPressed() }
        }
    }

    private fun handleOnBackPressedForFragment() {
        val dispatcher = requireActivity().onBackPressedDispatcher
        dispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    parentFragmentManager.popBackStack()
                }
            })
    }

    override fun showLoadingAnimation(isLoading: Boolean) {
        swipeRefreshLayout.isRefreshing = isLoading
    }

    override fun toastMessage(message: String) {
        // Messages that arrive after the fragment has detached are dropped.
        if (context != null) {
            informUser(message)
        }
    }

    override fun successfulUpdate() {
        Toast.makeText(context, getString(R.string.tags_updated_successfully), Toast.LENGTH_SHORT).show()
        // After a successful update, the settings screen replaces this one and the step goes on
        // the back stack.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.nav_host_fragment,
                SettingsFragmentView(),
            ).addToBackStack(null)
            .commit()
    }
}
