/*
 * Gives every fragment that extends it shared helpers: Snackbar messages, styled dialogs, blocking
 * touches on the host window, logout routing and an SSO token check over the network. Each dialog
 * helper builds a CustomDialog or InfoDialog through a fluent chain and routes its button clicks
 * to the caller's ButtonSelections or ButtonSelection callbacks. Dialogs are built only when the
 * fragment has an activity, because the chain needs a non-null context and resources. The one
 * shared state is the disposables container: getIsSSOTokenValid adds its subscription there, and
 * onDestroyView clears it.
 */
package com.calrinex.dreamtrips_lite.baseClasses

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.LogoutUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.ButtonClosure
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.CustomDialog
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.InfoDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

/**
 * Subclasses inherit every helper below and the lifecycle handling in onDestroyView, so an
 * override of onDestroyView must still call super.
 */
open class BaseFragment : Fragment(){
    /**
     * Holds the subscription added in getIsSSOTokenValid. clear() in onDestroyView cancels it but
     * leaves the container usable, so a fragment whose view is rebuilt from the back stack can add
     * new subscriptions again; dispose() would make later additions be disposed at once.
     */
    val disposables = CompositeDisposable()
    /**
     * Shows a long Snackbar anchored on the fragment's root view, and does nothing if the fragment
     * is not attached or has no view. Snackbar.make throws IllegalArgumentException when it finds
     * no suitable parent, so failures are logged here and not passed to the caller.
     */
    fun informUser(message: String) {
        if (isAdded && view != null) {
            try {
                Snackbar.make(view as View, message, Snackbar.LENGTH_LONG).show()
            } catch (e: Exception) {
                Timber.e("Exception " + e
                        .message)
            }

        }
    }

    /**
     * Same as the String overload but takes a string resource id; an unknown id fails inside the
     * try and is only logged.
     */
    fun informUser(stringId: Int) {
        if (isAdded && view != null) {
            try {
                Snackbar.make(view as View, stringId, Snackbar.LENGTH_LONG).show()
            } catch (e: Exception) {
                Timber.e("Exception " + e
                        .message)
            }

        }
    }

