/*
 * Hosts the main navigation screen. On creation it binds views, wires up the presenter and view
 * model, and reads the stored session from preferences. It then sends the user to a starting
 * destination and fills bmb with buttons chosen by guest status, sponsor id and stored permission
 * names. A destination listener maps each nav destination id through iconMap to the drawable shown
 * on mainButton, and fragment lifecycle callbacks hide or show bmb for each resumed fragment.
 * Non-guest sessions also start push registration when Play Services are available, and act on a
 * notification action carried in the launching intent.
 */
package com.calrinex.dreamtrips_lite.activities.mainDreamtrips

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.naviwidget.BoomMenuButton
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseActivity
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.FabControllerFragment
import com.calrinex.dreamtrips_lite.models.azure.NotificationAction
import com.calrinex.dreamtrips_lite.models.launchActivity.user.Permission
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserTypes
import com.calrinex.dreamtrips_lite.services.RegistrationIntentService
import com.calrinex.dreamtrips_lite.utils.LangHelper
import com.calrinex.dreamtrips_lite.utils.LogoutUtils
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ui.NavWidgetBuilder
import com.calrinex.dreamtrips_lite.utils.ui.addButton
import timber.log.Timber

/**
 * Implements the view side of MainDreamtripsActivityContract: the presenter is told about this
 * activity, and session values come back through setSessionInfo.
 */
class MainDreamtripsActivityView : BaseActivity(), MainDreamtripsActivityContract.View {
    @BindView(R.id.main_nav_button) lateinit var mainButton: ImageView

    @BindView(R.id.bmb)
    lateinit var bmb: BoomMenuButton

    private var permissionsList: List<Permission>? = null

    lateinit var rootView: ViewGroup
    private lateinit var navController: NavController

    /**
     * Tracks whether the activity is between start and stop. It is set true in onStart and
     * onResume, and false in onPause and onStop.
     */
    var setVisible: Boolean = false

    /**
     * Maps nav destination ids to the drawable for mainButton. It is filled in showNavWidget only
     * for destinations whose buttons were added, so a destination not in the map falls back to
     * nw_dt.
     */
    private val iconMap = mutableMapOf<Int, Int>()

    /**
     * Built eagerly with this activity; setPresenter can replace it later.
     */
    private var mainDreamtripsActivityPresenter: MainDreamtripsActivityContract.Presenter =
        MainDreamtripsActivityPresenter(this)

    /**
     * Read once in onCreate from the isChatLogging preference; it decides both the start
     * destination in checkPermissions and the button set in showNavWidget.
     */
    private var isGuestOrHost: Boolean = false

    var viewModel: MainDreamtripsActivityViewModel? = null

    private var isDreamGiverAllowed: Boolean = false

    /**
     * Set only through setSessionInfo. In checkPermissions, a non-null value sends a user without
     * DreamTrips access to nav_dreamgiver, and null opens a browser instead.
     */
    private var wVMember: String? = null

    var mainActivity: MainDreamtripsActivityView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LangHelper.initLocale(this)
        setContentView(R.layout.app_bar_main_dreamtrips)

        ButterKnife.bind(this)
        // The presenter is set up before grabSessionInfoFromSharedPref runs below, which depends
        // on it.
        mainDreamtripsActivityPresenter.setUpPresenter(this)

        viewModel = ViewModelProvider(this).get(MainDreamtripsActivityViewModel::class.java)

        navController = this.findNavController(R.id.nav_host_fragment)
        // Takes the first child of the content frame, which is the root of the layout set above,
        // so this must run after setContentView.
        rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup

        // For guests the block below is skipped: no session info, no push registration, and
        // permissionsList stays null, so every permissionsContains check is false.
        isGuestOrHost = PreferenceUtils.getInstance(applicationContext).isChatLogging()
        if (!isGuestOrHost) {
            // Session info is fetched before checkPermissions so that wVMember is already set when
            // it is read there.
            mainDreamtripsActivityPresenter.grabSessionInfoFromSharedPref(this)
            registerWithNotificationHubs()
            // Loaded before showNavWidget, which builds its permission-gated buttons from this
            // list.
            permissionsList = PreferenceUtils.getInstance(this).getPermissions
            // Runs before checkPermissions, so a notification deep link is applied first and
            // checkPermissions may navigate again afterwards.
            checkPushNotification()
        }
        checkPermissions(navController)
        showNavWidget(applicationContext)

