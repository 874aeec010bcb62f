/*
 * onCreateView binds the views, takes the activity-scoped DTLViewModel and asks the presenter for
 * the merchant's details. The presenter answers through setupUI or handleError, the view side of
 * the contract. setupUI may run twice, first with the list's copy and then with the server's, and
 * each run rewrites every field, so the second run replaces the first. The click handlers read the
 * merchant from the view model rather than from the arguments, and the points card is driven by
 * the view model's qrPoints.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.facebook.drawee.view.SimpleDraweeView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.DTLWorkingHoursAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt.DTLReceiptFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLUtils
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.utils.DateUtils
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.toLocation

/**
 * One merchant: card, hours, contacts and the earn button. The merchant id comes from the "uid"
 * argument or else from the shared view model's selection; the server's answer replaces that
 * selection, so the receipt and QR screens read the full merchant. Points credited by the QR screen
 * show in the success card.
 */
class DTLDetailsFragmentView : BaseFragment(), DTLDetailsFragmentContract.View {

    @BindView(R.id.dtl_details_toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.hours_view_group) lateinit var viewHoursGroup: ConstraintLayout
    @BindView(R.id.detailsConstraint) lateinit var detailsConstraintLayout: ConstraintLayout
    @BindView(R.id.dtl_details_image_view) lateinit var simpleDraweeView: SimpleDraweeView
    @BindView(com.calrinex.dreamtrips.R.id.tv_dtl_name) lateinit var dtlName: TextView
    @BindView(R.id.tv_dtl_type) lateinit var dtlType: TextView
    @BindView(R.id.tv_price_notes) lateinit var dtlPrice: TextView
    @BindView(com.calrinex.dreamtrips.R.id.tv_dtl_description) lateinit var dtlDescription: TextView
    @BindView(R.id.working_hours) lateinit var dtlWorkingHours: TextView
    @BindView(R.id.tv_status) lateinit var dtlStatus: TextView
    @BindView(R.id.img_show_days) lateinit var showDays: ImageView
    @BindView(R.id.recyclerView_dtl_hours) lateinit var dtlOpenHoursRecyclerView: RecyclerView
    @BindView(R.id.divider2) lateinit var divider2: View
    @BindView(R.id.tv_dtl_contact_address) lateinit var tvAddress: TextView
    @BindView(R.id.tv_dtl_contact_distance) lateinit var tvDistance: TextView
    @BindView(R.id.tv_dtl_contact_get_directions) lateinit var tvGetDirections: TextView
    @BindView(R.id.tv_dtl_contact_phone) lateinit var tvPhone: TextView
    @BindView(R.id.tv_dtl_contact_website) lateinit var tvWebsite: TextView
    @BindView(R.id.dtl_details_progress_bar) lateinit var progressBar: ProgressBar
    @BindView(R.id.btn_earn_dtl) lateinit var earnBtn: Button
    @BindView(R.id.g_address) lateinit var gAddress: Group
    @BindView(R.id.g_phone) lateinit var gPhone: Group
    @BindView(R.id.g_web) lateinit var gWeb: Group
    @BindView(R.id.success_points_dialog) lateinit var successDialogView: CardView
    @BindView(R.id.earned) lateinit var earnedPoints: TextView
    @BindView(R.id.share_earned_point) lateinit var shareButton: Button
    @BindView(R.id.continue_button) lateinit var continueButton: Button
    @BindView(R.id.total_earned) lateinit var totalEarnedPoints: TextView
    @BindView(R.id.points_background) lateinit var pointsBackground: View

    lateinit var viewModel: DTLViewModel
    /**
     * setPresenter can replace this default, and onCreateView sets up whichever presenter is held
     * at that point.
     */
    private var dtlDetailsPresenter: DTLDetailsFragmentContract.Presenter = DTLDetailsFragmentPresenter(this)

    override fun setPresenter(presenter: DTLDetailsFragmentContract.Presenter) {
        dtlDetailsPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dtl_details_view, container, false)
        // Throws if the fragment is not attached to an activity.
        val activity = this.activity ?: throw Exception("Invalid Activity")
        // Scoped to the activity, so every fragment of that activity that asks for DTLViewModel
        // gets this same instance.
        viewModel = ViewModelProvider(activity).get(DTLViewModel::class.java)
        // Bound before anything below, because setupUI writes into the bound views straight away.
        ButterKnife.bind(this, view)
        dtlDetailsPresenter.setUpPresenter(activity)

