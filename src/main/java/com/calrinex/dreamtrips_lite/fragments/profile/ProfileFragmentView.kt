/*
 * Shows the signed-in member's profile, a payment banner and entry points to other screens, and
 * lets the user log out or replace the avatar or cover photo. onCreateView binds the views, shows
 * the progress bar and asks the presenter for user data and pending orders; the presenter answers
 * through setUserData and setPaymentBannerUI, and the latter ends the loading state. A photo
 * change runs from the picker dialog through a permission check to the camera or gallery activity
 * and back into onActivityResult, which uploads through the presenter and previews the file
 * locally. changeAvatar and mCapturedPhotoFile carry that flow across activity results and are
 * written to the saved instance state so they survive recreation.
 */
package com.calrinex.dreamtrips_lite.fragments.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.facebook.drawee.view.SimpleDraweeView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.benefits.BenefitsFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.legalTerms.LegalTermsFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders.PendingOrdersFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod.PaymentMethodFragmentView
import com.calrinex.dreamtrips_lite.fragments.settings.SettingsFragmentView
import com.calrinex.dreamtrips_lite.fragments.supportTickets.SupportTicketsFragmentView
import com.calrinex.dreamtrips_lite.models.launchActivity.user.User
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserTypes
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse
import com.calrinex.dreamtrips_lite.utils.htmlFormat
import com.calrinex.dreamtrips_lite.utils.ImageLoader
import com.calrinex.dreamtrips_lite.utils.LangHelper
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PermissionHelper
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import java.io.File

/**
 * View side of ProfileFragmentContract; every data load and upload is delegated to the presenter,
 * and results come back through the overridden contract methods.
 */
class ProfileFragmentView: BaseFragment(), ProfileFragmentContract.View {

    @BindView(R.id.full_name) lateinit var fullName: TextView
    @BindView(R.id.user_membership) lateinit var subscriptionLevel: TextView
    @BindView(R.id.enrall_date_field) lateinit var enrollDate: TextView
    @BindView(R.id.user_id_field) lateinit var userID: TextView
    @BindView(R.id.rovia_bucks_icon) lateinit var roviaBucksIcon: ImageView
    @BindView(R.id.rovia_bucks) lateinit var roviaBucks: TextView
    @BindView(R.id.dt_points) lateinit var dtPoints: TextView
    @BindView(R.id.profile_background) lateinit var profileBackground: SimpleDraweeView
    @BindView(R.id.profile_avatar) lateinit var profileAvatar: SimpleDraweeView
    @BindView(R.id.logout) lateinit var logoutButton: Button
    @BindView(R.id.iv_payment_icon) lateinit var paymentIcon: ImageView
    @BindView(R.id.tv_payment_text) lateinit var paymentMethod: TextView
    @BindView(R.id.progressBar_profile) lateinit var progressBar: ProgressBar
    @BindView(R.id.update_payment_card_layout) lateinit var updatePayment: ConstraintLayout
    @BindView(R.id.dreamgiver_card_layout) lateinit var dreamgiver: ConstraintLayout
    @BindView(R.id.goto_benefits_layout) lateinit var benefits: ConstraintLayout
    @BindView(R.id.goto_settings_layout) lateinit var gotoSettings: ConstraintLayout
    @BindView(R.id.goto_customer_care_layout) lateinit var gotoCustomerCare: ConstraintLayout
    @BindView(R.id.goto_trip_history_layout) lateinit var tripHistory: ConstraintLayout
    @BindView(R.id.avatar_camera) lateinit var avatarCamera: ImageView
    @BindView(R.id.cover_camera) lateinit var coverCamera: ImageView
    @BindView(R.id.legal_terms_layout) lateinit var legalTermsLayout: ConstraintLayout
    @BindView(R.id.toolbar_actionbar_profile) lateinit var toolbar: Toolbar

