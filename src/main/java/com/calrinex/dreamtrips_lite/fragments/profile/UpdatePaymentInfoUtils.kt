/*
 * Shared helpers for the payment and profile screens, with the preference and analytics key
 * strings kept in the companion object. ButtonSelections is the callback contract for dialog
 * buttons, and showRetryPopup and handleOnFailCalled accept it as nullable. hideKeyboard is the
 * helper whose behaviour is fully shown. It reads the activity's currently focused view and uses
 * that view's window token to dismiss the soft keyboard.
 */
package com.calrinex.dreamtrips_lite.fragments.profile

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.HashMap

class UpdatePaymentInfoUtils {

    /**
     * Implemented by callers that need to react to positive, negative or no-connection button
     * presses in a dialog.
     */
    interface ButtonSelections {
        fun positiveButton()
        fun negativeButton()
        fun okNoConnectionButton()
    }

    companion object {
        const val CORE_SIGNUP_API = "core_signup_api"
        const val SITE = "Site"
        const val API_KEY = "api_key"
        const val API_TOKEN = "api_token"
        const val USER_EMAIL = "user_email"
        const val PENDGING_ORDER_OBJECT = "pending_order_object"
        const val IS_ORDER_PENDING = "is_order_pending"
        const val CUSTOMER_ID = "customer_id"
        const val COUNTRY_CODE = "country_code"
        const val EXIGO_TOKEN = "ExigoToken"
        const val CREDITCARD = "creditcard"
        const val SIGNUP = "signup"
        private const val timeParting = "timeparting"
        private const val deviceId = "deviceid"
        private const val wifiConnection = "wifi"
        private const val timeFormatAnalytics = "HH:mm:ss"
    }

    fun showSuccessPopup(message: String, title: String, activity: Activity) {
    }

    fun showRetryPopup(buttonSelections: ButtonSelections?, errorMessage: String, activity: Activity) {
    }

    fun handleOnFailCalled(
        buttonSelections: ButtonSelections?,
        activity: FragmentActivity,
        progressBar: ConstraintLayout?,
        error: String,
        context: Context?
    ) {
    }

    fun submitTrackStateAnalytics(
        pageName: String,
        passedAdobeAnalyticsData: HashMap<String, Any>,
        previousScreen: String,
        context: Context,
        memberId: String
    ) {
    }

    /**
     * Method to hide the soft keyboard.
     */
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view: View? = activity.currentFocus
        // With nothing focused there is no window token to pass, so the call is skipped and the
        // keyboard is left as it is.
        if (view != null) {
            // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(view.windowToken, 2)
        }
    }

    fun disableUserInteraction(activity: FragmentActivity) {
    }

    fun enableUserInteraction(activity: FragmentActivity) {
    }

    fun grabPreviousScreenTag(activity: Fragment): String {
        return ""
    }
}
