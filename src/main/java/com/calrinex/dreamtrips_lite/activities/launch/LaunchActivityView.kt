/*
 * Runs the launch screen, which has two ways in: a guest login through a bottom sheet, using a
 * sponsor ID or a chat user ID, and an OAuth authorization-code login through AppAuth. The
 * activity is the view side of LaunchActivityContract. It collects input, shows progress and hands
 * IDs or token results to the presenter, and the presenter answers through View methods such as
 * openMain, handleError or showInvalidSponsorIdPopup. Each AppAuth flow starts an activity for
 * result under RC_AUTH or WV_AUTH. onActivityResult then exchanges the returned code for tokens
 * and passes the updated AuthState to the presenter. showProgress blocks UI interaction until
 * hideProgress, which informationToUser, informationToUserMemberLogin, justInform, handleError and
 * handleGuestLogin each call first.
 */
package com.calrinex.dreamtrips_lite.activities.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import com.auth0.android.jwt.JWT
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.adapters.TabsLoginAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseActivity
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.utils.ImageLoader
import com.calrinex.dreamtrips_lite.utils.LangHelper
import com.calrinex.dreamtrips_lite.utils.LogoutUtils
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.ButtonClosure
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.CustomDialog

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

import timber.log.Timber

class LaunchActivityView : BaseActivity(), LaunchActivityContract.View {

    @BindView(R.id.sponsor_progressbar)
    lateinit var progressBar : ProgressBar

    @BindView(R.id.submitId)
    lateinit var submitButton: Button

    @BindView(R.id.launcher_layout)
    lateinit var launcherLayout: ImageView

    @BindView(R.id.iv_title)
    lateinit var titleImage: ImageView

    /**
     * The button ID suggests the member flow, but a click starts startAppAuthLogin (the RC_AUTH
     * flow), and a long click logs out of the ID server.
     */
    @BindView(R.id.wvMemberLogin)
    lateinit var wvMemberLogin: Button

    /**
     * A fresh dialog is assigned on every startGuestLogin call. The login button dismisses it
     * before validation starts, and dismissing resets the submit button's look.
     */
    private lateinit var loginDialog : BottomSheetDialog

    /**
     * Built with this during field initialization, before onCreate runs. setPresenter can later
     * replace it, and every presenter call below goes through this field.
     */
    private var launchActivityPresenter: LaunchActivityContract.Presenter = LaunchActivityPresenter(this)

    /**
     * Display names in spinner order. The index lookup in setLanguage relies on this same order
     * matching its code array (en, zh, es).
     */
    private val languages = arrayOf("English","Chinese","Spanish")

    private var typedId: String? = null

    /**
     * Obtained in onCreate from a ViewModelProvider scoped to this activity, so it stays null
     * until then.
     */
    var viewModel: LaunchActivityViewModel? = null

    private var isSponsorLogging = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        LangHelper.initLocale(activity)
        setContentView(R.layout.activity_launch_view)
        // Binding must come before setupImages and any use of the @BindView fields, because
        // reading an unbound lateinit field throws.
        ButterKnife.bind(activity)
        setupImages()
        launchActivityPresenter.setUpPresenter(this)
        // Passes both the activity and its base context. This happens before
        // handleInitialNavigation, so the presenter has its view and contexts before it decides
        // anything.
        launchActivityPresenter.setContexts(this, this.baseContext)
        viewModel = ViewModelProvider(this).get(LaunchActivityViewModel::class.java)
        // Keeps the soft keyboard hidden when the screen first appears, even if a field would take
        // focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Runs last, after views, presenter and view model are set up, because the presenter may
        // call straight back into bound views or open another activity.
        launchActivityPresenter.handleInitialNavigation(activity)

    }

    private fun setupImages() {
        // Both images load through ImageLoader with the application context rather than the
        // activity.
        ImageLoader.loadDrawable(applicationContext, R.drawable.background_login, launcherLayout)
        ImageLoader.loadDrawable(applicationContext, R.drawable.dream_trips_logo, titleImage)
    }

