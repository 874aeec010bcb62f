/*
 * Gives every activity that extends it shared user-feedback helpers: snackbars, a toast, touch
 * blocking and several alert dialogs. Each dialog helper builds and shows its dialog at once and
 * reports the tapped button later through a caller-supplied callback interface, never as a return
 * value. The platform AlertDialog helpers take this class's own ButtonSelections, while the styled
 * InfoDialog and CustomDialog helpers take the callback types nested in BaseFragment. The two
 * touch helpers toggle one window flag and are meant to be called in pairs.
 */
package com.calrinex.dreamtrips_lite.baseClasses

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.ButtonClosure
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.CustomDialog
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.InfoDialog
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Open so screens can inherit the helpers; it overrides no lifecycle methods, so subclasses keep
 * full control of onCreate and the rest.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * One container per activity instance for subclasses to collect their Rx subscriptions in;
     * nothing in this class adds to it or disposes it.
     */
    val disposables = CompositeDisposable()


    fun informUser(message: String, view: View) {
        // Snackbar.make throws IllegalArgumentException when it cannot find a suitable parent from
        // the given view; the catch logs that instead of crashing, so the message is then silently
        // not shown.
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            Timber.e("Exception " + e.message)
        }
    }


    /**
     * Same as the String overload, but the text comes from a string resource id and is shown for
     * the short duration instead of the long one.
     */
    fun informUser(stringId: Int, view: View) {
        try {
            Snackbar.make(view, stringId, Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Timber.e("Exception " + e.message)
        }
    }

    /**
     * A member extension, so it can only be called inside this class and its subclasses, yet any
     * Context can be the receiver, not just this activity.
     */
    fun Context.toast(message: CharSequence) =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()


    /**
     * The platform dialog closes itself after either button and then runs the matching callback;
     * dismissing it with back or an outside tap calls neither callback.
     */
    fun showInternetAlert(buttonSelections: ButtonSelections) {

        AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.no_internet_connection))
            .setMessage(resources.getString(R.string.access_limited))
            .setPositiveButton(
                resources.getString(R.string.okay),
                object : DialogInterface.OnClickListener {
                    // p1 is the clicked button's id, ignored here because each button has its own
                    // listener.
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        buttonSelections.okButton()
                    }
                }).setNegativeButton(
                resources.getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        buttonSelections.cancelButton()
                    }
                })
            .create()
            .show()
    }

    /**
     * Same two-button shape and callback mapping as showInternetAlert; only the title and message
     * resources differ.
     */
    fun showGenericErrorAlert(buttonSelections: ButtonSelections) {

        AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.something_went_wrong))
            .setMessage(resources.getString(R.string.try_again))
            .setPositiveButton(
                resources.getString(R.string.okay),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        buttonSelections.okButton()
                    }
                }).setNegativeButton(
                resources.getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        buttonSelections.cancelButton()
                    }
                })
            .create()
            .show()
    }

    /**
     * Passing the flag as both value and mask changes only that bit and leaves the other window
     * flags intact. The whole window then ignores touches until enableUIInteraction runs, so every
     * path after this call, error paths included, needs to reach that method.
     */
    fun disableUIInteraction() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Clears only the touch-blocking bit; calling it when the flag is not set is harmless.
     */
    fun enableUIInteraction() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }


    /**
     * Single-button info dialog; it takes BaseFragment.ButtonSelection, so only okButton can ever
     * be reported back.
     */
    fun showInfoDialog(buttonSelection: BaseFragment.ButtonSelection, title: String, msg: String) {
        InfoDialog(this)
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
            }).show()
    }

    /**
     * Two-button warning dialog whose labels come from the okay and cancel string resources;
     * positive maps to okButton and negative to cancelButton.
     */
    fun showWarningAlert(
        buttonSelections: BaseFragment.ButtonSelections,
        title: String,
        msg: String
    ) {
        CustomDialog(this)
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
            }).show()
    }

    /**
     * Identical to the overload above except that the caller supplies both button labels, for
     * example a confirm and a keep label instead of okay and cancel.
     */
    fun showWarningAlert(
        buttonSelections: BaseFragment.ButtonSelections,
        title: String,
        msg: String,
        okButtonText: String,
        cancelButtonText: String
    ) {
        CustomDialog(this)
            .setTitle(title)
            .setMessage(msg)
            .setColoredCircle(R.color.alert_WARNING_background_color)
            .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
            .setCancelable(true)
            .setPositiveButtonText(okButtonText)
            .setPositiveButtonBackgroundColor(R.color.alert_WARNING_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setNegativeButtonText(cancelButtonText)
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
            }).show()
    }

    /**
     * Unlike showInfoDialog this has yes and no buttons, with yes mapped to okButton and no to
     * cancelButton, so it suits a question rather than a notice.
     */
    fun showInfoAlert(
        buttonSelections: BaseFragment.ButtonSelections,
        title: String,
        msg: String
    ) {
        InfoDialog(this)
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
            }).show()
    }


    /**
     * Same single-button layout as showInfoDialog, but with the error colour on the circle and
     * button and the error icon instead of the warning icon.
     */
    fun showErrorDialog(buttonSelection: BaseFragment.ButtonSelection, title: String, msg: String) {
        InfoDialog(this)
            .setTitle(title)
            .setMessage(msg)
            .setColoredCircle(R.color.alert_ERROR_background_color)
            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
            .setCancelable(true)
            .setPositiveButtonText(getString(R.string.okay))
            .setPositiveButtonBackgroundColor(R.color.alert_ERROR_background_color)
            .setPositiveButtonTextColor(R.color.white)
            .setPositiveButtonClick(object : ButtonClosure {
                override fun exec() {
                    buttonSelection.okButton()
                }
            }).show()
    }

    interface ButtonSelection {
        fun okButton()
    }

    /**
     * Two-button callback consumed by showInternetAlert and showGenericErrorAlert; okButton is
     * tied to the positive button and cancelButton to the negative one.
     */
    interface ButtonSelections {
        fun cancelButton()
        fun okButton()
    }
}