        // The id falls back from the argument, to the selection's id, to the literal "id". For
        // example, no arguments and a selection with id "m7" give "m7".
        val merchantId = arguments?.getString(EXTRA_UID) ?: viewModel.selectedDTL?.id ?: "id"
        viewModel.detailedDTLId = merchantId
        // The list's merchant shows at once; the server's copy replaces it.
        viewModel.selectedDTL?.takeIf { it.id == merchantId }?.let { setupUI(it) }
        // Shown before loading, so credited points appear even if the request fails.
        showPoints()
        showLoadingAnimation(true)
        // The spinner stays on until setupUI or handleError turns it off.
        dtlDetailsPresenter.getMerchantDetails(activity, merchantId)
        return view
    }

    override fun setupUI(merchant: Merchant) {
        showLoadingAnimation(false)
        // Stored so the click handlers and later screens work on the merchant now shown.
        viewModel.selectedDTL = merchant
        val context = requireContext()
        toolbar.title = merchant.display_name
        // The URL is null when the merchant has no images.
        simpleDraweeView.setImageURI(merchant.images?.firstOrNull()?.url)
        dtlName.text = merchant.display_name
        // Category names are joined with ", ", so categories Food and Bar give "Food, Bar". type
        // is used only when categories is null; an empty list gives an empty label.
        dtlType.text = merchant.categories?.joinToString { it.name } ?: merchant.type
        dtlPrice.text = DTLUtils.checkPrice(merchant.budget)
        dtlDescription.text = merchant.description
        dtlStatus.text = DTLUtils.checkStatus(context, merchant)
        // Finds today's entry by capitalizing day_of_week, for example "monday" to "Monday", and
        // comparing it with DateUtils().dayOfWeek(). Only the first hours range is shown, as "from
        // - to", and no match leaves the text empty.
        dtlWorkingHours.text = merchant.operation_days
            .firstOrNull { it.day_of_week.capitalize() == DateUtils().dayOfWeek() }
            ?.operation_hours?.firstOrNull()?.let { "${it.from} - ${it.to}" } ?: ""
        dtlOpenHoursRecyclerView.layoutManager = LinearLayoutManager(context)
        // Each setupUI makes a new adapter, so the server copy's hours replace the list copy's.
        dtlOpenHoursRecyclerView.adapter =
            DTLWorkingHoursAdapter(context, merchant.operation_days, parentFragmentManager, viewModel)

        tvAddress.text = DTLUtils.getAddress(merchant, true)
        // Empty until the view model's myLocation is set.
        tvDistance.text = viewModel.myLocation?.let { DTLUtils.distance(context, merchant.coordinates.toLocation(), it) } ?: ""
        tvPhone.text = merchant.phone
        tvWebsite.text = merchant.website
        // A blank or null phone or website hides its whole row group.
        gPhone.visibility = if (merchant.phone.isNullOrBlank()) View.GONE else View.VISIBLE
        gWeb.visibility = if (merchant.website.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    override fun showLoadingAnimation(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun handleError(e: Any?) {
        // Whatever e holds, the spinner stops and the same generic message is shown.
        showLoadingAnimation(false)
        informUser(R.string.something_went_wrong)
    }

    private fun showPoints() {
        val points = viewModel.qrPoints
        // The dimmed background follows the card's visibility. With no points both are hidden and
        // the texts are left as they were.
        successDialogView.visibility = if (points != null) View.VISIBLE else View.GONE
        pointsBackground.visibility = successDialogView.visibility
        points ?: return
        earnedPoints.text = getString(R.string.dtl_points_earned, points.credited_amount)
        totalEarnedPoints.text = getString(R.string.dtl_points_total, points.current_balance)
    }

    @OnClick(R.id.hours_view_group)
    fun showOpenHours() {
        // Toggles the hours list; the arrow turns 180 degrees while the list is open.
        val show = dtlOpenHoursRecyclerView.visibility != View.VISIBLE
        dtlOpenHoursRecyclerView.visibility = if (show) View.VISIBLE else View.GONE
        showDays.rotation = if (show) 180f else 0f
    }

    @OnClick(R.id.tv_dtl_contact_distance, R.id.tv_dtl_contact_get_directions, R.id.iv_dtl_contact_distance)
    fun openDirection() {
        // Does nothing while no merchant is selected.
        viewModel.selectedDTL?.let { DTLUtils.openDirection(requireContext(), it, true) }
    }

    @OnClick(R.id.tv_dtl_contact_phone, R.id.iv_dtl_contact_phone)
    fun openDialer() {
        // Does nothing if no merchant is selected or it has no phone.
        viewModel.selectedDTL?.phone?.let { NetworkUtils().openInDialer(it, requireContext()) }
    }

    @OnClick(R.id.btn_earn_dtl)
    fun checkIn() {
        // replace with a back-stack entry, so back returns here and the view model still holds the
        // merchant for the receipt screen.
        parentFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, DTLReceiptFragmentView())
            .addToBackStack(null)
            .commit()
    }

    @OnClick(R.id.share_earned_point)
    fun sharePoints() {
        // With no points to share, the tap does nothing.
        val points = viewModel.qrPoints ?: return
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
            getString(R.string.dtl_share_points, points.credited_amount, viewModel.selectedDTL?.display_name))
        startActivity(Intent.createChooser(share, getString(R.string.dtl_share)))
    }

    @OnClick(R.id.continue_button)
    fun dismissDialog() {
        // Clearing qrPoints keeps the card hidden the next time this view is created, not only
        // now.
        viewModel.qrPoints = null
        showPoints()
    }

    companion object {
        /**
         * Argument key for the merchant id read in onCreateView.
         */
        private const val EXTRA_UID = "uid"
    }
}