//======================================================================================================================================================
//======================================================================================================================================================
//                        GUEST Login
//======================================================================================================================================================
//======================================================================================================================================================

    override fun setPresenter(presenter: LaunchActivityContract.Presenter) {
        this.launchActivityPresenter = presenter
    }

    @OnClick(R.id.submitId)
    fun submitClicked(){
        // Draws the button in its pressed colors. The guest dialog's dismiss listener at 222
        // switches it back.
        changeButtonView(true, submitButton)
        startGuestLogin()
    }

    @OnClick(R.id.wvMemberLogin)
    fun memberLoginClicked(){
        // The pressed look stays until onActivityResult resets it when the auth flow returns.
        changeButtonView(true, wvMemberLogin)
        startAppAuthLogin()
    }

    @OnLongClick(R.id.wvMemberLogin)
    fun memberLogout(){
        changeButtonView(true, wvMemberLogin)
        // The ID-server logout runs first, and then LogoutUtils finishes this activity and
        // relaunches login.
        LogoutUtils.getInstance().logoutOfIdServer(this)
        LogoutUtils.getInstance().finishActivityAndLaunchLogin(this)
    }

    private fun startGuestLogin() {
        // A new bottom sheet is built on each call. Its tabs, from TabsLoginAdapter, decide which
        // login path the single button takes.
        loginDialog = BottomSheetDialog(this, R.style.DialogSlideAnim)
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loginDialog.setContentView(R.layout.guest_login_fragment)
        val window: Window = loginDialog.window!!
        // Stretches the sheet to full width and height with bottom gravity, so it fills the screen
        // from the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.BOTTOM)
        val tabLayout: TabLayout = window.findViewById(R.id.tab_layout_gl)
        val viewPager: ViewPager = window.findViewById(R.id.view_pager_gl)
        val adapter = TabsLoginAdapter(viewPager)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)

        // Holds the title of the selected tab. It starts at page 0 and is compared with the
        // sponsor and chat_rooms strings on each click; a title matching neither makes the button
        // do nothing.
        var login = adapter.getPageTitle(0).toString()
        var sponsorId: String? = null
        var chatUserId: String? = null

        val languageSpinner: Spinner = window.findViewById(R.id.language_spinner)
        val language: TextView = window.findViewById(R.id.pick_your_language)
        val button: Button = window.findViewById(R.id.btn_login_guest)
        // Both ID fields are looked up in the adapter's own page views, not in the dialog window,
        // because the adapter holds those pages.
        val sponsorID: EditText = adapter.sponsorView.findViewById(R.id.sponsor_id)
        val chatID: EditText = adapter.chatView.findViewById(R.id.chat_user_id)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Both ID fields are emptied whenever the pager reports scrolling, so a tab switch
                // starts with blank fields.
                sponsorID.text.clear()
                chatID.text.clear()
            }
            override fun onPageSelected(position: Int) {
                // Updating the title here is what redirects the button to the other login path.
                login = adapter.getPageTitle(position).toString()
                hideKeyboard(this@LaunchActivityView, button)
            }
        })

        // This constant is passed as the first argument of validateChatLogin on every chat login.
        val wvToken = "na"

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                hideKeyboard(this@LaunchActivityView, button)
                if (login == getString(R.string.sponsor)){
//                SPONSOR_ID
                    sponsorId = sponsorID.text.trim().toString()
                    Timber.tag("ChatLogging").v("id: ${sponsorId}")
                    if (sponsorId.isNullOrBlank()){
                        Timber.tag("ChatLogging").v(" BLank")
                        Toast.makeText(
                            this@LaunchActivityView,
                            Html.fromHtml("<font color='#AD0E0E'><b>${getString(R.string.enter_your_sponsorID_to_get_started)}</b></font>"),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The dialog is dismissed before progress shows, which also fires the
                        // dismiss listener and resets the submit button. The presenter reports the
                        // outcome through View methods such as showInvalidSponsorIdPopup,
                        // handleGuestLogin or openMain.
                        loginDialog.dismiss()
                        showProgress()
                        // The non-blank branch ensures sponsorId is non-null at the !!.
                        launchActivityPresenter.validateSponsorId(sponsorId!!, this@LaunchActivityView)
                    }
                } else {
//                CHAT_IN
                    if (login == getString(R.string.chat_rooms)) {
                        chatUserId = chatID.text.trim().toString()
                        if (chatUserId.isNullOrBlank()){
                            Toast.makeText(
                                this@LaunchActivityView,
                                Html.fromHtml("<font color='#AD0E0E'><b>${getString(R.string.chat_id_error_message)}</b></font>"),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            loginDialog.dismiss()
                            showProgress()
                            // The value validateChatLogin returns is added to the disposables
                            // collection inherited from BaseActivity.
                            disposables.add(launchActivityPresenter.validateChatLogin(wvToken, chatUserId!!, this@LaunchActivityView))
                        }
                    }
                }
            }
        })
        // The spinner is wired before show(), so its initial selection callback fires as the
        // dialog appears.
        setLanguage(window, this, languageSpinner)
        // Fires whether the sheet closes through a login or through the user swiping it away, so
        // the submit button always returns to its normal look.
        loginDialog.setOnDismissListener { changeButtonView(false, submitButton) }
        loginDialog.show()
    }

    fun hideKeyboard(activity: Activity) {
        hideKeyboard(activity,View(activity))
    }

    /**
     * Hides the keyboard for whichever window the given view belongs to, through the system
     * InputMethodManager.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * true gives the red border with magenta text used while a login is in progress; false
     * restores the transparent border with white text.
     */
    private fun changeButtonView(clicked: Boolean, view: Button){
        when(clicked){
            false -> {
                view.background = this.getDrawable(R.drawable.border_button_trasnparent)
                view.setTextColor(this.getColor(R.color.white))
            }
            else -> {
                view.background = this.getDrawable(R.drawable.border_button_trasnparent_red)
                view.setTextColor(this.getColor(R.color.magenta))
            }
        }
    }

    private fun setLanguage(window: Window, context: Context, languageSpinner: Spinner){
        languageSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, languages)
        // Starts on the saved language (in the order of languages), or on English when none is saved.
        languageSpinner.setSelection(maxOf(0, arrayOf("en", "zh", "es").indexOf(PreferenceUtils.getInstance(context).getUserLanguageCode)))
        languageSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            // Maps the display name to a language code, e.g. "Spanish" becomes "es". The code is
            // saved and the locale applied at once. Android also reports the initial selection, so
            // this runs when the dialog first shows, with the saved language kept.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Stays null only for a name missing from the when. The three entries of languages
                // each map to a code.
                var language: String? = null
                when(parent.getItemAtPosition(position).toString()) {
                    "English" -> language = "en"
                    "Spanish" -> language = "es"
                    "Chinese" -> language = "zh"
                }
                PreferenceUtils.getInstance(context).saveUserLanguageCode(language)
                // The locale is re-applied right after saving, so the newly picked language takes
                // effect without waiting for a restart.
                LangHelper.initLocale(this@LaunchActivityView)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                // Falls back to English when the spinner reports no selection.
                PreferenceUtils.getInstance(context).saveUserLanguageCode("en")
            }
        }
    }

    override fun showProgress() {
        // Interaction is disabled along with the spinner, so every showProgress needs a matching
        // hideProgress. The error callbacks and justInform call hideProgress before informing the
        // user.
        disableUIInteraction()
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        enableUIInteraction()
        progressBar.visibility = View.GONE
    }

    /**
     * No-internet case: the message is shown on the content view, and then an alert offers OK,
     * which does nothing, or cancel, which finishes the activity.
     */
    override fun informationToUser() {
        hideProgress()
        informUser(resources.getString(R.string.error_no_internet), findViewById(android.R.id.content))
        showInternetAlert(object : BaseActivity.ButtonSelections {
            override fun okButton() {
            }

            override fun cancelButton() {
                this@LaunchActivityView.finish()
            }
        })
    }

    override fun informationToUserMemberLogin(userId: String?, sharedServicesToken: String?) {
        hideProgress()
        informUser(resources.getString(R.string.something_went_wrong), findViewById(android.R.id.content))
        showGenericErrorAlert(object : BaseActivity.ButtonSelections {
            override fun okButton() {
                // OK retries the session-info request with the same userId and shared-services
                // token this callback received.
                launchActivityPresenter.makeGetUserSessionInfoCall(userId, sharedServicesToken, this@LaunchActivityView)
            }

            override fun cancelButton() {
                // Cancel only logs out of the ID server and leaves this screen open.
                LogoutUtils.getInstance().logoutOfIdServer(this@LaunchActivityView)
            }
        })
    }

    override fun reLogin() {
        // Restarts the same RC_AUTH AppAuth flow the member button uses.
        startAppAuthLogin()
    }

    override fun onResume() {
        super.onResume()
        // A stored logging-out flag of true makes LogoutUtils finish this activity and relaunch
        // login each time the screen resumes; false leaves it as is.
        when(PreferenceUtils.getInstance(this).getGetIsLoggingOut()!!){
            true -> {LogoutUtils.getInstance().finishActivityAndLaunchLogin(this) }
            false -> {}
        }
    }

    override fun openMain(activity: Activity) {
        // The activity passed in is finished after starting the main screen, so going back does
        // not return to it.
        activity.startActivity(Intent(activity, MainDreamtripsActivityView::class.java))
        activity.finish()
    }

    override fun justInform(string: String) {
        hideProgress()
        informUser(string, findViewById(android.R.id.content))
    }

