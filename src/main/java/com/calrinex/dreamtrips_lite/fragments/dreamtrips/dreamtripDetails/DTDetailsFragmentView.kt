/*
 * Shows the details screen for one trip. When the view is created it binds views, reads the stored
 * permissions and user id, and asks the presenter to fetch the trip named by the uid argument.
 * When the response reaches setUpUiWithDetails, it fills the content list, image gallery, toolbar,
 * banners, dates, price, points and duration. The join button chooses its action from state set
 * during creation: a user id with the bookTrip permission opens the booking fragment, a user id
 * without it opens an upgrade page after an SSO check, and no user id opens a sponsor page.
 * Failure dialogs retry the same fetch.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.linearlistview.LinearListView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityViewModel
import com.calrinex.dreamtrips_lite.adapters.ContentMainAdapter
import com.calrinex.dreamtrips_lite.adapters.ImageDataAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.DTFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.bookIt.DTBookItFragmentView
import com.calrinex.dreamtrips_lite.models.dreamtrips.Content
import com.calrinex.dreamtrips_lite.models.dreamtrips.Image
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripDetailsResponse
import com.calrinex.dreamtrips_lite.models.launchActivity.user.Permission
import com.calrinex.dreamtrips_lite.utils.ImageIndicator
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.Schedule
import com.calrinex.dreamtrips_lite.utils.ui.base64
import com.calrinex.dreamtrips_lite.utils.ui.showTripPrice

import java.nio.charset.StandardCharsets
import java.util.ArrayList

import retrofit2.Response

import timber.log.Timber

class DTDetailsFragmentView : BaseFragment(), DTDetailsFragmentContract.View {

    private var viewModel: MainDreamtripsActivityViewModel? = null
    private var permissionsList: List<Permission>? = null
    /**
     * True when any stored permission name contains "bookTrip", ignoring case. It is computed once
     * in onCreateView, before grabCustomerIdAndHandleButton reads it to choose the button label.
     */
    var hasPermissionForBookTrip: Boolean = false
    private var tripUid: String? = null
    /**
     * Stored user id. When it is null, join takes the sponsor-page branch and the button keeps its
     * layout text.
     */
    private var wvUserId: String? = null
    /**
     * Set to tripId from the last loaded response. Until then, a book click does nothing.
     */
    private var bookItId: String? = null
    /**
     * Created eagerly with this view; setPresenter can swap it before the first call.
     */
    private var dTDetailsFragmentPresenter: DTDetailsFragmentContract.Presenter = DTDetailsFragmentPresenter(this)

    @BindView(R.id.textViewReload)
    lateinit var textViewReloadTripDetails: TextView

    @BindView(R.id.textViewPriceNotes)
    lateinit var usdPerson: TextView

    @BindView(R.id.progressBarDetailLoading)
    lateinit var progressBarDetailLoading: ProgressBar

    @BindView(R.id.toolbar_actionbar_details)
    lateinit var toolbar: Toolbar

    @BindView(R.id.pointsIcon)
    lateinit var pointsIcon: ImageView

    @BindView(R.id.imageGallery)
    lateinit var imageGallery: RecyclerView

    @BindView(R.id.listViewContent)
    lateinit var linearListView: LinearListView

    @BindView(R.id.textViewPrice)
    lateinit var price: TextView

    @BindView(R.id.textViewName)
    lateinit var name: TextView

    @BindView(R.id.textViewTitanium)
    lateinit var textViewTitanium: TextView

    @BindView(R.id.textViewTitaniumSignature)
    lateinit var textViewTitaniumSignature: TextView

    @BindView(R.id.textViewPlatinum)
    lateinit var textViewPlatinum: TextView

    @BindView(R.id.textViewFeatured)
    lateinit var textViewFeatured: TextView

    @BindView(R.id.textViewDate)
    lateinit var textViewDate: TextView

    @BindView(R.id.textViewPlace)
    lateinit var place: TextView

    @BindView(R.id.textViewScheduleDescription)
    lateinit var textViewScheduleDescription: TextView

    @BindView(R.id.sold_out)
    lateinit var soldOut: ImageView

    @BindView(R.id.textViewPoints)
    lateinit var textViewPoints: TextView

    @BindView(R.id.textViewJoinOrBook)
    lateinit var textViewJoinOrBook: TextView

    @BindView(R.id.textViewApplyLabel)
    lateinit var textViewApplyLabel: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_dreamtrip_details_view, container, false)
        // Uses the activity-scoped view model. Creating the view with no host activity throws.
        activity?.let {
            viewModel = ViewModelProvider(it)[MainDreamtripsActivityViewModel::class.java]
        } ?: throw Exception("Invalid Activity")
        ButterKnife.bind(this, view)
        val context = context!!
        permissionsList = PreferenceUtils.getInstance(context).getGetPermissions()
        hasPermissionForBookTrip =
            permissionsList?.any { permission -> permission.name!!.contains("bookTrip", true) } ?: false
        permissionsList?.forEach { permission -> Timber.tag("Details").v(permission.name) }
        // Must run after ButterKnife.bind and after hasPermissionForBookTrip is set, because it
        // writes the button label from that flag.
        grabCustomerIdAndHandleButton()
        setHasOptionsMenu(true)
        Timber.tag("Details").v(hasPermissionForBookTrip.toString())
        // The presenter is set up before grabBundleAndMakeCall uses it together with wvUserId.
        dTDetailsFragmentPresenter.setUpPresenter(context)
        grabBundleAndMakeCall()
        // The callback is tied to the view lifecycle, so it is removed when this view is
        // destroyed.
        handleOnBackPressedForFragment()

        return view
    }

    override fun onDestroyView() {
        // Disposes the presenter's work before the view goes away, so late results do not reach
        // views that are being torn down.
        dTDetailsFragmentPresenter.dispose()
        super.onDestroyView()
    }

    override fun setPresenter(presenter: DTDetailsFragmentContract.Presenter) {
        this.dTDetailsFragmentPresenter = presenter
    }

    override fun grabBundleAndMakeCall() {
        // With no arguments, no request is made. Arguments without UID make uid!! throw.
        arguments?.let {
            val uid = it.getString(UID)
            tripUid = uid
            dTDetailsFragmentPresenter.makeApiCall(uid!!, wvUserId, activity)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_search)?.setVisible(false)
    }

    override fun setUpUiWithDetails(response: Response<TripDetailsResponse>) {
        // A null body, a detached fragment or a null item leaves the screen untouched, so the
        // progress bar keeps showing.
        response.body()?.let { res ->
            if(context != null) {
                res.getItem()?.let { item ->
                    setUpDetails(item.content)
                    setUpImages(item.images)
                    setUpToolBar()
                    name.text = item.name
                    place.text = item.location!!.getName()
                    setUpTripBanner(response)

                    // For trips with several dates only the start date is shown. Otherwise the
                    // full schedule text is shown.
                    if (item.hasMultipleDates!!) {
                        textViewDate.text =
                            Schedule(item.dates!!).getStartDateString()
                    } else {
                        textViewDate.text = Schedule(item.dates!!).toString()
                    }
                    if (item.soldOut!!) {
                        soldOut.visibility = View.VISIBLE
                    } else {
                        soldOut.visibility = View.GONE
                    }
                    // An amount of exactly 0.0 counts as a failed price. Otherwise commas in the
                    // display string become periods and an asterisk is added, so a display string
                    // of "1,299" is shown as "1.299*".
                    if (item.price!!.getAmount() != 0.0) {
                        val price2 = NetworkUtils().convertToDisplayString(item.price!!)
                        price.showTripPrice(price2.replace(",", ".") + "*")
                        usdPerson.visibility = View.VISIBLE
                        usdPerson.setText(R.string.trip_price_notes)
                    } else {
                        price.text = getString(R.string.error_loading_price)
                    }
                    // Points, their icon and the apply label become visible only when a user id is
                    // stored. Otherwise they keep their layout visibility.
                    if (context?.let { dTDetailsFragmentPresenter.getUserIdFromSharedPref(it) } != null) {
                        textViewPoints.visibility = View.VISIBLE
                        textViewPoints.text = item.rewardsLimit.toString()
                        pointsIcon.visibility = View.VISIBLE
                        textViewApplyLabel.visibility = View.VISIBLE
                    }

                    // hideDuration!! throws if the response has no hideDuration value.
                    setUpDuration(item.hideDuration!!, item.duration)
                    // Saved so that join can pass it to the booking fragment.
                    bookItId = item.tripId
                }
            }
        }
    }

    // Helper functions
    // Prefers RETINA images and falls back to NORMAL ones when there are none
    private fun getFilteredImages(images: List<Image>): List<String> {
        // Example: with one RETINA and two NORMAL images, only the RETINA URL is returned. NORMAL
        // URLs are used only when no RETINA image exists.
        var filteredImages: List<String> = getFilteredImagesByTag(images, RETINA)
        if (filteredImages.isEmpty()) {
            filteredImages = getFilteredImagesByTag(images, NORMAL)
        }
        return filteredImages
    }

    private fun getFilteredImagesByTag(images: List<Image>, tag: String): ArrayList<String> {
        val filteredImages = ArrayList<String>()
        for (image in images) {
            if (image.getType() == tag) {
                // Keeps the input order. A matching image with a null URL throws.
                filteredImages.add(image.getUrl()!!)
            }
        }
        return filteredImages
    }

    @OnClick(R.id.textViewJoinOrBook)
    fun join() {
        context?.let {
            if (wvUserId != null) {
                if (hasPermissionForBookTrip) {
                    // Leaves the let block without any action while details have not loaded.
                    val tripId = bookItId ?: return@let
                    val arg = Bundle().apply {
                        putString(UID, tripId)
                    }
                    val dtBookItFragmentView = DTBookItFragmentView().apply {
                        arguments = arg
                    }
                    // Uses add rather than replace and puts the transaction on the back stack, so
                    // details stays underneath and back returns to it.
                    parentFragmentManager.beginTransaction()
                        .add(R.id.nav_host_fragment, dtBookItFragmentView)
                        .addToBackStack(null)
                        .commit()
                } else {
                    updateMembership()
                }
            } else {
                // Throws when no sponsor id is stored. The id's UTF-8 bytes are what get encoded.
                val sponsorId = dTDetailsFragmentPresenter.getSponsorIdFromSharedPref(it)
                val bytes: ByteArray = sponsorId!!.toByteArray(StandardCharsets.UTF_8)
                // Encoded on a single line without a newline, then escaped for use in the URL.
                val encodedSponsorID = Uri.encode(Base64.encodeToString(bytes, Base64.NO_WRAP))
                // WEB_URL ends with an empty query parameter, so the encoded id becomes that
                // parameter's value.
                val data: String = WEB_URL + encodedSponsorID
                NetworkUtils().openInBrowser(data, it)
            }
        }
    }

    override fun setUpImages(images: List<Image>?) {

        images?.let { listOfImageObjects ->
            context?.let {
                val listOfImageURL = getFilteredImages(listOfImageObjects)

                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                imageGallery.layoutManager = layoutManager
                val adapter = ImageDataAdapter(context, listOfImageURL)
                imageGallery.adapter = adapter

                // Set up pagerSnap for the imageGallery
                val pagerSnapHelper = PagerSnapHelper()
                // SnapHelper.attachToRecyclerView throws if a fling listener is already set.
                // Clearing it first lets setUpImages run again after a reload.
                imageGallery.onFlingListener = null
                pagerSnapHelper.attachToRecyclerView(imageGallery)
                imageGallery.addItemDecoration(ImageIndicator())
            }
        }
    }

    override fun setUpToolBar() {
        if (activity != null) {
            val activity = requireActivity() as AppCompatActivity
            // Makes this fragment's toolbar the activity's action bar. It runs each time details
            // load, with an empty title and an up arrow that triggers the activity back action.
            activity.setSupportActionBar(toolbar)

            val actionBar = activity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.title = ""

            toolbar.setNavigationOnClickListener {
                this@DTDetailsFragmentView.activity?.onBackPressed()
            }
        }
    }

    override fun setUpDetails(contentItems: List<Content>?) {
        if (isAdded) {
            // The progress bar is hidden whether or not content arrived.
            progressBarDetailLoading.visibility = View.GONE

            contentItems?.let { list ->
                textViewReloadTripDetails.visibility = View.GONE
                // Create adapter
                linearListView.adapter = ContentMainAdapter(list, context!!)
            } ?: run {

                // Null content shows the reload text in place of the list.
                textViewReloadTripDetails.visibility = View.VISIBLE
            }
        }
    }

    override fun setUpTripBanner(response: Response<TripDetailsResponse>) {
        // Called only from setUpUiWithDetails after body and item were checked. Each flag is used
        // with !!, and banners are only ever made visible, never hidden.
        val item = response.body()!!.getItem()!!
        if (item.featured!!) {
            textViewFeatured.visibility = View.VISIBLE
        }
        if (item.platinum!!) {
            textViewPlatinum.visibility = View.VISIBLE
        }
        if (item.titanium!!) {
            textViewTitanium.visibility = View.VISIBLE
        }
        if (item.titaniumSignature!!) {
            textViewTitaniumSignature.visibility = View.VISIBLE
        }
    }

    override fun setUpDuration(hideDuration: Boolean, duration: Int?) {
        if(isAdded) {
            if (hideDuration) {
                textViewScheduleDescription.visibility = View.GONE
            } else if (duration != null) {
                textViewScheduleDescription.visibility = View.VISIBLE
                // Example: a duration of 5 gives the format arguments 6 and 5. A null duration
                // with hideDuration false leaves the view as it was.
                val durationText = String.format(
                    getString(R.string.duration_nights_days),
                    duration + 1,
                    duration
                )
                textViewScheduleDescription.text = durationText
            }
        }
    }
    override fun informUser() {
        context?.let {
            // OK repeats the same fetch, and cancel leaves through the activity back action.
            this.showInternetAlert(object : ButtonSelections {
                override fun okButton() {
                    grabBundleAndMakeCall()
                }

                override fun cancelButton() {
                    activity!!.onBackPressed()
                }

            })
        }
    }

    override fun toastMessage() {
        context?.let {
            val errorText = getString(R.string.error_loading_trips)
            // Passes the error text to the base informUser overload, then shows a generic error
            // dialog whose OK retries the fetch.
            this.informUser(errorText)
            this.showGenericErrorAlert(object : ButtonSelections{
                override fun okButton() {
                    grabBundleAndMakeCall()
                }

                override fun cancelButton() {
                    // Adds the trip list over the container without a back stack entry.
                    parentFragmentManager
                        .beginTransaction()
                        .add(R.id.nav_host_fragment, DTFragmentView())
                        .commit()
                }

            })
        }
    }

    @OnClick(R.id.textViewReload)
    fun clicked(){
    }

    fun handleOnBackPressedForFragment() {
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Back pops this fragment manager's stack instead of running the activity's
                // default back handling.
                parentFragmentManager.popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun grabCustomerIdAndHandleButton() {
        // Reads the stored user id and sets the button to book or upgrade, depending on the
        // permission flag.
        if (dTDetailsFragmentPresenter.getUserIdFromSharedPref(context!!) != null) {
            wvUserId = dTDetailsFragmentPresenter.getUserIdFromSharedPref(context!!)
            if (wvUserId != null) {
                Timber.tag("Details").v("onText Edit: $hasPermissionForBookTrip")
                textViewJoinOrBook.text =
                    getString(if (hasPermissionForBookTrip) R.string.book_it else R.string.upgrade_membership)
            }
        }
    }

    private fun updateMembership() {
        // Builds and opens the URL only when the presenter invokes this block after its SSO token
        // check.
        dTDetailsFragmentPresenter.checkSSOToken {
            val userId = PreferenceUtils.getInstance(context!!).getGetUserID()
            // The user id, product name, language code and country code are base64 encoded, while
            // the SSO token is added as is. A missing stored value throws.
            val did = "did=" + base64(userId!!)
            val pn = "pn=" + base64("Retail")
            val pt = "pt=" + PreferenceUtils.getInstance(context!!).getGetSSOToken()!!
            val ci =
                "ci=" + base64(PreferenceUtils.getInstance(context!!).getGetUserLanguageCode()!!)
            val rc =
                "rc=" + base64(PreferenceUtils.getInstance(context!!).getGetUserCountryCode()!!)
            val url =
                "https://secure.shop.example/Checkout/ProductSelection.aspx?" + did + "&" + pn + "&" + pt + "&" + ci + "&" + rc
            // Removes every newline from the assembled URL before it is parsed.
            val reg = Regex("\n")
            val replace = reg.replace(url, "")
            Timber.tag("Details").v("visit upgradeMembership URL")
            openURL(replace)
        }
    }

    private fun openURL(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // Opens the URL in whatever app handles VIEW intents. Android throws
        // ActivityNotFoundException when no app can.
        startActivity(intent)
    }
    override fun handleLogout() {
        logout()
    }

    companion object {
        /**
         * These values are compared with Image.getType() when choosing gallery URLs.
         */
        private const val NORMAL: String = "NORMAL"
        private const val RETINA: String = "RETINA"
        /**
         * Base for the sponsor page. join appends the encoded sponsor id.
         */
        private const val WEB_URL: String = "https://secure.shop.example/Checkout/ProductSelection.aspx?pn=UmV0YWls&did="
        /**
         * Argument key read by grabBundleAndMakeCall and also written for the booking fragment.
         */
        const val UID: String = "uid"
        const val TRIPS_POSITION: String = "tripsPosition"
        const val TAG = "Details"

    }
}
