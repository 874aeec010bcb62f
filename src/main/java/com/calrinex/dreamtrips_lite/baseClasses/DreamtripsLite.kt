/*
 * Application class that sets up app-wide libraries once at process start, then watches activity
 * starts and stops to tell when the app comes to the foreground. Each time it does, outside a
 * configuration change, it asks ForceUpdateHandler whether an update is required. It then shows a
 * dialog on the current activity: one that opens the Play Store when an update is needed, or an
 * error dialog whose button repeats the check. handleLogout sends the user to logout or login
 * depending on the stored id token.
 */
package com.calrinex.dreamtrips_lite.baseClasses

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.facebook.drawee.backends.pipeline.Fresco
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.network.handlers.ForceUpdateHandler
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.LogoutUtils
import com.calrinex.dreamtrips_lite.utils.ModelPreferencesManager
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.ButtonClosure
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.CustomDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

class DreamtripsLite: Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped; 0 means none is started, so the next start
     * marks a return to the foreground.
     */
    private var activityReferences = 0
    /**
     * Updated on every stop; true when the stopping activity is only being recreated for a
     * configuration change such as rotation, so its new instance's start is not treated as a
     * foreground entry.
     */
    private var isActivityChangingConfigurations = false

    override fun onCreate() {
        super.onCreate()

        // Registered first so this object receives lifecycle callbacks for every activity,
        // including the first one launched.
        registerActivityLifecycleCallbacks(this)

        AppCenter.start(this, "<APP_CENTER_SECRET>",
            Analytics::class.java, Crashes::class.java)

        Fresco.initialize(this)

        Timber.plant(Timber.DebugTree())

        ModelPreferencesManager.with(this)
    }

    override fun onActivityStarted(activity: Activity?) {
        Timber.tag(TAG).v("[onActivityStarted] activity Reference: $activityReferences")
        Timber.tag(TAG).v("[onActivityStarted] isActivityChangingConfig: $isActivityChangingConfigurations")
        // The pre-increment makes the check run only on the 0 to 1 transition. Example: A starts
        // (0→1, check runs), A opens B (1→2), A stops (2→1, no check); rotating B stops it with
        // the flag true (1→0), and its new instance starts (0→1) without a check.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            callUpdateAPI(activity)
        }
    }
    override fun onActivityResumed(activity: Activity?) {
    }
    override fun onActivityPaused(activity: Activity?) {
    }
    override fun onActivityStopped(activity: Activity?) {
        // Read before decrementing so the next onActivityStarted knows whether this stop was part
        // of a configuration change; requires a non-null activity.
        isActivityChangingConfigurations = activity!!.isChangingConfigurations
        --activityReferences
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    /**
     * Checks the stored ssoToken with the shared services API; logs out if it is missing or invalid
     */
    private fun getIsSSOTokenValid(activity: Activity?){
        val ssoToken = PreferenceUtils.getInstance(applicationContext).getSSOToken
        ssoToken?.apply {
            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(value: Response<String>) {
                        if(value.code() != 200){
                            showErrorAlert(
                                activity,
                                R.string.shared_service_tittle_ERROR,
                                R.string.shared_service_message_ERROR
                            )
                        }
                        else{
                            if(value.body() == "True"){
                                Timber.tag(TAG).v("ssoToken is Valid")
                            }
                            else{
                                Timber.tag(TAG).v("ssoToken is INVALID")
                                handleLogout(activity)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.tag(TAG).v("ssoToken -> ERROR")
                        showErrorAlert(
                            activity,
                            R.string.shared_service_tittle_ERROR,
                            R.string.shared_service_message_ERROR
                        )
                    }

                    override fun onComplete() {

                    }
                })
        } ?: run {
            handleLogout(activity)
        }
    }
    /**
     * With a stored id token it logs out through LogoutUtils' id server flow; otherwise it
     * finishes the activity and opens login directly. Requires a non-null activity.
     */
    fun handleLogout(activity: Activity?){
        if(PreferenceUtils.getInstance(this).getIdToken != null){
            LogoutUtils.getInstance().logoutOfIdServer(activity!!)
        }else{
            LogoutUtils.getInstance().finishActivityAndLaunchLogin(activity!!)
        }
    }

    companion object {
        /**
         * Tag used for every Timber log line in this class.
         */
        const val TAG = "preview"
    }

    //Update Required Checks
    private fun callUpdateAPI(activity: Activity?) {
        // A success with updateRequired false does nothing; true shows the update dialog on the
        // activity that triggered the check.
        ForceUpdateHandler().execute().subscribe(Consumer {
            Timber.tag(TAG).v("updateRequired API Call: ${it.updateRequired}")
            if(it.updateRequired){
                showUpdateAlert(activity)
            }
        }, Consumer{
            Timber.tag(TAG).e("\nUpdate Required API CALL FAILED: ${it.message}\n\tERROR BODY: ${it}")
            // Any failure of the call shows an error dialog whose button runs this check again for
            // the same activity.
            showErrorAlert(
                activity,
                R.string.force_update_tittle_ERROR,
                R.string.force_update_message_ERROR
            )
        })
    }

    /**
     * Builds the non-cancelable error dialog from string resource ids; its single button always
     * calls callUpdateAPI for the same activity.
     */
    private fun showErrorAlert(activity: Activity?, title: Int, message: Int){
        val dialog = CustomDialog(activity!!)
            .setTitle(title)
            .setMessage(message)
            .setColoredCircle(R.color.alert_ERROR_background_color)
            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
            .setCancelable(false)
            .setPositiveButtonText(getString(R.string.try_again))
            .setPositiveButtonBackgroundColor(R.color.alert_ERROR_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setPositiveButtonClick(object : ButtonClosure {
                override fun exec() {
                    callUpdateAPI(activity)
                }
            })
            .show()
    }

    /**
     * Builds the non-cancelable update dialog; its single button opens the Play Store through
     * NetworkUtils with the same activity.
     */
    private fun showUpdateAlert(activity: Activity?){
        val dialog = CustomDialog(activity!!)
            .setTitle(R.string.force_update_tittle)
            .setMessage(R.string.force_update_message)
            .setColoredCircle(R.color.alert_INFO_background_color)
            .setDialogIconAndColor(R.drawable.ic_download, R.color.white)
            .setCancelable(false)
            .setPositiveButtonText(getString(R.string.force_update_button))
            .setPositiveButtonBackgroundColor(R.color.alert_INFO_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setPositiveButtonClick(object : ButtonClosure {
                override fun exec() {
                    NetworkUtils().navigateToPlayStore(activity)
                }
            })
            .show()
    }
}