//=========================================================================================
//                    App Auth LOGIN
//=========================================================================================


    private fun startAppAuthLogin() {
        val authEndPoint = ServerSetting.url("https://id.login-service.example/connect/authorize")
        val tokenEndPoint = ServerSetting.url("https://id.login-service.example/connect/token")
        val serviceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(authEndPoint), // authorization endpoint
            Uri.parse(tokenEndPoint) // token endpoint
        )
        val mAuthService = AuthorizationService(applicationContext, ServerSetting.appAuthConfiguration())
        val clientId = "YOUR_CLIENT_ID"
        // The authorization response comes back on this redirect URI, which differs from the one
        // in startWVAuthLogin.
        val redirectUri = Uri.parse("com.calrinex.dreamtrips-lite:/oauthredirect")
        val builder = AuthorizationRequest.Builder(
            serviceConfiguration, // the authorization service configuration
            clientId, // the client ID, typically pre-registered and static
            ResponseTypeValues.CODE, // the response_type value: we want a code
            redirectUri
        ) // the redirect URI to which the auth response is sent

        // offline_access is the OpenID Connect scope that asks for a refresh token along with the
        // access token.
        builder.setScopes("openid", "profile", "rtp.platform", "offline_access");
        val authRequest = builder.build()

        val authIntent = mAuthService.getAuthorizationRequestIntent(authRequest)
        startActivityForResult(authIntent, NetworkUtils.RC_AUTH)
        mAuthService.dispose()
    }