    /**
     * Created with this view at construction, so it already exists when onCreateView calls
     * getUserData; setPresenter can replace it.
     */
    private var profileFragmentPresenter: ProfileFragmentContract.Presenter = ProfileFragmentPresenter(this)
    /**
     * Taken from the activity's ViewModelProvider, so pendingOrderObject is scoped to the hosting
     * activity and outlives this fragment being replaced and recreated.
     */
    lateinit var viewModel: ProfileFragmentViewModel

    private var rootView: ViewGroup? = null
    private var customerId: String? = null
    /**
     * Written by setPaymentBannerUI just before showPastDueOrders reads it, so it reflects the
     * latest pending-orders answer.
     */
    private var isPendingOrder: Boolean = false
    
    private var permissionHelper: PermissionHelper? = null
    /**
     * True when the picker was opened from the avatar, false for the cover; onActivityResult uses
     * it to choose between uploadAvatar and uploadCover.
     */
    private var changeAvatar: Boolean = false
    /**
     * Assigned only in openCamera or restored in onCreate; onSaveInstanceState checks
     * isInitialized because a gallery-only flow never sets it.
     */
    private lateinit var mCapturedPhotoFile: File
    /**
     * These two request codes tell the activity results apart in onActivityResult; they differ
     * from the permission request codes 1 and 2.
     */
    private var REQUEST_IMAGE_CAPTURE = 1002
    private val REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY = 1001

