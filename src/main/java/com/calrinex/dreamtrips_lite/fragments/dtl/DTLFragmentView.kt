/*
 * Shows merchants near a location as a list and as a clustered map, lets the user filter them, and
 * opens a merchant's details or directions. The location comes from a cached or saved device fix,
 * from one-off GPS and network updates, or from a place picked in the search suggestions. It is
 * written into the activity-scoped DTLViewModel, whose filter and page counters the presenter uses
 * to fetch merchants. The presenter answers through populateRecyclerView,
 * handleEmptyDTLListResponse and populateRecyclerViewLocations, which sort by distance, rebuild
 * the cluster items, refresh the list and move the map camera. The GoogleMap arrives
 * asynchronously, so several map methods return early until onMapReady has stored it.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import cn.pedant.SweetAlert.SweetAlertDialog

import com.appyvet.materialrangebar.RangeBar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.vision.barcode.Barcode
import com.google.maps.android.clustering.ClusterManager
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.DTLAdapter
import com.calrinex.dreamtrips_lite.adapters.DTLLocationAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.DTFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails.DTLDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLFilterListener
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLFilterView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLMapListener
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLMapUtils
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLUtils
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.renderer.ClusterRenderer
import com.calrinex.dreamtrips_lite.models.dtl.DTLClusterItem
import com.calrinex.dreamtrips_lite.models.dtl.DTLFilter
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.models.dtl.SearchLocationResponse
import com.calrinex.dreamtrips_lite.utils.ImageLoader
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.toLatLng
import com.calrinex.dreamtrips_lite.utils.toLocation
import com.calrinex.dreamtrips_lite.utils.ui.Constants

import io.reactivex.disposables.Disposable

import timber.log.Timber

class DTLFragmentView : BaseFragment(), DTLFragmentContract.View, DTLFilterListener, DTLMapListener,
    OnMapReadyCallback {


    /**
     * Built with this fragment as its view; setPresenter can swap it for another implementation.
     */
    private var dtlPresenter: DTLFragmentContract.Presenter = DTLFragmentPresenter(this)

    override fun setPresenter(presenter: DTLFragmentContract.Presenter) {
        this.dtlPresenter = presenter
    }

    /**
     * Merchants currently shown. After each response it is replaced by the distance-sorted list
     * from sortDistance; paginated responses are appended to it first and then deduplicated.
     */
    private var dtlList: MutableList<Merchant> = mutableListOf()

    /**
     * Taken from the activity's ViewModelProvider, so the selection, filter, location and paging
     * survive navigation to the details fragment and back.
     */
    lateinit var viewModel: DTLViewModel
    private lateinit var gMapUtils: DTLMapUtils
    private lateinit var filterView: DTLFilterView

    private lateinit var myMap: GoogleMap
    private lateinit var mClusterManager: ClusterManager<DTLClusterItem>
    /**
     * Cluster items, rebuilt from dtlList on every sortDistance. hideMapView uses their emptiness
     * to decide whether the list container is shown.
     */
    private val locationList: MutableList<DTLClusterItem> = mutableListOf()
    private lateinit var myMapBounds: LatLngBounds
    /**
     * Becomes true in addItem once markers are first placed. After that, moveMapCam,
     * setCameraViewCallBack, showPinInfo and the cluster click no longer move the camera on their
     * own, and the load-more button can show on the map.
     */
    private var mapZoomed = false
    /**
     * The user's own position marker. addLocationMarker removes the previous one before adding
     * another, so at most one exists.
     */
    private var locationPin: Marker? = null
    private var isPaginatedCall: Boolean = false
    /**
     * Cleared when the banner images fail to load, so hideFilterBar and hideMapView keep the
     * banner hidden from then on.
     */
    private var isBannerGlide: Boolean = true

    private lateinit var mClusterRenderer: ClusterRenderer
    private var progressDialog: SweetAlertDialog? = null

    @BindView(R.id.dtl_progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.map_view)
    lateinit var mapView: MapView

    @BindView(R.id.dtl_search_bar)
    lateinit var dtlSearchBar: ConstraintLayout

    @BindView(R.id.dtl_banner)
    lateinit var dtlBanner: ConstraintLayout

    @BindView(R.id.et_location)
    lateinit var etLocation: EditText

    @BindView(R.id.search_for)
    lateinit var searchFor: EditText

    @BindView(R.id.iv_dtl_banner)
    lateinit var dtlBannerImage: ImageView

    @BindView(R.id.iv_dtl_banner_logo)
    lateinit var dtlBannerLogo: ImageView

    @BindView(R.id.tv_dtl_view_message)
    lateinit var dtlMessageText: TextView

    @BindView(R.id.dtl_filter_bar)
    lateinit var dtlFilterView: RelativeLayout

    @BindView(R.id.ic_dtl_info_view)
    lateinit var infoWindow: CardView

    @BindView(R.id.range_bar_price)
    lateinit var rangeBarPrice: RangeBar

    @BindView(R.id.range_bar_distance)
    lateinit var rangeBarDistance: RangeBar

    @BindView(R.id.show_map_cb)
    lateinit var showMapCheckBox: CheckBox

    @BindView(R.id.recyclerView_dtls)
    lateinit var dtlRecyclerView: RecyclerView

    @BindView(R.id.recyclerView_location)
    lateinit var locationsRecyclerView: RecyclerView

    @BindView(R.id.swipe_container_dtl)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.btn_search)
    lateinit var btnSearch: Button

    @BindView(R.id.btn_dtl_filter_apply)
    lateinit var applyFilter: Button

    @BindView(R.id.btn_dtl_filter_cancel)
    lateinit var cancelFilter: Button

    @BindView(R.id.btn_map)
    lateinit var btnMap: Button

    @BindView(R.id.btn_info_map)
    lateinit var mapButton: Button

    @BindView(R.id.btn_info_direction)
    lateinit var directionButton: Button

    @BindView(R.id.info_item_layout)
    lateinit var itemLayout: ConstraintLayout

    @BindView(R.id.btn_load_more)
    lateinit var loadMoreBtn: Button

    /**
     * Lazy because the context only exists once the fragment is attached; the !! throws if this is
     * first read while detached.
     */
    private val mLocationManager by lazy {
        context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    // One listener per provider, since a second request with the same listener replaces the first.
    private val gpsLocationListener = locationUpdateListener()
    private val networkLocationListener = locationUpdateListener()

    /**
     * The delivered Location itself is ignored; only the call matters. The status and provider
     * callbacks are left empty.
     */
    private fun locationUpdateListener() = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            getLastKnownLocation()
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }


    private lateinit var adapterLocation: DTLLocationAdapter

    //Adapter Lambda function
    var adapter: DTLAdapter = DTLAdapter { dtl ->
        viewModel.selectedDTL = dtl
        // The tapped merchant must be stored first, because navigateAndPassDTL reads
        // viewModel.selectedDTL with !!.
        navigateAndPassDTL()
    }

    /**
     * Runs after onCreateView has bound the views. hideMapView starts the screen in list mode,
     * with the banner and, if cluster items exist, the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dtlRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dtlRecyclerView.adapter = adapter
        hideMapView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val layout = inflater.inflate(R.layout.fragment_dtl_view, container, false)
        // Views are bound before setupBanner and DTLFilterView touch them. gMapUtils is created
        // before initGoogleMap because onMapReady's setCameraView uses it. Without a host activity
        // the fragment throws instead of returning a layout.
        activity?.let { activity ->
            viewModel = ViewModelProvider(activity).get(DTLViewModel::class.java)
            ButterKnife.bind(this, layout)
            setupBanner()
            handleOnBackPressedForFragment()
            filterView = DTLFilterView(dtlFilterView, this)
            gMapUtils = DTLMapUtils(savedInstanceState, mapView, this)
            initGoogleMap(savedInstanceState)
            handleScrollToBottom()
        } ?: throw Exception("Invalid Activity")

        return layout
    }

    /**
     * A failure loading either drawable hides the whole banner and records this in isBannerGlide.
     */
    private fun setupBanner() {
        try {
            ImageLoader.loadDrawable(
                context!!, R.drawable.dt_local_bg,
                dtlBannerImage
            )
            ImageLoader.loadDrawable(
                context!!, R.drawable.dtl_logo,
                dtlBannerLogo
            )
        } catch (e: Exception) {
            e.printStackTrace()
            dtlBanner.visibility = View.GONE
            isBannerGlide = false
        }
    }

    /***
     * Handling DTL Filter
     */

    @OnClick(R.id.btn_search)
    fun showFilterBar() {
        // The filter panel takes the banner's place, and any open merchant card is closed so it
        // does not cover the panel.
        dtlBanner.visibility = View.GONE
        dtlFilterView.visibility = View.VISIBLE
        infoWindow.visibility = View.GONE
    }

    //btn cancel in filter
    @OnClick(R.id.btn_dtl_filter_cancel)
    fun hideFilterBar() {
        infoWindow.visibility = View.GONE
        // On the map, the list and banner stay hidden. They come back only when the map is not
        // visible, and the banner still depends on isBannerGlide.
        if (mapView.visibility != View.VISIBLE) {
            dtlBanner.visibility = if (isBannerGlide) View.VISIBLE else View.GONE
            dtlRecyclerView.visibility = View.VISIBLE
        }
        dtlFilterView.visibility = View.GONE
    }

    //Map Button
    @OnClick(R.id.btn_map)
    fun showMapView() {
        // Toggles the view: a second tap while the map is showing returns to list mode through
        // hideMapView.
        if (mapView.visibility == View.VISIBLE) {
            hideMapView()
        } else {
            dtlMessageText.visibility = View.GONE
            dtlBanner.visibility = View.GONE
            dtlFilterView.visibility = View.GONE
            swipeRefreshLayout.visibility = View.GONE
            mapView.visibility = View.VISIBLE
            // The load-more button appears only after addItem has placed markers and set
            // mapZoomed.
            loadMoreBtn.visibility = if (!mapZoomed) View.GONE else View.VISIBLE
        }
    }

    private fun hideMapView() {
        dtlBanner.visibility = if (isBannerGlide) View.VISIBLE else View.GONE
        dtlFilterView.visibility = View.GONE
        mapView.visibility = View.GONE
        infoWindow.visibility = View.GONE
        loadMoreBtn.visibility = View.GONE
        // The list container stays hidden while no cluster items were built, that is, before any
        // merchants were sorted.
        swipeRefreshLayout.visibility = if (locationList.isEmpty()) View.GONE else View.VISIBLE
        // dtlList only holds items after sortDistance, so distances come from the same origin.
        if (dtlList.isNotEmpty()) adapter.submitData(dtlList, origin)
    }

    /**
     * Bound to the same cancel button as hideFilterBar, so cancelling also resets the inputs:
     * distance pins go to 10 and 50, price pins to 1 and 5.
     */
    @OnClick(R.id.btn_dtl_filter_cancel)
    fun resetFilter() {
        searchFor.text = null
        etLocation.text = null
        showMapCheckBox.isChecked = false
        rangeBarDistance.setRangePinsByValue(10f, 50f)
        rangeBarPrice.setRangePinsByValue(1f, 5f)
    }

    /***
     * Checking User Location
     */

    private fun getCurrentLocation() {
        // While GPS is disabled, the user is asked to turn it on and no fix is read.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            gpsEnable()
        // A searched location is kept as long as the location field is filled
        else if (!viewModel.searchedLocation || etLocation.text.isNullOrBlank())
            getLastKnownLocation()
    }

    private fun gpsEnable() {
        // Confirm opens the system location settings; cancel leaves this screen for
        // DTFragmentView.
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.enable_gps_message))
            .setConfirmText(getString(R.string.okay))
            .setConfirmClickListener { sweetAlertDialog ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                sweetAlertDialog.dismissWithAnimation()
            }.setCancelText(getString(R.string.cancel))
            .setCancelClickListener { sweetAlertDialog ->
                navigate(DTFragmentView())
                sweetAlertDialog.dismissWithAnimation()
            }.show()
    }

    private fun getLastKnownLocation() {

        // Only enabled providers are asked for their cached fix.
        val providers = mLocationManager.getProviders(true)
        var bestLocation: Location? = null

        try {
            if (ActivityCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                // The loop stops at the first provider that returns a cached fix, because
                // bestLocation is still null at that point; that fix is passed on at once.
                for (provider in providers) {
                    val location = mLocationManager.getLastKnownLocation(provider) ?: continue
                    if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                        callLastKnownLocation(location)
                        bestLocation = location
                        break
                    }
                }

                // No cached fix was found. The saved "lat,lng" preference is used first, then one
                // update each is requested from GPS and network. Each update re-runs this method,
                // which then finds a cached fix. If nothing was saved yet, only the updates are
                // requested.
                if (viewModel.myLocation == null) {
                    val location =
                        PreferenceUtils.getInstance(context!!).lastKnownLocation?.toLocation()
                    Timber.tag(TAG)
                        .v("SharedPref Location: ${PreferenceUtils.getInstance(context!!).lastKnownLocation}")
                    location?.let {
                        callLastKnownLocation(it)
                    }

                    // Requested even when the saved fix was used, so a fresh position replaces it
                    // once a provider responds.
                    mLocationManager.requestSingleUpdate(
                        LocationManager.GPS_PROVIDER,
                        gpsLocationListener,
                        Looper.getMainLooper()
                    )

                    mLocationManager.requestSingleUpdate(
                        LocationManager.NETWORK_PROVIDER,
                        networkLocationListener,
                        Looper.getMainLooper()
                    )
                }

            } else {
                // Without fine location permission nothing is read. The answer arrives in
                // onRequestPermissionsResult under REQUEST_LOCATION.
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_LOCATION
                )
            }
        } catch (e: Exception) {
            // Any exception while reading or requesting locations is reported with a toast and the
            // stack trace.
            Toast.makeText(
                context,
                getString(R.string.location_find_error_message),
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }
    }

    private fun callLastKnownLocation(bestLocation: Location) {
        // Writes the same fix to every place that depends on it: myLocation for distances, the
        // saved preference for later runs, geoPoint for the map bounds and the filter's ll for the
        // request. A fix at 25.76, -80.19 is stored as "25.76,-80.19".
        viewModel.myLocation = bestLocation
        Timber.tag(TAG).v("Best Location: ${bestLocation.toLatLng()}")
        PreferenceUtils.getInstance(context!!)
            .lastKnownLocation = "${bestLocation.latitude},${bestLocation.longitude}"
        viewModel.geoPoint = Barcode.GeoPoint(bestLocation.latitude, bestLocation.longitude)
        viewModel.dtlFilter =
            viewModel.dtlFilter.copy(ll = "${bestLocation.latitude},${bestLocation.longitude}")
        Timber.tag(TAG).v("My Location: $bestLocation")
        // Merchants are fetched here only for the first load. A later fix updates the stored
        // location without reloading a filled list.
        if (dtlList.isEmpty()) getDTLsCall()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_LOCATION -> {
                // Any denied entry counts as refusal. An empty grantResults gives false here, so
                // getLastKnownLocation runs and checks the permission again.
                val cancel = grantResults.any { it == PackageManager.PERMISSION_DENIED }
                //User has denied the permission
                if (cancel) {
                    handleOnBackPressedForFragment()
                } else {
                    getLastKnownLocation()
                }
            }
        }
    }

    companion object {
        /**
         * Fraction of the screen width used as map padding in moveMapCam. On a 1080-pixel-wide
         * screen it gives (1080 * 0.18).toInt() = 194 pixels.
         */
        const val OFFSET = 0.18
        private const val REQUEST_LOCATION = 1
        const val TAG = "DTLCall"
    }

    /***
     * Get Merchants calls
     */

    override fun getDTLsCall(): Disposable {
        // Both indicators start: the progress bar, and the refresh spinner with its layout enabled
        // so the spinner can show.
        showLoadingAnimation(true)
        showLoading()
        // The presenter's Disposable is returned unchanged; callLastKnownLocation ignores it.
        return dtlPresenter.getDTLList(context, viewModel)
    }

    @OnClick(R.id.btn_dtl_filter_apply)
    fun applyFilter() {
        hideKeyboard()
        swipeRefreshLayout.isRefreshing = true
        dtlMessageText.visibility = View.GONE
        // A device fix is refreshed only when no searched place is in effect and the location
        // field is empty. Otherwise the filter keeps its searched ll.
        if (!viewModel.searchedLocation && etLocation.text.isNullOrBlank())
            getCurrentLocation()
        hideFilterBar()
        // The old results are dropped before the new request, so populateRecyclerView and
        // handleEmptyDTLListResponse treat the answer as a fresh list.
        dtlList.clear()
        viewModel.filterClear()
        dtlPresenter.getDTLListWithFilter(context!!, viewModel)
    }

    override fun populateRecyclerView(getDTLListResponse: List<Merchant>?, isPaginated: Boolean) {
        // A null list throws at this line.
        Timber.tag(TAG).v("Got Merchant: ${getDTLListResponse!!.size}")
        // Turns nested scrolling back on after the scroll listener switched it off to request this
        // page.
        setNestedScrolling()
        showLoadingAnimation(false)
        stopLoading()
        if (mapView.visibility != View.VISIBLE) {
            swipeRefreshLayout.visibility = View.VISIBLE
            dtlMessageText.visibility = View.GONE
        }
        progressDialog?.dismissWithAnimation()
        if (isPaginated) {
            // A page is appended and then deduplicated by id, keeping the first copy: ids [1,2]
            // plus [2,3] give [1,2,3].
            dtlList.addAll(getDTLListResponse)
            dtlList = dtlList.distinctBy { it.id }.toMutableList()
        } else {
            // A non-paginated response replaces the list outright.
            dtlList = getDTLListResponse as MutableList<Merchant>
        }

        // Sorting rebuilds the cluster items. The camera is then placed from geoPoint, and the
        // markers are redrawn.
        sortDistance()
        setCameraView()
        setCameraViewCallBack()
    }

    override fun handleEmptyDTLListResponse() {
        showLoadingAnimation(false)
        stopLoading()
        progressDialog?.dismissWithAnimation()
        // Markers are cleared even when earlier results remain. The setCameraViewCallBack call
        // below puts them back.
        clearMap()
        // An empty dtlList means nothing was found at all. A filled one means a later page came
        // back empty, so the kept results are re-sorted and redrawn.
        if (dtlList.isEmpty()) {
            if (mapView.visibility != View.VISIBLE) {
                swipeRefreshLayout.visibility = View.GONE
                dtlMessageText.visibility = View.VISIBLE
                dtlMessageText.text = getString(R.string.no_dtl_found)
            } else
                Toast.makeText(
                    context,
                    getString(R.string.no_dtl_found),
                    Toast.LENGTH_SHORT
                ).show()
        } else {
            Toast.makeText(
                context,
                getString(R.string.no_more_dtl_found),
                Toast.LENGTH_SHORT
            ).show()
            sortDistance()
            setCameraView()
            setCameraViewCallBack()
        }
    }

    override fun populateRecyclerViewLocations(locationList: List<SearchLocationResponse>) {
        stopLoading()
        locationsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Picking a suggestion fills the field and sets ll and geoPoint to its coordinates.
        // searchedLocation then makes getCurrentLocation keep this place, and makes
        // setCameraViewCallBack zoom to it once.
        adapterLocation = DTLLocationAdapter(locationList) { location, address ->
            etLocation.setText(address)
            viewModel.dtlFilter =
                viewModel.dtlFilter.copy(ll = "${location.coordinates.lat},${location.coordinates.lng}")
            viewModel.geoPoint = Barcode.GeoPoint(location.coordinates.lat.toDouble(), location.coordinates.lng.toDouble())
            viewModel.searchedLocation = true
            showLoadingAnimation(false)
            locationsRecyclerView.visibility = View.GONE
        }
        locationsRecyclerView.adapter = adapterLocation
    }

    /**
     * Where distances are measured from: the device fix, or while there is none, the place the
     * filter searches around.
     */
    private val origin get() = viewModel.myLocation ?: viewModel.dtlFilter.ll.toLocation()

    private fun sortDistance() {
        // Cluster items are rebuilt from scratch on each call, so they match the sorted dtlList.
        locationList.clear()
        // getCurrentLocation can only fill myLocation synchronously, from a cached or saved fix.
        if (viewModel.myLocation == null) getCurrentLocation()
        dtlList =
            gMapUtils.sortDistance(dtlList, origin) as MutableList<Merchant>

        dtlList.forEach { merchant ->
            locationList.add(DTLClusterItem(context!!, merchant))
        }
        // Each processed response raises the page total by one. handleScrollToBottom requests a
        // page only while this total is above activatedPageNumber, and it raises that number by
        // one per request.
        viewModel.activatedTotalPages += 1
        // The adapter gets the same origin used for sorting, so the shown distances match the
        // order.
        adapter.submitData(dtlList, origin)
    }

    private fun setNestedScrolling() {
        dtlRecyclerView.isNestedScrollingEnabled = true
    }

    private fun handleScrollToBottom() {
        if (context != null) {
            dtlRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The cast and !! rely on the LinearLayoutManager set in onViewCreated.
                    val layoutManager = LinearLayoutManager::class.java.cast(recyclerView.layoutManager)!!
                    val totalItemCount = layoutManager.itemCount
                    //Scrolled to bottom
                    if (layoutManager.findLastVisibleItemPosition() == totalItemCount - 1 && !swipeRefreshLayout.isRefreshing
                        && dy > 0 && viewModel.activatedTotalPages > viewModel.activatedPageNumber
                    ) {
                        // A page is requested only when the last item is visible, the user is
                        // scrolling down (dy > 0), no load is running and the page gate allows it.
                        // Nested scrolling stays off until populateRecyclerView turns it back on.
                        recyclerView.isNestedScrollingEnabled = false
                        isPaginatedCall = true
                        viewModel.activatedPageNumber += 1
                        Timber.tag(TAG).v("DTL Page: ${viewModel.activatedPageNumber}")
                        showLoading()
                        dtlPresenter.getDTLListWithFilter(context!!, viewModel)
                    }
                }
            })
        }
    }

    @OnClick(R.id.btn_load_more)
    fun loadMore() {
        // Unlike the scroll path, the map's load-more button does not check the page gate.
        viewModel.activatedPageNumber += 1
        showLoadingAnimation(true)
        dtlPresenter.getDTLListWithFilter(context!!, viewModel)
    }

    /***
     * Handling Google Maps
     */

    private fun initGoogleMap(savedInstanceState: Bundle?) {
        // *** IMPORTANT ***
        // MapView requires that the Bundle you pass contain _ONLY_ MapView SDK
        // objects or sub-Bundles.
        var mapViewBundle: Bundle? = null
        // Only the MapView's nested bundle is passed on, matching what onSaveInstanceState stores
        // under the same key.
        if (savedInstanceState != null)  mapViewBundle = savedInstanceState.getBundle(Constants().MAPVIEW_BUNDLE_KEY)
        mapView.onCreate(mapViewBundle)

        // onMapReady runs later on the main thread; until then myMap stays uninitialized.
        mapView.getMapAsync(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // An existing nested bundle is reused; otherwise a new one is attached before the MapView
        // writes into it.
        var mapViewBundle = outState.getBundle(Constants().MAPVIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(Constants().MAPVIEW_BUNDLE_KEY, mapViewBundle)
        }

        mapView.onSaveInstanceState(mapViewBundle)
    }

    override fun onMapReady(map: GoogleMap) {
        // setCameraView runs right away. The bounds-based moves in setCameraViewCallBack wait for
        // the load callback, when the map has a size.
        this.myMap = map
        setCameraView()
        map.setOnMapLoadedCallback { this.myMap = map; setCameraViewCallBack() }
    }

    private fun setCameraView() {
        // Without a geoPoint the camera is not moved. getLastKnownLocation may then set one
        // through callLastKnownLocation, whose merchant load leads back here via
        // populateRecyclerView.
        if (viewModel.geoPoint != null) {
            myMapBounds = gMapUtils.mapBounds(viewModel.geoPoint!!)
            moveMapCam()
        } else getLastKnownLocation()
    }

    private fun setCameraViewCallBack() {
        if (!::myMap.isInitialized) return // no map without Google Play services
        moveMapCam()
        try {
            // The sizeless newLatLngBounds throws if the map has not been laid out, and
            // myMapBounds is unset while no geoPoint was known; both cases are caught.
            if (!mapZoomed) myMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    myMapBounds,
                    0
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A place picked from search zooms in once by 2.5 levels around the filter's ll, for
        // example from zoom 12 to 14.5 over 400 ms. Clearing the flag keeps later redraws from
        // zooming again.
        if (viewModel.searchedLocation) {
            if (!mapZoomed)
                myMap.animateCamera(
                    (CameraUpdateFactory.newLatLngZoom(
                        viewModel.dtlFilter.ll.toLatLng(),
                        myMap.cameraPosition.zoom + 2.5f
                    )), 400, null
                )
            viewModel.searchedLocation = false
        }
        // Returning true consumes marker taps, so the map's default centring and info window are
        // not applied.
        myMap.setOnMarkerClickListener { true }
        setUpCluster()
    }

    private fun setUpCluster() {
        // A new ClusterManager and renderer replace the previous ones on every redraw.
        mClusterManager = ClusterManager(context, myMap)
        mClusterRenderer = ClusterRenderer(context!!, myMap, mClusterManager)
        mClusterManager.renderer = mClusterRenderer
        mClusterManager.setOnClusterItemClickListener { onMarkerClicked(it.merchant); true }
        mClusterManager.setOnClusterClickListener {
            infoWindow.visibility = View.GONE
            // Cluster taps zoom in by 1.5 levels (for example 14 to 15.5) only below zoom 17 and
            // while mapZoomed is false. Otherwise the tap only closes the card.
            if (myMap.cameraPosition.zoom >= 17f || mapZoomed) {

            } else {
                myMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        it.position,
                        myMap.cameraPosition.zoom + 1.5f
                    ), 400, null
                )
            }
            true
        }
        mClusterManager.setAnimation(false)
        // The camera idle listener lets the manager re-cluster after each pan or zoom.
        myMap.setOnCameraIdleListener(mClusterManager)
        clearMap()
        addItem()
    }

    private fun onMarkerClicked(merchant: Merchant) = showPinInfo(merchant)

    private fun showPinInfo(merchant: Merchant?) {
        // The merchant becomes the selection that the card's detail, direction and map buttons act
        // on. The !! below makes a null merchant throw after this assignment.
        viewModel.selectedDTL = merchant
        infoWindow.visibility = View.VISIBLE
        infoWindow.findViewById<TextView>(R.id.tv_dtl_name).text = merchant!!.display_name
        infoWindow.findViewById<TextView>(R.id.tv_dtl_description).text =
            merchant.type.toUpperCase()
        infoWindow.findViewById<TextView>(R.id.tv_dtl_distance).text =
            DTLUtils.distance(context!!, merchant.coordinates.toLocation(), origin)
        infoWindow.findViewById<TextView>(R.id.tv_dtl_status).text =
            DTLUtils.checkStatus(context!!, merchant)
        infoWindow.findViewById<TextView>(R.id.tv_dtl_price).text =
            DTLUtils.checkPrice(merchant.budget)

        // The colour is picked by comparing the shown text with the localized open and closed
        // strings. Any other status keeps its existing colour.
        when (infoWindow.findViewById<TextView>(R.id.tv_dtl_status).text.toString()) {
            getString(R.string.open) -> infoWindow.findViewById<TextView>(R.id.tv_dtl_status).setTextColor(
                resources.getColor(R.color.green)
            )
            getString(R.string.closed) -> infoWindow.findViewById<TextView>(R.id.tv_dtl_status).setTextColor(
                resources.getColor(R.color.btn_red)
            )
        }

        // Only the first image's URL is used, and nothing is loaded when there is none.
        merchant.images?.firstOrNull()?.let {
            it.url?.let { url: String ->
                ImageLoader.loadProfilePicUrl(
                    context!!, url,
                    infoWindow.findViewById(R.id.iv_dtl_logo),
                    R.dimen.dtl_list_img_radius_min
                )
            }
        }

        // Centres on the merchant at the current zoom, but only before mapZoomed is set.
        if (!mapZoomed) {
            myMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    merchant.coordinates.toLatLng(),
                    myMap.cameraPosition.zoom
                ), 400, null
            )
        }
    }

    @OnClick(2131296949)
    fun navigateAndPassDTL() {
        // Needs a selection set by the list adapter or by showPinInfo.
        Timber.tag(TAG).v("DTL ID (from List): ${viewModel.selectedDTL!!.id}")
        navigate(DTLDetailsFragmentView())
    }

    @OnClick(R.id.btn_info_direction)
    fun navigateToMerchant() {
        // Both card buttons pass the selected merchant to DTLUtils.openDirection and differ only
        // in the boolean flag.
        DTLUtils.openDirection(context!!, viewModel.selectedDTL!!, true)
    }

    @OnClick(R.id.btn_info_map)
    fun openMapToMerchant() {
        DTLUtils.openDirection(context!!, viewModel.selectedDTL!!, false)
    }

    private fun addLocationMarker(location: LatLng) {
        locationPin?.remove()
        // The pin icon comes from a vector drawable converted by gMapUtils.bitmapVector.
        locationPin = myMap.addMarker(
            MarkerOptions().position(location)
                .icon(gMapUtils.bitmapVector(context!!, R.drawable.ic_location_pin))
        )
        Timber.tag(TAG).v("My pin was added")
    }

    private fun addItem() {
        // Clearing first keeps repeated redraws from stacking duplicate items and pins.
        clearMap()
        try {
            // Without myLocation the !! throws and the exception is caught, so the items are added
            // without a pin.
            addLocationMarker(viewModel.myLocation!!.toLatLng())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mClusterManager.addItems(locationList)
        mClusterManager.cluster()
        if (mapView.visibility == View.VISIBLE) loadMoreBtn.visibility = View.VISIBLE
        // From here on, mapZoomed stops the automatic camera moves described at its field.
        mapZoomed = true
    }

    private fun clearMap() {
        // Does nothing until onMapReady (and with it setUpCluster) has run: no map without Google
        // Play services. myMap.clear() also removes the location pin.
        if (!::myMap.isInitialized) return
        myMap.clear()
        mClusterManager.clearItems()
    }

    override fun handleLogout() {
        logout()
    }

    /***
     * Progress bars
     */

    private fun showLoading() {
        // The refresh layout is enabled only while loading. stopLoading disables it again, so the
        // pull gesture is unavailable between loads.
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.isRefreshing = true
    }

    private fun stopLoading() {
        showLoadingAnimation(false)
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = false
    }

    private fun showLoadingAnimation(isLoading: Boolean) {
        swipeRefreshLayout.isRefreshing = isLoading
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
        } else if (!isLoading) {
            progressBar.visibility = View.GONE
        }
    }

    override fun showProgress() {
        // Only one progress dialog is shown at a time. It cannot be cancelled and is dismissed in
        // populateRecyclerView or handleEmptyDTLListResponse.
        if (progressDialog?.isShowing == true) {
            return
        }

        progressDialog = SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE)
        progressDialog!!.progressHelper.barColor = resources.getColor(R.color.theme_main)
        progressDialog!!.setTitleText(getString(R.string.searching_merchants))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    private fun hideKeyboard() {
        val inputManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // view!! means this must run while the fragment has a view, as it does from the apply
        // button.
        inputManager.hideSoftInputFromWindow(
            view!!.windowToken,
            0
        )
    }

    private fun handleOnBackPressedForFragment() {
        // The callback is tied to viewLifecycleOwner, so it is removed with the view. Each call
        // registers another one.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    // Going back clears the view model's data before returning to DTFragmentView.
                    viewModel.clearData()
                    navigate(DTFragmentView())
                }
            })
    }

    fun navigate(fragmentView: BaseFragment) {
        // Every navigation clears the filter first. The new screen then replaces this one in
        // nav_host_fragment, and the back stack entry lets the user return here.
        viewModel.filterClear()
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.nav_host_fragment, fragmentView)
            .addToBackStack(null).commit()
    }

    /***
     * Filter Interface implementations
     */

    override fun filterChanged(filter: DTLFilter) {
        Timber.tag(TAG).v("DTL FILTER CHANGED")
        // The filter panel's values are taken, but ll is kept from the current filter, so a chosen
        // or device location is not lost.
        viewModel.dtlFilter = filter.copy(ll = viewModel.dtlFilter.ll)
    }

    override fun searchChanged(query: String) {
        // Suggestions are fetched only from three characters on; shorter text leaves the
        // suggestion list as it is.
        if (query.length > 2) {
            showLoadingAnimation(true)
            locationsRecyclerView.visibility = View.VISIBLE
            dtlPresenter.getLocationsList(context!!, query)
        }
    }

    /***
     * Map utilities
     */

    private fun moveMapCam() {
        if (!::myMap.isInitialized) return // no map without Google Play services
        myMap.uiSettings.isMapToolbarEnabled = true
        myMap.uiSettings.isMyLocationButtonEnabled = true
        myMap.uiSettings.isRotateGesturesEnabled = true
        // The full screen size is passed to newLatLngBounds, which allows the move before the map
        // is laid out.
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val offset = (width * OFFSET).toInt()
        try {
            if (!mapZoomed) myMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    myMapBounds, width, height, offset
                )
            )
        } catch (e: Exception) {
            // A failure, such as an unset myMapBounds, is swallowed and the camera stays where it
            // is.
            e.message
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView needs its host's lifecycle events forwarded. onStart, onResume, onPause, onStop,
        // onDestroyView and onLowMemory each pass theirs on.
        mapView.onLowMemory()
    }

    override fun onPause() {
        mapView.onPause()
        // Pending single updates are cancelled while paused; onResume starts the location check
        // again.
        mLocationManager.removeUpdates(gpsLocationListener)
        mLocationManager.removeUpdates(networkLocationListener)
        super.onPause()
    }

    override fun onDestroyView() {
        // The MapView is destroyed with the fragment's view, pairing with the onCreate call in
        // initGoogleMap.
        mapView.onDestroy()
        super.onDestroyView()
    }


    /***
     * Lifecycle functions
     */

    override fun onResume() {
        super.onResume()
        // Each resume re-checks GPS and the location. This also retries after the user comes back
        // from the location settings opened by gpsEnable.
        getCurrentLocation()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

}