        // For example, arriving at nav_feeds shows nw_ysbh on mainButton, while nav_chat_rooms has
        // no entry and shows nw_dt.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val id = iconMap[destination.id]
            adjustBMB(id ?: R.drawable.nw_dt)
        }

        // Passing true registers the callbacks recursively, so fragments nested inside the
        // NavHostFragment also report their resume here.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                // The host fragment itself is skipped so that only content fragments set bmb
                // visibility.
                if (f is NavHostFragment)
                    return
                // A fragment that is not a FabControllerFragment, or whose isFabHidden is false,
                // makes bmb visible.
                bmb.visibility =
                    if ((f as? FabControllerFragment)?.isFabHidden() == true) View.GONE else View.VISIBLE
            }
        }, true)
    }

    /**
     * Guests go to chat rooms. A user with an empty sponsor id whose DreamTrips flag is false goes
     * to nav_dreamgiver or a browser page. Everyone else stays on the graph's start destination.
     * Any exception in this block, such as a null hit by one of the !! reads, ends in logout.
     */
    private fun checkPermissions(navController: NavController) {

        try {
            if (isGuestOrHost) {
                Timber.tag(TAG).v("Guest Login")
                navController.navigate(R.id.nav_chat_rooms)

            } else if (PreferenceUtils.getInstance(this@MainDreamtripsActivityView)
                    .getSponsorId.isNullOrEmpty()
            ) {

                Timber.tag(TAG).v(
                    "subscriberLevel: ${
                        PreferenceUtils.getInstance(this@MainDreamtripsActivityView)
                            .getUserObj!!.subscriptionLevel
                    } \n" +
                            "                        isDTAllowed: ${
                                PreferenceUtils.getInstance(this@MainDreamtripsActivityView).getIsDreamTripsAllowed
                            }\n" +
                            "                        isDGAllowed: ${
                                PreferenceUtils.getInstance(this@MainDreamtripsActivityView).getIsDreamGiverAllowed
                            }"
                )

                if (PreferenceUtils.getInstance(this@MainDreamtripsActivityView).getIsDreamTripsAllowed!!.not()) {
                    if (wVMember != null)
                        navController.navigate(R.id.nav_dreamgiver)

                    else {
                        // Opens an external page with the activity as context; the activity itself
                        // stays open behind it.
                        NetworkUtils().openInBrowser("https://www.dreamgiver.com", this)
                    }

                }
            }
        } catch (ex: Exception) {
            logout()
        }
    }

    override fun setPresenter(presenter: MainDreamtripsActivityContract.Presenter) {
        mainDreamtripsActivityPresenter = presenter
    }

    /**
     * Asks for confirmation first; only the OK button calls logout, and cancel leaves everything
     * unchanged.
     */
    override fun handleLogout() {
        showWarningAlert(
            object : BaseFragment.ButtonSelections {
                override fun okButton() {
                    logout()
                }

                override fun cancelButton() {
                }
            },
            resources.getString(R.string.menu_logout),
            resources.getString(R.string.are_you_sure)
        )
    }


    /**
     * With a stored id token the session is ended through the identity server; without one the
     * activity is finished and login is launched directly.
     */
    fun logout() {
        if (mainDreamtripsActivityPresenter.idTokenFromSharedPrefIsPresent(this)) {
            LogoutUtils.getInstance().logoutOfIdServer(this)
        } else {
            LogoutUtils.getInstance().finishActivityAndLaunchLogin(this)
        }
    }

    /**
     * Stores the values that checkPermissions reads later, so this must arrive before that call.
     */
    override fun setSessionInfo(wVMember: String?, isDreamGiverAllowed: Boolean) {
        this.wVMember = wVMember
        this.isDreamGiverAllowed = isDreamGiverAllowed
    }

    /**
     * Sets the centre icon first and then calls reboom on bmb.
     */
    private fun adjustBMB(drawable: Int) {
        mainButton.setImageResource(drawable)
        bmb.reboom()
    }

    /**
     * Guests get only a logout button. Members always get DreamTrips. Those with an empty sponsor
     * id then get permission-gated items plus profile, and those with a sponsor id get dreamgiver
     * and logout. Exactly one of the two sponsor branches runs, since their conditions are
     * opposite.
     */
    private fun showNavWidget(applicationContext: Context) {
        if (isGuestOrHost) {
            bmb.addButton(R.string.m_logout, R.drawable.nw_logout, false) { _, _ ->
                handleLogout()
            }
        } else {
            iconMap[R.id.nav_dreamtrips] = R.drawable.nw_dt
            bmb.addButton(R.string.m_dreamtrips, R.drawable.nw_dt, true) { _, _ ->
                navController.navigate(R.id.nav_dreamtrips)
            }

            if (PreferenceUtils.getInstance(this@MainDreamtripsActivityView)
                    .getSponsorId.isNullOrEmpty()
            ) {

                // Matching is a case-insensitive substring test, so a permission named
                // "TripImagesView" would also enable this button.
                if (permissionsContains("tripImages")) {

                    iconMap[R.id.nav_feeds] = R.drawable.nw_ysbh
                    // The feed destination is reached only after the user accepts the consent
                    // dialog; deny does nothing.
                    bmb.addButton(R.string.m_ysbh, R.drawable.nw_ysbh, false) { _, _ ->
                        showWarningAlert(
                            object : BaseFragment.ButtonSelections {
                                override fun okButton() {
                                    navController.navigate(R.id.nav_feeds)
                                }

                                override fun cancelButton() {

                                }
                            },
                            getString(R.string.ysbh_title),
                            getString(R.string.ysbh_message),
                            getString(R.string.ysbh_accept),
                            getString(R.string.ysbh_deny)
                        )
                    }
                }

                if (permissionsContains("bookTravel")) {
                    bmb.addButton(R.string.m_hotels, R.drawable.nw_hotels, false) { _, _ ->
                        NetworkUtils().openHotels(applicationContext)
                    }
                    bmb.addButton(R.string.m_flights, R.drawable.nw_flights, false) { _, _ ->
                        NetworkUtils().openFlights(applicationContext)
                    }
                    bmb.addButton(R.string.m_cars, R.drawable.nw_rentals, false) { _, _ ->
                        NetworkUtils().openRentals(applicationContext)
                    }
                    bmb.addButton(R.string.m_cruises, R.drawable.nw_cruises, false) { _, _ ->
                        NetworkUtils().openCruises(applicationContext)
                    }
                    bmb.addButton(R.string.m_activities, R.drawable.nw_activities, false) { _, _ ->
                        NetworkUtils().openActivities(applicationContext)
                    }
                }

                val getSubscriptionLevel =
                    PreferenceUtils.getInstance(this).getSubscriptionLevel
                // A null subscription level counts as not silver. Otherwise any level containing
                // the SILVER name, in any case, counts.
                val isSilverMember = getSubscriptionLevel?.contains(UserTypes.SILVER.toString(), true) ?: false

                // Rewards need the permission and must not be both country-restricted and silver.
                // For example, a restricted country with a silver member hides the button, while a
                // restricted country with any other level shows it.
                if (permissionsContains("rewards") && (!LangHelper.isCountryRestricted(this) || !isSilverMember)) {
                    bmb.addButton(R.string.dt_rewards, R.drawable.nw_rewards, false) { _, _ ->
                        NetworkUtils().openRewards(applicationContext)
                    }
                }

                iconMap[R.id.nav_profile] = R.drawable.nw_membership

                bmb.addButton(R.string.m_profile, R.drawable.nw_membership, false) { _, _ ->
                    navController.navigate(R.id.nav_profile)
                }
                if (permissionsContains("discover")) {
                    iconMap[R.id.nav_dtl] = R.drawable.nw_dtls
                    // This button does not navigate directly: getLocationPermissions first checks
                    // GPS and the location permission.
                    bmb.addButton(R.string.m_locals, R.drawable.nw_dtls, false) { _, _ ->
                        getLocationPermissions()
                    }
                }

            }

            // Members with a sponsor id get their logout button only here; the empty-sponsor
            // branch above adds none.
            if (!PreferenceUtils.getInstance(this@MainDreamtripsActivityView)
                    .getSponsorId.isNullOrEmpty()
            ) {
                bmb.addButton(R.string.m_dreamgiver, R.drawable.nw_dreamgiver, false) { _, _ ->
                    NetworkUtils().openInBrowser("https://www.dreamgiver.com", applicationContext)
                }

                bmb.addButton(R.string.m_logout, R.drawable.nw_logout, false) { _, _ ->
                    handleLogout()
                }
            }
        }
        // Runs for guests and members alike, after all buttons have been added to bmb.
        NavWidgetBuilder.setBMB(bmb)
        NavWidgetBuilder.navWidgetListener(bmb, applicationContext, rootView)
    }

    /**
     * Returns false when permissionsList is null or no stored name contains the given text,
     * ignoring case.
     */
    private fun permissionsContains(permission: String): Boolean {
        return permissionsList?.any {
            it.name!!.contains(permission, true)
        } ?: false
    }

    /**
     * There are three outcomes. GPS off shows a dialog that opens location settings. A missing
     * fine-location grant triggers a request answered in onRequestPermissionsResult. Otherwise it
     * navigates to nav_dtl. Any exception shows an info dialog instead.
     */
    private fun getLocationPermissions() {
        val manager =
            application.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showWarningAlert(
                    object : BaseFragment.ButtonSelections {
                        override fun okButton() {
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }

                        override fun cancelButton() {
                        }
                    },
                    getString(R.string.enable_gps_message),
                    ""
                )
            } else {
                if (ActivityCompat.checkSelfPermission(
                        application.applicationContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request code 1004 must match the case in onRequestPermissionsResult, which
                    // repeats the navigation once access is granted.
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        1004
                    )

                } else {
                    navController.navigate(R.id.nav_dtl)
                }
            }
        } catch (ex: Exception) {
            showInfoDialog(
                object : BaseFragment.ButtonSelection {
                    override fun okButton() {

                    }

                },
                getString(R.string.location_permission_tittle),
                ""
            )
            ex.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1004 -> {
                // Navigates when nothing was denied. An empty grantResults array does not
                // navigate.
                if (grantResults.isNotEmpty() && grantResults.any { it == PackageManager.PERMISSION_DENIED }.not()) {
                    navController.navigate(R.id.nav_dtl)
                }
            }
        }

    }

    private fun registerWithNotificationHubs() {
        // Registration is skipped whenever checkPlayServices returns false, including when it has
        // already shown an error dialog.
        if (checkPlayServices()) {
            // Start the service that registers this device for push notifications.
            val intent = Intent(this, RegistrationIntentService::class.java)
            startService(intent)
        }
    }

    companion object {
        /**
         * Null arguments add no extra. The action is stored as a Serializable under EXTRA_PN_TYPE,
         * which checkPushNotification reads back with getSerializableExtra.
         */
        fun newIntent(
            context: Context,
            action: NotificationAction? = null,
            tripID: String? = null,
            link: String? = null
        ): Intent {
            return Intent(context, MainDreamtripsActivityView::class.java).apply {
                action?.let { putExtra(EXTRA_PN_TYPE, it) }
                tripID?.let { putExtra(EXTRA_TRIP_UID, it) }
                link?.let { putExtra(EXTRA_LINK, it) }
            }
        }

        private const val EXTRA_PN_TYPE: String = "FromNotification"
        private const val EXTRA_TRIP_UID = "tripID"
        const val EXTRA_LINK = "link"
        const val TITLE = "title"
        private const val TAG = "MainActivity"
    }

    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the platform dialog and returns
     * false. Any other error shows a toast, finishes the activity and still returns false.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST)?.show()
            } else {
                Timber.tag("FirebaseService").i("This device is not supported by Google Play Services.")
                toastNotify("This device is not supported by Google Play Services.")
                finish()
            }
            return false
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        setVisible = true
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a logout that began elsewhere sends the user to login once
        // this screen comes back.
        if (mainDreamtripsActivityPresenter.isLoggingOut(this)) {
            LogoutUtils.getInstance().finishActivityAndLaunchLogin(this)
        }
        setVisible = true
    }

    override fun onPause() {
        super.onPause()
        setVisible = false
    }

    override fun onStop() {
        super.onStop()
        setVisible = false
    }

    private fun toastNotify(notificationMessage: String) {
        // Posts through runOnUiThread so the toast can be requested from any thread.
        runOnUiThread { Toast.makeText(this, notificationMessage, Toast.LENGTH_LONG).show() }
    }

    /**
     * Reads the action from the launching intent; a null action does nothing. A trip deep link
     * passes the trip id on in a bundle to nav_dreamtrips. An external link opens the link extra
     * in a browser. Any action without a branch is ignored.
     */
    private fun checkPushNotification() {
        val action =
            intent.getSerializableExtra(EXTRA_PN_TYPE) as NotificationAction?

        action?.let {
            when (it) {
                NotificationAction.DeepLinkTrip -> {
                    Timber.tag("FirebaseService")
                        .v("DeepLinkToTrip: UID: ${intent.getStringExtra(EXTRA_TRIP_UID)}")
                    val bundle = Bundle().apply {
                        putString(EXTRA_TRIP_UID, intent.getStringExtra(EXTRA_TRIP_UID))
                    }
                    navController.navigate(R.id.nav_dreamtrips, bundle)
                }
                NotificationAction.DeepLinkProfile -> {
                    navController.navigate(R.id.nav_profile)
                }
                NotificationAction.ExternalLink -> {
                    intent.getStringExtra(EXTRA_LINK).let {
                        NetworkUtils().openInBrowser(it, this@MainDreamtripsActivityView)
                    }
                }
                NotificationAction.PaymentDeclined -> {
                    // Only users with an empty sponsor id reach profile with paymentDeclined set
                    // to true. Others get a message over rootView instead.
                    if (PreferenceUtils.getInstance(this).getSponsorId.isNullOrEmpty()) {
                        val bundle = Bundle().apply {
                            putBoolean("paymentDeclined", true)
                        }
                        navController.navigate(R.id.nav_profile, bundle)
                    } else {
                        informUser("No user found", rootView)
                    }
                }
                else -> {}
            }
        }
    }

}