    /**
     * Declared as a member extension, so it can be called only inside this class or its subclasses
     * on a Context receiver, for example requireContext().toast("Saved").
     */
    fun Context.toast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Fixed no-connection dialog. It is not cancelable, so the back key or an outside tap does not
     * close it; the user must press one of the two buttons. Each button forwards to the matching
     * callback.
     */
    fun showInternetAlert(buttonSelections: ButtonSelections) {
        if (activity != null) {
            CustomDialog(context!!)
                .setTitle(resources.getString(R.string.no_internet_connection))
                .setMessage(resources.getString(R.string.access_limited))
                .setColoredCircle(R.color.alert_NOTICE_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_internet, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_NOTICE_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.cancel))
                .setNegativeButtonbackgroundColor(R.color.alert_NOTICE_background_color)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    // The positive button maps to okButton; the negative button below maps to
                    // cancelButton. The other dialog helpers use the same mapping.
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .setNegativeButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.cancelButton()
                    }
                })
                .show()
        }
    }


    /**
     * Fixed error title and retry message, shown through showErrorAlert, so it has the same
     * non-cancelable error styling.
     */
    fun showGenericErrorAlert(buttonSelections: ButtonSelections) {
        if (activity != null) {
            showErrorAlert(
                buttonSelections, resources.getString(R.string.something_went_wrong),
                resources.getString(R.string.try_again)
            )
        }
    }

    /**
     * The caller's detail goes above the retry prompt. For example, msg "Timeout" becomes "Timeout
     * \n\n " followed by the try_again text, which shows a blank line between the two.
     */
    fun showGenericErrorAlert(buttonSelections: ButtonSelections, msg: String) {
        if (activity != null) {
            showErrorAlert(
                buttonSelections, "" + resources.getString(R.string.something_went_wrong),
                msg + " \n\n " + resources.getString(R.string.try_again)
            )
        }
    }


    /**
     * The title is used as given. The message shown is the try_again string with "?" appended.
     */
    fun showGenericErrorAlert(buttonSelections: ButtonSelections,title:String, msg: String) {
        if (activity != null) {
            showErrorAlert(
                buttonSelections, title,
                resources.getString(R.string.try_again) + "?"
            )
        }
    }


    /**
     * FLAG_NOT_TOUCHABLE covers the whole activity window, not just this fragment, and stays set
     * until enableUIInteraction clears it. Every call must therefore be paired with
     * enableUIInteraction on both success and failure paths, or the screen stays unresponsive.
     */
    fun disableUIInteraction(activity: Activity){
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
    fun enableUIInteraction(activity: Activity){
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Clears the subscriptions before the view is torn down, so a late network result cannot call
     * onValid or logout against a view that is gone.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * Red error styling. Like the internet alert it is not cancelable, so the result comes only
     * through okButton or cancelButton.
     */
    fun showErrorAlert(buttonSelections: ButtonSelections, title: String, msg: String) {
        if (activity != null) {
            CustomDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_ERROR_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_ERROR_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.cancel))
                .setNegativeButtonbackgroundColor(R.color.alert_ERROR_background_color)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .setNegativeButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.cancelButton()
                    }
                })
                .show()
        }
    }

    /**
     * Notice styling. Unlike the error and internet alerts this one is cancelable, so the user can
     * close it without pressing a button.
     */
    fun showNoticeAlert(
        buttonSelections: ButtonSelections,
        title: String,
        msg: String
    ) {
        if (activity != null) {
            CustomDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_NOTICE_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_notice, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_NOTICE_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.cancel))
                .setNegativeButtonbackgroundColor(R.color.alert_NOTICE_background_color)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .setNegativeButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.cancelButton()
                    }
                })
                .show()

        }
    }

    /**
     * Same cancelable two-button pattern as showNoticeAlert, with the warning colour and icon.
     */
    fun showWarningAlert(
        buttonSelections: ButtonSelections,
        title: String,
        msg: String
    ) {
        if (activity != null) {
            CustomDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_WARNING_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_WARNING_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.cancel))
                .setNegativeButtonbackgroundColor(R.color.alert_WARNING_background_color)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .setNegativeButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.cancelButton()
                    }
                })
                .show()

        }
    }

    /**
     * Uses InfoDialog instead of CustomDialog, labels the buttons yes and no instead of okay and
     * cancel, and pairs the info colours with the warning icon.
     */
    fun showInfoAlert(buttonSelections: ButtonSelections,
                      title: String,
                      msg: String
    ) {
        if (activity != null) {
            InfoDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_INFO_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonBackgroundColor(R.color.alert_INFO_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.alert_INFO_background_color)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .setNegativeButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.cancelButton()
                    }
                })
                .show()
        }
    }

    /**
     * Single-button InfoDialog. It sets no negative button, so the caller implements only
     * okButton.
     */
    fun showInfoDialog(buttonSelection: ButtonSelection, title: String, msg: String) {
        if (activity != null) {
            InfoDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_INFO_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_INFO_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelection.okButton()
                    }
                })
                .show()
        }
    }


    /**
     * Two-button success dialog. It is cancelable, with the success colour and icon.
     */
    fun showSuccessAlert(
        buttonSelections: ButtonSelections,
        title: String,
        msg: String
    ) {
        if (activity != null) {
            CustomDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_SUCCESS_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_success, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_SUCCESS_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.cancel))
                .setNegativeButtonbackgroundColor(R.color.alert_SUCCESS_background_color)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .setNegativeButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.cancelButton()
                    }
                })
                .show()
        }
    }

    /**
     * One-button success variant on CustomDialog. It takes a ButtonSelection, so only the positive
     * button is wired.
     */
    fun showSuccessDialog(buttonSelections: ButtonSelection, title: String, msg: String) {
        if (activity != null) {
            CustomDialog(context!!)
                .setTitle(title)
                .setMessage(msg)
                .setColoredCircle(R.color.alert_SUCCESS_background_color)
                .setDialogIconAndColor(R.drawable.ic_dialog_success, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.okay))
                .setPositiveButtonBackgroundColor(R.color.alert_SUCCESS_background_color)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(object : ButtonClosure {
                    override fun exec() {
                        buttonSelections.okButton()
                    }
                })
                .show()
        }
    }


    /**
     * If an id token is stored, logout goes through the id server; otherwise it finishes the
     * activity and opens login directly. The fragment must be attached, because context!! and
     * activity!! throw when it is not.
     */
    fun logout(){
        if (PreferenceUtils.getInstance(context!!).getIdToken!=null){
            LogoutUtils.getInstance().logoutOfIdServer(activity!!)
        }else{
            LogoutUtils.getInstance().finishActivityAndLaunchLogin(activity!!)
        }
    }


    /**
     * With no stored SSO token it logs out at once. Otherwise it checks the token over the
     * network: the request runs on the io scheduler and results arrive on the main thread, so
     * onValid and logout can touch the UI. onValid runs only for a confirmed valid token.
     */
    fun getIsSSOTokenValid(context: Context, onValid:()->Unit){
        val ssoToken=PreferenceUtils.getInstance(context).getSSOToken
        if (ssoToken!=null) {
            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(ssoToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<String>> {
                    // Registering the subscription here lets onDestroyView cancel a request still
                    // in flight.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(value: Response<String>) {
                        // Only HTTP 200 is looked at further. Any other status is logged and the
                        // method ends with neither onValid nor logout called, so the caller gets
                        // no callback.
                        if (value.code() == 200) {
                            // This is an exact, case-sensitive match: the body "True" counts as
                            // valid, while "true", "False" or a null body all lead to logout.
                            if(value.body()==("True")){
                                Timber.tag("preview").v("ssoToken is Valid")
                                onValid()
                            }else{
                                logout()
                            }
                        } else {
                            Timber.tag("preview").e(value.errorBody().toString())
                        }
                    }

                    // A network or parsing failure is only logged. Neither onValid nor logout
                    // runs, so the user stays on the current screen.
                    override fun onError(e: Throwable) {
                        Timber.tag("preview").e(e)
                    }

                    override fun onComplete() {

                    }
                })
        }else{
            logout()
        }

    }
    /**
     * Callbacks for the two-button dialogs: okButton fires on the positive button and cancelButton
     * on the negative one.
     */
    interface ButtonSelections {
        fun okButton()
        fun cancelButton()
    }
    /**
     * Callback for the one-button dialogs, showInfoDialog and showSuccessDialog, which wire only
     * the positive button.
     */
    interface ButtonSelection {
        fun okButton()
    }
}
