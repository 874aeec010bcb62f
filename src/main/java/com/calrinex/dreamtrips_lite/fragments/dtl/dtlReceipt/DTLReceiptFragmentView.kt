/*
 * Runs a receipt step: the user photographs a receipt, the photo is uploaded through the
 * presenter, a bill amount is entered, and the flow moves on to the QR code screen. Tapping the
 * scan area checks camera and storage permissions, then launches the camera, which writes into a
 * timestamped file. onActivityResult passes that file to the presenter's uploadReceipt behind a
 * progress dialog, and the outcome arrives through handleResponse or handleError. The verify
 * button is enabled only when the amount is non-empty and the upload has finished, and both
 * conditions are rechecked after each edit and after each upload. The selected item's currency,
 * the captured file and the bill total are shared through the activity-scoped DTLViewModel.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import cn.pedant.SweetAlert.SweetAlertDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.textfield.TextInputLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails.DTLDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode.DTLQRCodeFragmentView
import com.calrinex.dreamtrips_lite.utils.ImageLoader
import java.io.File

class DTLReceiptFragmentView : BaseFragment(), DTLReceiptFragmentContract.View {
    @BindView(R.id.scan_receipt_explanation)
    lateinit var scanExplanation: TextView

    @BindView(R.id.scan_receipt)
    lateinit var scanReceipt: Button

    @BindView(R.id.scan_status)
    lateinit var scanStatus: Button

    @BindView(R.id.verification_explanation)
    lateinit var verificationExplanation: TextView

    @BindView(R.id.verify_receipt)
    lateinit var verifyReceipt: Button

    @BindView(R.id.receipt_view)
    lateinit var receipt: SimpleDraweeView

    @BindView(R.id.scan_status_circle)
    lateinit var scanStatusCircle: AppCompatImageView

    @BindView(R.id.scan_status_layout)
    lateinit var scanStatusLayout: RelativeLayout

    @BindView(R.id.dtl_scan_layout)
    lateinit var scanLayout: LinearLayout

    @BindView(R.id.receipt_currency)
    lateinit var currencySign: TextView

    @BindView(R.id.et_receipt_amount)
    lateinit var receiptCurrency: EditText

    @BindView(R.id.er_receipt_amount)
    lateinit var receiptCurrencyLayout: TextInputLayout

    /**
     * Set before the camera launches so the result handler knows which file the camera wrote. It
     * is restored from the saved bundle because the fragment can be recreated while the camera app
     * is in front. Reading it before any assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mCapturedReceiptFile: File
    /**
     * Stays false from the start of each upload until handleResponse runs, and gates the verify
     * button in checkValidation.
     */
    private var isUploaded = false
    private var targetCurrency = USD
    private var progressDialog: SweetAlertDialog? = null
    lateinit var viewModel: DTLViewModel
    /**
     * Built with this view as its target; setPresenter can swap it for another instance.
     */
    private var dtlFragmentPresenter: DTLReceiptFragmentContract.Presenter = DTLReceiptFragmentPresenter(this)

    //images vars
    private var REQUEST_IMAGE_CAPTURE = 1002
    private val REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY = 1001

    companion object {
        private const val TAG = "DTLCalls"
        private const val USD = "usd"
        private const val CAPTURED_FILE_KEY = "captured_receipt_file"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dtl_scan_receipt, container, false)

        //retrieve view model from activity context
        val activity = this.activity ?: throw Exception("Invalid Activity")
        // Scoped to the activity, so values written here, such as capturedReceiptFile and
        // billTotal, are seen by any fragment of the same activity that asks for DTLViewModel.
        viewModel = ViewModelProvider(activity).get(DTLViewModel::class.java) ?: throw Exception("Invalid Activity")

        // Restored before binding so a camera result arriving after recreation still finds the
        // file path.
        savedInstanceState?.getString(CAPTURED_FILE_KEY)?.let { mCapturedReceiptFile = File(it) }
        // Views must be bound before setupUI, which reads and styles them.
        ButterKnife.bind(this, view)
        setupUI()
        handleOnBackPressedForFragment()
        return view
    }


    override fun setPresenter(presenter: DTLReceiptFragmentContract.Presenter) {
        this.dtlFragmentPresenter = presenter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because the file is unset until a capture or gallery pick has happened.
        if (::mCapturedReceiptFile.isInitialized) {
            outState.putString(CAPTURED_FILE_KEY, mCapturedReceiptFile.absolutePath)
        }
    }

    private fun setupUI() {
        // Uses the selected item's first currency code, or "usd" when there is no selected item or
        // its currency list is null or empty.
        targetCurrency = viewModel.selectedDTL?.currencies?.firstOrNull()?.code ?: USD
        currencySign.text = targetCurrency
        // Greys the button so it looks disabled from the start; checkValidation clears the filter
        // once the form is valid.
        verifyReceipt.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        verifyButtonValidation()
    }

    //handles image selection
    @OnClick(R.id.scan_layout)
    fun showImagePicker() {
        // Only the camera path is started from this click.
        checkPermissionAndOpenCamera()
    }
    //open gallery
    private fun checkPermissionAndOpenGallery() {
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                context!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        } else {
            openGallery()
        }
    }
    //open camera
    private fun checkPermissionAndOpenCamera() {
        // Both permissions are requested together, with request code 2, if either one is missing;
        // the camera opens only when both are already granted.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                context!!, Manifest.permission.CAMERA
            ) || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 2)
        } else {
            openCamera()
        }
    }

    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // mkdir creates only the last folder level, so this works only if the parent path exists.
        var picturesFolder = File("storage/emulated/0/dreamtrips_lite")
        if (!picturesFolder.exists()) {
            picturesFolder.mkdir()
        }

        // The name is the current epoch milliseconds plus ".jpg", e.g. "1700000000000.jpg", so
        // each capture gets a new file.
        var imageFile = File(
            picturesFolder,
            System.currentTimeMillis().toString() + ".jpg"
        )


        // The camera result carries no file, so onActivityResult for REQUEST_IMAGE_CAPTURE reads
        // this field instead.
        mCapturedReceiptFile = imageFile
        if (!imageFile.exists()) {
            imageFile.createNewFile()
        }


        // A FileProvider content URI lets the camera app write into this app's file. The authority
        // must match a provider declared in the manifest, or getUriForFile throws.
        var fileUri = FileProvider.getUriForFile(activity!!.applicationContext, "com.calrinex.dreamtrips.provider", imageFile)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)

        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE)
    }

    private fun openGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled capture, is ignored and leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            var fileToSend: File? = null
            if (requestCode == REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY) {
                // The gallery URI is turned into a filesystem path. The !! makes this throw, not
                // return null, when the lookup fails.
                fileToSend = uriToImageFile(data!!.data!!, activity!!)!!
                mCapturedReceiptFile = fileToSend
                viewModel.capturedReceiptFile = fileToSend
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The camera wrote into the file prepared in openCamera, so the data intent is not
                // read.
                fileToSend = mCapturedReceiptFile
                viewModel.capturedReceiptFile = fileToSend
            }


            // fileToSend stays null only when the request code matches neither branch, because the
            // gallery branch throws instead of yielding null.
            if (fileToSend != null) {
                showProgressDialog()
                // Reset so the verify button is disabled until handleResponse confirms this new
                // upload.
                isUploaded = false
                dtlFragmentPresenter.uploadReceipt(context!!, fileToSend, viewModel)
                viewModel.capturedReceiptFile = fileToSend
                scanReceipt.visibility = View.GONE
                mCapturedReceiptFile = fileToSend
                checkValidation()
            } else {
                scanReceipt.visibility = View.VISIBLE
                scanStatusLayout.visibility = View.VISIBLE

                scanStatusLayout.setBackgroundResource(R.drawable.ic_dialog_error)

                scanStatusCircle.setBackgroundColor(context!!.getColor(R.color.btn_red))
                // Removes centring so the error badge sits at its default position inside its
                // parent.
                addOrRemoveProperty(scanStatusLayout, RelativeLayout.CENTER_IN_PARENT, false)
                verifyReceipt.isEnabled = true
            }


        }
    }

    private fun showProgressDialog() {
        // If a dialog is already showing, it is reused and retitled rather than stacking a second
        // one.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.setTitle(getString(R.string.uploading))
        } else {
            progressDialog = SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE)
            progressDialog?.progressHelper?.setBarColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.theme_main
                )
            )
            // Not cancelable, so only handleResponse or handleError can close it during an upload.
            progressDialog?.setTitleText(getString(R.string.uploading))?.setCancelable(false)
            progressDialog?.show()
        }
    }

    /**
     * Reads the legacy "_data" column for a path. It returns null when the query yields no cursor
     * or no row, and the cursor is closed on both branches.
     */
    private fun uriToImageFile(uri: Uri, context: Context): File? {
        val column = "_data"
        val filePathColumn = arrayOf(column)
        val cursor = context.contentResolver.query(uri, filePathColumn, null, null, null)

        cursor?.let {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(filePathColumn[0])
                val columnValue = it.getString(columnIndex)
                it.close()
                return File(columnValue)
            } else {
                it.close()
                return null
            }
        }
        return null
    }

    override fun handleResponse() {
        // progressDialog!! below assumes the dialog was created by showProgressDialog when the
        // upload started.
        ImageLoader.loadImage(context!!, mCapturedReceiptFile.toURI().toString(), receipt)
        receipt.setImageURI(Uri.parse(mCapturedReceiptFile.toURI().toString()))
        Uri.parse(mCapturedReceiptFile.toURI().toString())
        scanStatusLayout.visibility = View.VISIBLE
        progressDialog!!.dismissWithAnimation()
        // Marks the upload as done before re-running validation, so a filled amount now enables
        // the button.
        isUploaded = true
        checkValidation()
    }

    @OnClick(R.id.verify_receipt)
    fun verifyReceipt() {
        // Validation is re-run here as well as on edits, so a stale enabled state cannot skip the
        // checks.
        if (checkValidation()) {
            hideKeyboard()
            // Stored as raw text; only emptiness has been checked.
            viewModel.billTotal = receiptCurrency.text.toString()
            // Replaces this screen with the QR code fragment and adds a back stack entry.
            parentFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, DTLQRCodeFragmentView())
                .addToBackStack(null)
                .commit()
        }

    }

    private fun verifyButtonValidation() {
        receiptCurrency.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, so clearing the amount disables the button at once.
            override fun afterTextChanged(s: Editable?) {
                checkValidation()
            }
        })
    }

    override fun handleError(e: Any?) {
        // The dialog may not exist if the error happens before any upload started.
        if (progressDialog != null) {
            progressDialog!!.dismissWithAnimation()
        }
        showInfoDialog(object : BaseFragment.ButtonSelection {
            override fun okButton() {
            }
        }, e.toString(), "")
        Toast.makeText(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    private fun isCurrencyValid(field: TextInputLayout): Boolean {
        // Trimming means "   " counts as empty. Any non-blank text passes, because numeric format
        // is not checked.
        return if (receiptCurrency.text.trim().toString().isEmpty()) {
            field.error = "Please enter amount"
            false
        } else {
            field.error = null
            true
        }

    }

    private fun checkValidation(): Boolean {
        // Both conditions must hold. For example, amount "12.50" with isUploaded false still
        // leaves the button disabled and grey.
        return if (isCurrencyValid(receiptCurrencyLayout) && isUploaded) {
            verifyReceipt.isEnabled = true
            var focusedColor: Drawable
            focusedColor = verifyReceipt.background
            // Removing the grey MULTIPLY filter restores the button's normal background.
            focusedColor.setColorFilter(null)
            true

        } else {
            verifyReceipt.isEnabled = false
            verifyReceipt.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            false
        }
    }

    private fun hideKeyboard() {
        val imm =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the fragment's own view, which must exist here.
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    fun handleOnBackPressedForFragment() {
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back navigates forward to a new details fragment with its own back stack
                    // entry, rather than popping the stack.
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.nav_host_fragment, DTLDetailsFragmentView())
                        .addToBackStack(null)
                        .commit()
                }
            })
    }

    private fun addOrRemoveProperty(view: View, property: Int, isAdd: Boolean) {
        // The cast assumes the view sits in a RelativeLayout; any other parent makes it throw
        // ClassCastException.
        val params = view.layoutParams as RelativeLayout.LayoutParams
        if (isAdd) {
            params.addRule(property)
        } else {
            params.removeRule(property)
        }
        // The params are reassigned so the view picks up the changed rules and lays out again.
        view.layoutParams = params
    }
}