//=========================================================================================
//                    WV member LOGIN
//=========================================================================================

    override fun startWVAuthLogin(){
        val authEndPoint = ServerSetting.url("https://id.member-login.example/connect/authorize")
        val tokenEndPoint = ServerSetting.url("https://id.member-login.example/connect/token")
        val serviceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(authEndPoint), // authorization endpoint
            Uri.parse(tokenEndPoint) // token endpoint
        )
        val mAuthService = AuthorizationService(applicationContext, ServerSetting.appAuthConfiguration())
        val clientId = "YOUR_CLIENT_ID"
        val redirectUri = Uri.parse("com.calrinex.dreamtrips-lite:/oauthredirect-mlm")
        val builder = AuthorizationRequest.Builder(
            serviceConfiguration, // the authorization service configuration
            clientId, // the client ID, typically pre-registered and static
            ResponseTypeValues.CODE, // the response_type value: we want a code
            redirectUri
        ) // the redirect URI to which the auth response is sent
        // This scope list differs from the RC_AUTH one, so tokens from this flow carry a different
        // set of grants.
        builder.setScopes("openid", "profile", "email", "wv_profile", "wv_membership", "mlm.member_api", "offline_access");
        val authRequest = builder.build()
        val authIntent = mAuthService.getAuthorizationRequestIntent(authRequest)
        startActivityForResult(authIntent, NetworkUtils.WV_AUTH)
        mAuthService.dispose()
    }