    override fun setPresenter(presenter: ProfileFragmentContract.Presenter) {
        this.profileFragmentPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the picker target and camera file path so a camera result arriving after
        // recreation still knows which image to upload and where the camera wrote it.
        savedInstanceState?.let {
            changeAvatar = it.getBoolean(STATE_CHANGE_AVATAR, false)
            it.getString(STATE_CAPTURED_PHOTO_PATH)?.let { path -> mCapturedPhotoFile = File(path) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_CHANGE_AVATAR, changeAvatar)
        if (::mCapturedPhotoFile.isInitialized) {
            outState.putString(STATE_CAPTURED_PHOTO_PATH, mCapturedPhotoFile.absolutePath)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_view, container, false)
        // The view model must come from the activity scope, so a fragment without an activity
        // throws instead of continuing.
        activity?.let {
            viewModel = ViewModelProvider(it).get(ProfileFragmentViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        // ButterKnife.bind must run before setToolBar, which uses the bound toolbar; the progress
        // bar is shown before the presenter calls and hidden again when setPaymentBannerUI runs.
        view?.let {
            rootView = view as ViewGroup
            ButterKnife.bind(this, view)
            setToolBar()
            setHasOptionsMenu(true)
            showProgressBar()
            profileFragmentPresenter.getUserData(context!!)

            customerId = PreferenceUtils.getInstance(context!!).getUserID
            // The answer to this call arrives in setPaymentBannerUI.
            profileFragmentPresenter.makePendingOrdersCall(customerId!!)

            permissionHelper = PermissionHelper(this)
        }
        return view
    }

    /**
     * Makes the fragment's toolbar the activity's action bar with an empty title and no home or up
     * button; the cast requires the host to be an AppCompatActivity.
     */
    private fun setToolBar() {
        if (context != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.setTitle("")
            (activity as AppCompatActivity).supportActionBar!!.setHomeButtonEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayShowCustomEnabled(false)
        }
    }

    @OnClick(R.id.update_payment_card_layout)
    fun updatePaymentMethodClicked() {
        // Taps are ignored while loading, since hideProgressBar sets GONE only after the
        // pending-orders answer; a stored pending order routes to PendingOrdersFragmentView,
        // otherwise to PaymentMethodFragmentView.
        if (progressBar.visibility == View.GONE) {
            if (viewModel.pendingOrderObject == null) {
                navigateTo(PaymentMethodFragmentView())
            } else {
                navigateTo(PendingOrdersFragmentView())
            }
        }
    }

    @OnClick(R.id.dreamgiver_card_layout)
    fun navigateToDreamGiver() {
        navigateTo(DGFragmentView())
    }

    @OnClick(R.id.goto_benefits_layout)
    fun navigateToBenefits() {
        navigateTo(BenefitsFragmentView())
    }

    @OnClick(R.id.goto_trip_history_layout)
    fun navigateToTripHistory() {
        // Trip history is opened through NetworkUtils instead of a fragment transaction, so it
        // does not go through navigateTo or the back stack.
        NetworkUtils().openTravelHistory(context!!)
    }

    @OnClick(R.id.goto_settings_layout)
    fun navigateToSettings() {
        navigateTo(SettingsFragmentView())
    }

    @OnClick(R.id.goto_customer_care_layout)
    fun navigateToCustomerCare() {
        navigateTo(SupportTicketsFragmentView())
    }

    @OnClick(R.id.legal_terms_layout)
    fun navigateToLegalTerms() {
        navigateTo(LegalTermsFragmentView())
    }

    /**
     * Replaces the content of nav_host_fragment and pushes the transaction on the back stack, so
     * Back returns to this profile screen, whose view is then rebuilt by onCreateView and reloads
     * its data.
     */
    private fun navigateTo(fragmentView: BaseFragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, fragmentView)
            .addToBackStack(null)
            .commit()
    }

    @OnClick(R.id.logout)
    fun handleLogout() {
        // OK calls logout(); cancel only lets the warning dialog close.
        val selections: ButtonSelections = object : ButtonSelections {
            override fun cancelButton() {
                // do nothing
            }

            override fun okButton() {
                logout()
            }
        }
        showWarningAlert(selections, resources.getString(R.string.menu_logout), resources.getString(R.string.are_you_sure))
    }

    /**
     * Shows the connectivity alert with no-op buttons, and only when the fragment still has a
     * context.
     */
    override fun informUser() {
        context?.let {
            showInternetAlert(object : ButtonSelections {
                override fun cancelButton() {
                }

                override fun okButton() {
                }
            })
        }
    }

    /**
     * Shows the same message twice: once through informUser(String) and once in a generic error
     * dialog whose buttons do nothing.
     */
    override fun toastMessage() {
        context?.let {
            informUser(it.getString(R.string.something_went_wrong))
            showGenericErrorAlert(object : ButtonSelections {
                override fun cancelButton() {
                }

                override fun okButton() {
                }
            }, it.getString(R.string.something_went_wrong))
        }
    }

    /**
     * A non-null response means a pending order: it is kept in the view model and the banner
     * switches to the past-due text and error icon; null restores the update-payment text and card
     * icon. Exceptions are printed and swallowed, so a lost context leaves the banner unchanged
     * though the progress bar is already hidden.
     */
    override fun setPaymentBannerUI(response: PendingOrdersResponse?) {
        hideProgressBar()
        try {
            if (response != null) {
                viewModel.pendingOrderObject = response
                paymentMethod.text = context!!.getString(R.string.account_past_due_pay_now)
                paymentIcon.setImageResource(R.drawable.check_error_pilot)
                isPendingOrder = true
            } else {
                paymentMethod.text = context!!.getString(R.string.update_payment_method)
                paymentIcon.setImageResource(R.drawable.ic_credit_card)
                isPendingOrder = false
            }
            showPastDueOrders()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The view check skips the work when there is no view, e.g. when a presenter callback arrives
     * after the view is gone; disabling the card pairs with the visibility check in
     * updatePaymentMethodClicked.
     */
    override fun showProgressBar() {
        if (view != null) {
            updatePayment.isClickable = false
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the header from the user. An empty or null enrollDate shows "N/A". Bucks show "0" when
     * the country is restricted or the subscription level equals SILVER ignoring case, so a silver
     * member with 250 still sees 0.
     */
    override fun setUserData(user: User) {
        subscriptionLevel.text = getString(R.string.member_type, user.subscriptionLevel)
        fullName.text = user.firstName + " " + user.lastName
        userID.text = user.username
        enrollDate.text = if (user.enrollDate.isNullOrEmpty()) "N/A" else user.enrollDate
        dtPoints.text = htmlFormat("<font size=\"16\"><b>${user.dreamTripsPoints} </b></font> DT Points")
        val bucks = (if (LangHelper.isCountryRestricted(context!!) ||
            user.subscriptionLevel.equals(UserTypes.SILVER.toString(), true)
        ) "0"
        else
            user.roviaBucks.toString())
        roviaBucks.text = htmlFormat("<font size=\"16\"><b>${bucks} </b></font> Rovia Bucks")
        // The avatar is set directly here and then set again below through ImageLoader with the
        // rounded radius.
        profileAvatar.setImageURI(user.avatar!!.thumb)
        profileBackground.setImageURI(user.backgroundPhotoUrl.toString())

        // A cover photo URI saved locally by onActivityResult overrides the server background URL
        // set just above.
        if (!TextUtils.isEmpty(profileFragmentPresenter.getProfileBackgroundPhoto(activity!!))) {
            profileBackground.setImageURI(Uri.parse(profileFragmentPresenter.getProfileBackgroundPhoto(activity!!)))
        }
        ImageLoader.loadProfilePicUrl(
            context = activity!!,
            url = user.avatar!!.thumb!!,
            imageView = profileAvatar,
            radius = activity!!.resources.getDimension(R.dimen.profile_pic_radius).toInt()
        )
    }

    /**
     * Re-enables the payment card that showProgressBar disabled.
     */
    override fun hideProgressBar() {
        if (view != null) {
            updatePayment.isClickable = true
            progressBar.visibility = View.GONE
        }
    }

    /**
     * The callback is tied to this fragment's lifecycle, so it is removed with the fragment; while
     * active, Back pops the parent fragment manager's back stack.
     */
    override fun handleOnBackPressedForFragment() {
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        }
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback)
    }

    /**
     * Both the camera icon and the avatar image open the picker for the avatar.
     */
    @OnClick(R.id.avatar_camera, R.id.profile_avatar)
    fun changeAvatar() {
        changeAvatar = true
        showImagePicker()
    }

    @OnClick(R.id.cover_camera)
    fun changeCover() {
        changeAvatar = false
        showImagePicker()
    }

    /**
     * The chosen position decides the action: 0 opens the camera, 1 the gallery, any other
     * position does nothing.
     */
    private fun showImagePicker() {
        val builder = AlertDialog.Builder(activity!!)
        val options = resources.getStringArray(R.array.media_request_option)
        val adapter = ArrayAdapter<String>(
            activity!!,
            android.R.layout.select_dialog_item,
            options
        )
        builder.setAdapter(adapter
        ) { _, i ->
            when (i) {
                0 -> checkPermissionAndOpenCamera()
                1 -> checkPermissionAndOpenGallery()
            }
        }
        builder.create().show()
    }

    private fun checkPermissionAndOpenGallery() {
        // Request code 1 is matched in onRequestPermissionsResult, which opens the gallery once
        // the permission is granted.
        if (ContextCompat.checkSelfPermission(
                context!!,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        } else {
            openGallery()
        }
    }

    private fun checkPermissionAndOpenCamera() {
        // The camera path needs both permissions; the request lists write storage first and camera
        // second, so in the result index 0 is storage and index 1 is camera.
        if (ContextCompat.checkSelfPermission(context!!, android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context!!,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA
                ), 2
            )
        } else {
            openCamera()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A denied request leaves the user where they were; they must tap the picker again to
        // retry.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery()
            }
        } else if (requestCode == 2) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                openCamera()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Creates an empty file named by the current milliseconds, such as <millis>.jpg, and passes
     * its FileProvider content URI as EXTRA_OUTPUT so the camera app writes into it. The result
     * intent then carries no image, which is why onActivityResult reads mCapturedPhotoFile, set
     * here before the activity starts.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val folder = File("storage/emulated/0/dreamtrips_lite")
        if (!folder.exists()) {
            folder.mkdir()
        }
        mCapturedPhotoFile = File(folder, "" + System.currentTimeMillis() + ".jpg")
        if (!mCapturedPhotoFile.exists()) {
            mCapturedPhotoFile.createNewFile()
        }
        val photoURI = FileProvider.getUriForFile(
            activity!!.applicationContext,
            "com.calrinex.dreamtrips.provider",
            mCapturedPhotoFile
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
    }

    private fun openGallery() {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(
            photoPickerIntent,
            REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY
        )
    }

    /**
     * Only RESULT_OK is handled. A gallery pick is resolved to a file path; if that yields null,
     * nothing happens. The avatar is uploaded and previewed from the local file URI; the cover is
     * uploaded, its URI is saved through the presenter for setUserData to use later, and it is
     * shown at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var imageFile: File? = null
            if (requestCode == REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY) {
                val uri = data!!.data
                imageFile = uriToImageFile(uri!!, activity!!)
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // mCapturedPhotoFile is assigned in openCamera and restored from the saved state
                // when the fragment is recreated.
                imageFile = mCapturedPhotoFile
            }
            imageFile?.let {
                if (changeAvatar) {
                    uploadAvatar(it)
                    ImageLoader.loadProfilePicUrl(
                        context = activity!!,
                        url = it.toURI().toString(),
                        imageView = profileAvatar,
                        radius = activity!!.resources.getDimension(R.dimen.profile_pic_radius).toInt()
                    )
                } else {
                    uploadCover(it)
                    profileFragmentPresenter.saveBackgroundPhotoURI(
                        activity!!,
                        it.toURI().toString()
                    )
                    profileBackground.setImageURI(Uri.parse(it.toURI().toString()))
                }
            }
        }
    }

    // Resolves a picked content URI to its file path through the media store data column.
    private fun uriToImageFile(uri: Uri, context: Context): File? {
        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(
            uri,
            filePathColumn, null, null, null
        )
        // A null cursor or one with no rows returns null, and the cursor is closed on every path
        // where it exists.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
                cursor.close()
                return File(filePath)
            }
            cursor.close()
        }
        return null
    }

    /**
     * The progress bar also makes the payment card unclickable until hideProgressBar runs.
     */
    private fun uploadAvatar(file: File) {
        showProgressBar()
        profileFragmentPresenter.uploadAvatar(activity!!, file)
    }

    private fun uploadCover(file: File) {
        showProgressBar()
        profileFragmentPresenter.uploadCover(activity!!, file)
    }

    /**
     * A one-shot action driven by the PAYMENT_DECLINED argument: the key is removed once read, so
     * later banner updates on this fragment do not repeat it. With a pending order, the
     * pending-orders screen opens; otherwise a short message is shown.
     */
    private fun showPastDueOrders() {
        val bundle = arguments
        if (bundle?.getBoolean(PAYMENT_DECLINED) == true) {
            bundle.remove(PAYMENT_DECLINED)
            if (isPendingOrder)
                parentFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_fragment, PendingOrdersFragmentView())
                    .addToBackStack(null)
                    .commit()
            else informUser("No pending orders")
        }
    }

    companion object {
        /**
         * Argument key a caller sets to true to make the profile jump to pending orders after the
         * banner loads.
         */
        const val PAYMENT_DECLINED: String = "paymentDeclined"
        /**
         * Keys for the picker state written in onSaveInstanceState and read in onCreate.
         */
        private const val STATE_CHANGE_AVATAR: String = "stateChangeAvatar"
        private const val STATE_CAPTURED_PHOTO_PATH: String = "stateCapturedPhotoPath"
    }
}
