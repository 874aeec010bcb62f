/*
 * Shows a paged, searchable list of trips in a RecyclerView and drives loading through a
 * presenter. The list, filter object and region selection live in an activity-scoped view model,
 * so they survive the fragment's view being recreated. onCreateView binds views, locks both
 * drawers, sets up the toolbar and restores the page number and query. It then either reloads from
 * page one or rebuilds the adapter over the cached list, and finally opens a trip's details if a
 * trip id was passed in the arguments. Search changes, pull-to-refresh and the empty-state button
 * all request page one, scrolling to the end requests the next page, and results arrive through
 * populateRecyclerview.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.DTAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.chat.ChatFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails.DTDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripsFilter.DTFiltersFragmentView
import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse

class DTFragmentView : BaseFragment(), DTFragmentContract.View {
    /**
     * Taken from the host activity's ViewModelProvider, so it outlives this fragment's view and
     * keeps the trips, filter object and regions between view recreations.
     */
    private var dFViewModel: DTFragmentViewModel? = null
    private var adapter : DTAdapter?=null
    @BindView(com.calrinex.dreamtrips.R.id.swipe_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.ll_empty_view)
    lateinit var showEmpty: RelativeLayout
    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar
    var searchView: SearchView? = null
    @BindView(R.id.recyclerViewTrips)
    lateinit var mRecyclerView: RecyclerView
    /**
     * Created eagerly with this view; setPresenter can replace it, and setUpPresenter must run
     * with a context before any request is made.
     */
    private var dTFragmentPresenter: DTFragmentContract.Presenter = DTFragmentPresenter(this)
    /**
     * True while a page request is in flight; the scroll listener skips pagination while it is
     * set, and populateRecyclerview clears it.
     */
    var callBeingMade = false
    /**
     * One-based number of the last requested page; reset to 1 for every fresh load and incremented
     * per paginated request. It also decides whether an empty result shows the empty view.
     */
    var apiCallCount = 1
    /**
     * Current search text, sent with both first-page and paginated requests and kept in saved
     * instance state.
     */
    var queryString: String = ""
    var customerId: String? = null
    var drawer: DrawerLayout? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null



    companion object {
        /**
         * Argument key for opening a trip directly; a non-blank value opens its details once and
         * is then removed.
         */
        const val EXTRA_TRIP_UID = "tripID"
        private const val STATE_PAGE = "apiCallCount"
        private const val STATE_QUERY = "queryString"

    }



    /**
     * Casts the host activity to AppCompatActivity, blanks the title and turns off the home, up
     * and custom views.
     */
    private fun setToolBar() {
        if (context != null) {


            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.title = ""
            (activity as AppCompatActivity).supportActionBar!!.setHomeButtonEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayShowCustomEnabled(false)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Activity scope keeps the list and filters across view recreation; a detached fragment
        // throws here before anything is inflated.
        dFViewModel = activity?.let { it ->
            ViewModelProvider(it).get(DTFragmentViewModel::class.java) } ?: throw Exception("Invalid Activity")

        val view = inflater.inflate(R.layout.fragment_dreamtrips_view, container, false)


        // Found by hand before the drawer lock calls just below need it.
        drawer = view.findViewById<View>(R.id.drawer) as DrawerLayout

        // Binding must precede setToolBar and handleOnCreateViewLogic, which use the toolbar,
        // empty view and RecyclerView.
        ButterKnife.bind(this, view)
        handleDisableDrawers()
        setToolBar()
        setHasOptionsMenu(true)
        grabCustomerId()
        // These restored values can still be overwritten: handleListStateLogic resets them to page
        // 1 and an empty query when the view model holds no trips.
        if (savedInstanceState != null) {
            apiCallCount = savedInstanceState.getInt(STATE_PAGE, 1)
            queryString = savedInstanceState.getString(STATE_QUERY, "")
        }
        // Must run before handleOnCreateViewLogic, which may fire the first request.
        dTFragmentPresenter.setUpPresenter(context!!)
        handleOnCreateViewLogic(view)
        // Runs last, so the list screen is already set up beneath the details fragment pushed onto
        // the back stack.
        deepLinkToTrip()


        return view
    }

    /**
     * Only the page and query are saved here; the trips themselves stay in the view model.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_PAGE, apiCallCount)
        outState.putString(STATE_QUERY, queryString)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (context != null) {

            inflater.inflate(R.menu.menu, menu)
            createSearchBar(menu)


        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                showFilters()
                true
            }
            R.id.action_chat -> {
                navigateToChatView()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun navigateToChatView() {
        parentFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, ChatFragmentView())
            .addToBackStack(null)
            .commit()
    }

    private fun handleOnCreateViewLogic(view: View) {


        handleListStateLogic()
        handleSwipeRefreshLogic(view)
    }


     /**
      * The SearchView is built in code with the action bar's themed context and attached as the
      * search item's collapsible action view.
      */
     fun createSearchBar(menu: Menu?) {
        if (context != null) {


            val item = menu?.findItem(R.id.action_search)
            val actionBar = (activity as AppCompatActivity).supportActionBar!!
            val context = actionBar.themedContext
            searchView = SearchView(context)
            MenuItemCompat.setShowAsAction(
                item,
                MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
            )
            MenuItemCompat.setActionView(item, searchView)


            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting adds nothing, since a search already runs on every text change.
                override fun onQueryTextSubmit(s: String): Boolean {


                    return false
                }

                // Every keystroke resets to page 1 and requests the first page with the current
                // filter object and customer id; returning false leaves default handling to the
                // SearchView.
                override fun onQueryTextChange(newText: String): Boolean {

                    queryString = newText
                    apiCallCount = 1

                    dTFragmentPresenter.makeFirstApiCall(queryString,dFViewModel!!.dreamtripsFilterObject, customerId,activity!!)
                    return false

                }
            })


            searchView!!.queryHint = getString(R.string.searchHint)




        }

    }

    private fun handleSwipeRefreshLogic(view: View) {
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                // Refresh drops the search text and page, then reloads page one with the filters
                // still held in the view model.
                override fun onRefresh() {

                    apiCallCount = 1
                    queryString = ""
                    searchView?.setQuery(queryString, false)

                    subscribeToDreamtrips()


                }
            })

    }

    /**
     * Full reset: clears the query, collapses search, replaces the filter object with a fresh one,
     * selects all regions, empties the region list and reloads page one.
     */
    @OnClick(R.id.btn_empty)
    fun onEmptyClicked() {
        if (context != null) {

            queryString = ""
            showEmpty.visibility = View.GONE
            searchView?.setQuery(queryString, false)
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            searchView?.setIconified(true)

            dFViewModel!!.dreamtripsFilterObject = DreamtripsFilterObject()

            dFViewModel!!.allRegionsSelected = true
            dFViewModel!!.viewModelRegions!!.clear()

            subscribeToDreamtrips()

        }

    }

    override fun setPresenter(presenter: DTFragmentContract.Presenter) {
        dTFragmentPresenter = presenter

    }

    /**
     * A null or empty result shows the empty view only on page 1, so an empty later page leaves
     * the current list visible. A first page replaces the view model list and rebuilds the
     * adapter. A paginated page is appended to the same list the adapter already holds, so
     * notifyDataSetChanged shows it. Example: 10 trips, then a page of 10 more, gives 20 items.
     * isPaginated must be non-null whenever trips arrive.
     */
    override fun populateRecyclerview(tripsList: ArrayList<TripResponse>?, isPaginated: Boolean?) {
        if (context != null) {
            setCallBeingMadeFalse()

            if (tripsList == null || tripsList!!.isEmpty()) {
                if (apiCallCount == 1) {
                    showEmpty.visibility = View.VISIBLE
                }

            } else {
                showEmpty.visibility = View.GONE



                setNestedScrolling()
                if (!isPaginated!!) {
                    dFViewModel!!.tripsList = tripsList
                    instantiateRecyclerView()
                } else {
                    dFViewModel!!.tripsList?.addAll(tripsList!!)
                }


                adapter!!.notifyDataSetChanged()
            }
        }
    }



    /**
     * Any earlier listener is removed first, so rebuilding the adapter never stacks listeners that
     * would fire duplicate page requests.
     */
    private fun handleScrollToBottom(){
        if (context != null) {
            scrollListener?.let { mRecyclerView.removeOnScrollListener(it) }
            scrollListener = object : RecyclerView.OnScrollListener() {

                // Requests the next page once the last item is visible while scrolling down
                override fun onScrolled(mRecyclerView: RecyclerView, dx: Int, dy: Int) {

                        val linearLayoutManager =  mRecyclerView.layoutManager as LinearLayoutManager
                        val totalItemCount = linearLayoutManager.itemCount

                     val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                        // Example: with 20 items, the last visible index 19 matches; dy > 0 means
                        // only a downward scroll that reaches the end asks for the next page.
                        if (lastVisibleItem == totalItemCount - 1) {
                            // Nested scrolling stays off at the end of the list until
                            // setNestedScrolling turns it back on when new results arrive.
                            mRecyclerView.setNestedScrollingEnabled(false)

                            if (!callBeingMade && dy > 0) {
                               apiCallCount += 1

                            dTFragmentPresenter.makePaginatedApiCall(apiCallCount, queryString, dFViewModel!!.dreamtripsFilterObject, customerId, activity!!)

                        }
                    }
                }
            }
            mRecyclerView.addOnScrollListener(scrollListener!!)
        }
    }
    /**
     * Each call creates a new layout manager and adapter over the view model's current list, then
     * reattaches the scroll listener.
     */
    private fun instantiateRecyclerView() {
        if (context != null) {
            mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = DTAdapter(context!!, dFViewModel!!.tripsList, fragmentManager!!)
            mRecyclerView.adapter = adapter
            handleScrollToBottom()
        }
    }

    override fun showLoadingAnimation() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun stopLoadingAnimation() {
        swipeRefreshLayout.isRefreshing = false
    }


    /**
     * Always requests page one with the current query, filters and customer id.
     */
    private fun subscribeToDreamtrips() {
        dTFragmentPresenter.makeFirstApiCall(queryString,dFViewModel!!.dreamtripsFilterObject, customerId,activity!!)
    }

    /**
     * Choosing OK retries the first-page request, not the page that failed.
     */
    override fun internetErrorInformationToUser() {
        if (view != null) {
            stopLoadingAnimation()
            val informationToUser =  getString(R.string.error_no_internet)
            informUser(informationToUser)
            val  buttonSelections = object: ButtonSelections {
                override fun okButton() {
                    subscribeToDreamtrips()
                }
                override fun cancelButton() {
                }
            }

          showInternetAlert(buttonSelections)
        }
    }
    override fun genericErrorInformationToUser() {
        if (view != null) {
            stopLoadingAnimation()
            val informationToUser = context!!.getString(R.string.error_loading_trips)
            informUser(informationToUser)
            val  buttonSelections = object: ButtonSelections {
                override fun okButton() {
                    subscribeToDreamtrips()
                }
                override fun cancelButton() {
                }
            }

            showGenericErrorAlert(buttonSelections)
        }
    }

    override fun setCallBeingMadeTrue() {
        callBeingMade = true
    }

    override fun setCallBeingMadeFalse() {
        callBeingMade = false
    }

    /**
     * With no cached trips, loading starts over from page 1 with an empty query; otherwise the
     * cached list is shown with no request, keeping the restored page and query.
     */
    private fun handleListStateLogic() {

        if (dFViewModel!!.tripsList == null || dFViewModel!!.tripsList!!.isEmpty()) {
            apiCallCount = 1
            queryString = ""
            subscribeToDreamtrips()
        } else {
            showEmpty.visibility = View.GONE
            setNestedScrolling()
            instantiateRecyclerView()
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun setNestedScrolling() {
        mRecyclerView.setNestedScrollingEnabled(true)

    }

    /**
     * Puts the filters fragment in the right drawer's container, then opens and unlocks that
     * drawer, which stays unlocked afterwards.
     */
    fun showFilters(){
        parentFragmentManager.beginTransaction()
            .replace(R.id.container_filters, DTFiltersFragmentView())
            .commit()

        openRightDrawer()
    }

    /**
     * When nothing is stored, customerId keeps its earlier value.
     */
    fun grabCustomerId() {
        if (dTFragmentPresenter.getCustomerIdFromSharedPref(context!!) != null) {
            customerId = dTFragmentPresenter.getCustomerIdFromSharedPref(context!!)

        }
    }

    /**
     * Both drawers start locked closed so they cannot be swiped open; only showFilters unlocks the
     * right one.
     */
    fun handleDisableDrawers(){
        disableLeftDrawer()
        disableRightDrawer()
    }
    fun disableLeftDrawer(){
        drawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.START)
    }

    fun disableRightDrawer(){
        drawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.END)
    }
    fun openRightDrawer(){
        drawer!!.openDrawer(Gravity.END)
        enableRightDrawer()
    }

    fun enableRightDrawer(){
        drawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.END)
    }

    /**
     * Hands the shared view model out through the view contract.
     */
    override fun getRegionsParams(): DTFragmentViewModel {
        return dFViewModel!!

    }

    /**
     * The details fragment receives the uid and position 0; removing the argument keeps a
     * recreated view from opening the details again.
     */
    private fun deepLinkToTrip(){

        val tripUID = arguments?.getString(EXTRA_TRIP_UID)
        if(tripUID != null && !tripUID.isBlank()){

        val bundle = Bundle()
            bundle.putString("uid", arguments?.getString(EXTRA_TRIP_UID))
            bundle.putInt("tripsPosition", 0)
            arguments?.remove(EXTRA_TRIP_UID)

        val dTDFV = DTDetailsFragmentView()
        dTDFV.arguments = bundle

        parentFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, dTDFV)
            .addToBackStack(null)
            .commit()


        }


    }
}