//=========================================================================================
//                    Result returned from Auth LOGIN
//=========================================================================================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // The member button is reset on any result, including cancel, before the request code is
        // examined.
        super.onActivityResult(requestCode, resultCode, data)
        changeButtonView(false, wvMemberLogin)
        try {

            if (requestCode == NetworkUtils.RC_AUTH) {
                // A null data intent makes data!! throw here, and the catch below turns that into
                // the generic error alert.
                val resp: AuthorizationResponse? = AuthorizationResponse.fromIntent(data!!)
                val ex: AuthorizationException? = AuthorizationException.fromIntent(data)
                // AuthState is seeded from the authorization step. On cancel or error, resp is
                // null and ex carries the cause.
                val authState: AuthState = AuthState(resp, ex)
                Timber.tag("preview").v("AUTHSTATE authorized: ${authState.isAuthorized}")
                // A non-null response means an authorization code came back, so it is exchanged
                // for tokens. Otherwise only a log entry is written.
                if (resp != null) {
                    val service = AuthorizationService(this.applicationContext, ServerSetting.appAuthConfiguration())
                    val tokenExchangeRequest = resp!!.createTokenExchangeRequest()
                    // The token exchange runs asynchronously. Exceptions raised inside the
                    // callback are not caught by the surrounding try.
                    service.performTokenRequest(
                        tokenExchangeRequest, object : AuthorizationService.TokenResponseCallback {
                            override fun onTokenRequestCompleted(
                                response: TokenResponse?, ex: AuthorizationException?
                            ) {
                                // Disposed first, once the exchange completes, whatever the
                                // outcome.
                                service.dispose()
                                // A failed token exchange is logged and the user is told.
                                if (ex != null) {
                                    Timber.d("Exception: ${ex.errorDescription}")
                                    Toast.makeText(this@LaunchActivityView, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                                } else {
                                    if (response != null) {
                                        // The token response is merged into authState so it holds
                                        // the new access and refresh tokens before the presenter
                                        // receives it.
                                        authState.update(response, ex)
                                        // Decodes the access token as a JWT for the presenter.
                                        // accessToken is asserted non-null here.
                                        val jwt = JWT(response.accessToken!!)
                                        Timber.tag("preview")
                                            .v("authState from View authorized: ${authState.isAuthorized}")
                                        launchActivityPresenter.passAuthDataToModel(
                                            jwt, authState, this@LaunchActivityView
                                        )
                                    }
                                }

                            }
                        })
                } else {
                    //NULL
                    Timber.d("Directly From browser Exception: $ex")
                }
            } else if (requestCode == NetworkUtils.WV_AUTH) {
                // WV branch: the same code exchange, but a failure goes through handleError (which
                // hides progress and toasts), and only authState is passed on, with no JWT decode.
                val resp: AuthorizationResponse? = AuthorizationResponse.fromIntent(data!!)
                val ex: AuthorizationException? = AuthorizationException.fromIntent(data)
                val authState: AuthState = AuthState(resp, ex)
                if (resp != null) {
                    val service = AuthorizationService(this.applicationContext, ServerSetting.appAuthConfiguration())
                    val tokenExchangeRequest = resp!!.createTokenExchangeRequest()
                    service.performTokenRequest(
                        tokenExchangeRequest,
                        object : AuthorizationService.TokenResponseCallback {
                            override fun onTokenRequestCompleted(
                                response: TokenResponse?,
                                ex: AuthorizationException?
                            ) {
                                service.dispose()
                                if (ex != null) {
                                    Timber.d("Exception: ${ex.errorDescription}")
                                    handleError(ex)
                                } else {
                                    if (response != null) {
                                        authState.update(response, ex)
                                        launchActivityPresenter.passWVAuthDataToModel(
                                            authState,
                                            this@LaunchActivityView
                                        )
                                    }
                                }

                            }
                        })
                } else {
                    //NULL
                    Timber.d("Directly From browser Exception: $ex")
                }
            }
        }catch (e: Exception){

            // Reached only by exceptions thrown synchronously above, such as a null data intent.
            // OK logs out of the ID server and relaunches login; cancel leaves the screen as is.
            showGenericErrorAlert(object : BaseActivity.ButtonSelections{
                override fun okButton() {
                    changeButtonView(true, wvMemberLogin)
                    LogoutUtils.getInstance().logoutOfIdServer(this@LaunchActivityView)
                    LogoutUtils.getInstance().finishActivityAndLaunchLogin(this@LaunchActivityView)
                }
                override fun cancelButton() {
                }
            })
        }
    }

    override fun showInvalidSponsorIdPopup() {
        // Builds a non-cancelable error dialog whose only button is OK. The positive-button
        // closure does nothing of its own.
        CustomDialog(this)
            .setTitle(R.string.invalid_sponsor_id)
            .setColoredCircle(R.color.alert_ERROR_background_color)
            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
            .setCancelable(false)
            .setPositiveButtonText(getString(R.string.okay))
            .setPositiveButtonBackgroundColor(R.color.alert_ERROR_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setPositiveButtonClick(object : ButtonClosure {
                override fun exec() {
                }
            })
            .show()
    }

    /**
     * The error value itself is ignored. Every failure gives the same generic toast once progress
     * is hidden.
     */
    override fun handleError(e: Any) {
        hideProgress()
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown when a guest ID is not found: progress stops and a validation-error dialog appears
     * whose OK handler does nothing.
     */
    override fun handleGuestLogin() {
        hideProgress()

        val button = object : BaseFragment.ButtonSelection {
            override fun okButton() {
            }
        }
        showErrorDialog(button, getString(R.string.validation_error), getString(R.string.user_not_found))

    }

    override fun navigateToChatRoomsFragment(activity: Activity) {


        val sum = { first: Int, second: Int -> first + second }
        sum(8, 9)


        Timber.tag("ChatLogging").v(" navigateToChatRooms")
        // Starts the main screen and finishes the given activity, the same way openMain does.
        activity.startActivity(Intent(activity, MainDreamtripsActivityView::class.java))
        activity.finish()
    }
    override fun setSponsorIdWrapperError(message : String?) {
    }
}
