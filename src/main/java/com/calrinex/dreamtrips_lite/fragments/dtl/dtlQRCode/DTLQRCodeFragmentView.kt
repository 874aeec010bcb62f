/*
 * Scans a QR code with the camera for the merchant selected in the activity-scoped DTLViewModel
 * and opens DTLDetailsFragmentView when the check ends. onCreateView fetches the view model, binds
 * views, shows the merchant and builds a BarcodeDetector that is fed by a CameraSource. The
 * surface callback starts and stops the camera, and DTLQRCodeProcessor posts each detection to the
 * UI thread. There, DetectionsRunnable uses isScanned to call checkQR once. checkQR hands the code
 * to the presenter and shows a progress dialog, which handleResponse or handleError later
 * dismisses. That dialog must therefore exist before the presenter answers.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails.DTLDetailsFragmentView
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse
import com.calrinex.dreamtrips_lite.utils.ImageLoader

import java.util.concurrent.atomic.AtomicBoolean

class DTLQRCodeFragmentView : BaseFragment(), DTLQRCodeFragmentContract.View {

    /**
     * Both are built in setupControls and released in onDestroyView; the camera source pushes
     * frames into the detector.
     */
    private lateinit var detector: BarcodeDetector
    private lateinit var cameraSource: CameraSource

    @BindView(R.id.cameraSurfaceView)
    lateinit var cameraSurfaceView: SurfaceView

    @BindView(R.id.textScanResult)
    lateinit var textScanResult: TextView

    @BindView(R.id.dtl_icon)
    lateinit var dtlIcon: ImageView

    @BindView(com.calrinex.dreamtrips.R.id.tv_dtl_name)
    lateinit var dtlName: TextView

    @BindView(R.id.tv_dtl_address)
    lateinit var dtlAddress: TextView

    // Variables
    lateinit var dtl: Merchant
    lateinit var viewModel: DTLViewModel

    /**
     * Created when the fragment is constructed with this view; setPresenter can replace it.
     */
    private var dtlQRCodePresenter: DTLQRCodeFragmentContract.Presenter = DTLQRCodeFragmentPresenter(this)
    private var progressDialog: SweetAlertDialog? = null
    private var qrCode: String? = null

    override fun setPresenter(presenter: DTLQRCodeFragmentContract.Presenter) {
        dtlQRCodePresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_dtl_qr_code_view, container, false)

        // View model shared with the hosting activity
        val repository: DTLViewModel? = activity?.let { ViewModelProvider(it).get(DTLViewModel::class.java) }
        // The fragment can't work without its activity, because the view model is scoped to the
        // activity so other DTL screens share selectedDTL, qrCode and qrPoints with it.
        if (repository != null) {
            viewModel = repository
        } else {
            throw Exception("Invalid Activity")
        }

        // Binding must come before setupUI and setupControls, which both touch bound views.
        ButterKnife.bind(this, view)
        setupUI()
        setupControls()
        return view
    }

    // Setup views

    private fun setupUI() {
        // selectedDTL has to be set by an earlier screen; if it is null this throws.
        dtl = viewModel.selectedDTL!!
        dtlName?.text = dtl.display_name
        dtlAddress?.text = dtl.address1
        // Only the first image is used; a missing list, image or url leaves the icon as laid out.
        dtl?.images?.getOrNull(0)?.let { it.url?.let { it1 -> ImageLoader.loadProfilePicUrl(context!!, it1, dtlIcon, R.dimen.dtl_list_img_radius_min) } }
    }

    private fun setupControls() {
        detector = BarcodeDetector.Builder(context)
                .build()

        cameraSource = CameraSource.Builder(context, detector)
                .setAutoFocusEnabled(true)
                .build()


        // The camera doesn't start here: it starts only once the surface exists, through
        // surgeCallBack.
        cameraSurfaceView.holder.addCallback(surgeCallBack)
        detector.setProcessor(processor)
    }

    override fun onDestroyView() {
        // Disposes the presenter before the camera and detector are released.
        dtlQRCodePresenter.dispose()
        cameraSource.release()
        detector.release()
        super.onDestroyView()
    }

    private val surgeCallBack = object : SurfaceHolder.Callback {

        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            try {
                // Camera start can fail, for example when camera permission is missing; the user
                // then sees a toast and no scanning happens.
                cameraSource.start(surfaceHolder)
            } catch (e: Exception) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Stops the preview when the surface goes away, so the camera never draws to a dead
            // surface.
            cameraSource.stop()
        }
    }

    /**
     * Set by DetectionsRunnable so that only the first posted detection calls checkQR. Nothing
     * here clears it, so one fragment instance submits at most one code.
     */
    val isScanned = AtomicBoolean(false)

    private val processor = DTLQRCodeProcessor(this@DTLQRCodeFragmentView)

    // Functions

    internal fun checkQR(qrCode: String) {
        // Needs an attached fragment because of context!!. The presenter reports back through
        // handleResponse or handleError.
        dtlQRCodePresenter.checkQR(context!!, qrCode, viewModel)
        showProgress()
    }

    override fun handleResponse(qrResponse: QRResponse?) {
        // Relies on showProgress having created the dialog.
        progressDialog!!.dismissWithAnimation()
        // The details screen reads the points result from the shared view model.
        viewModel.qrPoints = qrResponse
        // Added to the back stack, so Back returns to this scanner.
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, DTLDetailsFragmentView()).addToBackStack(null).commit()
    }

    override fun handleError(e: Any?) {
        progressDialog!!.dismissWithAnimation()
        SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.merchant_code_error_title))
                .setContentText(getString(R.string.merchant_code_error))
                .setConfirmText(getString(R.string.okay))
                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(dialog: SweetAlertDialog) {
                        // Even after an error, confirming the alert opens the details screen.
                        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, DTLDetailsFragmentView()).addToBackStack(null).commit()
                        dialog.dismissWithAnimation()
                    }
                })
                .show()
    }

    private fun showProgress() {
        // A second call while the dialog is up only resets the title and doesn't stop the camera
        // again.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setTitle(getString(R.string.wait_earning_points))
        } else {
            // Stop scanning and keep a blocking progress dialog up until the response arrives
            cameraSource.stop()
            progressDialog = SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE)
            progressDialog?.progressHelper?.barColor = resources.getColor(R.color.theme_main)
            progressDialog?.titleText = getString(R.string.wait_earning_points)
            // The dialog can't be cancelled, so only handleResponse or handleError closes it.
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }
    }

    companion object {
        private const val TAG = "DTLCalls"
    }

}
