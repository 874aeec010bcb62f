/*
 * Settings screen fragment. onCreateView inflates the layout, binds the views with ButterKnife,
 * sets the toolbar as the activity's action bar, registers a back handler and fills in the version
 * text. Tapping the notification card swaps in the notification tags screen on the back stack. A
 * presenter is created together with the fragment.
 */
package com.calrinex.dreamtrips_lite.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings.NotificationTagsFragmentView

class SettingsFragmentView : BaseFragment(), SettingsFragmentContract.View {

    private var settingsPresenter: SettingsFragmentContract.Presenter = SettingsFragmentPresenter(this)

    override fun setPresenter(presenter: SettingsFragmentContract.Presenter) {
        settingsPresenter = presenter
    }

    @BindView(R.id.notification_settings_layout)
    lateinit var notificationCard: ConstraintLayout

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.text_versionNumber)
    lateinit var versionNumber: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        val view = inflater.inflate(R.layout.fragment_settings_view, container, false)
        // Binding must come before setToolBar and the version text, because both read lateinit
        // views that stay uninitialised until they are bound.
        ButterKnife.bind(this, view)

        setToolBar()
        handleOnBackPressedForFragment()

        // No separator is inserted, so any space before the number has to be part of the
        // R.string.version text.
        versionNumber.text = getString(R.string.version) + "2.2.0"

        return view
    }

    @OnClick(R.id.notification_settings_layout)
    fun navigateToNotificationTagSettings(){

        // replace swaps out the fragment in nav_host_fragment, and addToBackStack(null) lets a
        // later pop bring this settings screen back.
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.nav_host_fragment, NotificationTagsFragmentView())
            .addToBackStack(null)
            .commit()
    }

    private fun setToolBar() {
        // setSupportActionBar runs first, so supportActionBar refers to this toolbar for the title
        // and button calls that follow.
        if (context != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.menu_settings)
            (activity as AppCompatActivity).supportActionBar!!.setHomeButtonEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayShowCustomEnabled(false)
        }
    }

    private fun handleOnBackPressedForFragment() {
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            // Handle the back button event
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so
        // recreated views do not stack up duplicate handlers.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
