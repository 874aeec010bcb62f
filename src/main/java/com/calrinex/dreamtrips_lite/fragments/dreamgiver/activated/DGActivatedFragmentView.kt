/*
 * Shows a customer's activated cards in a RecyclerView, loading them page by page through the
 * presenter. onCreateView binds the views, gets the activity-scoped DGFragmentViewModel that holds
 * the current page number and total pages, reads the customer id and requests page 1. The
 * presenter answers through passResponseToView for the first page, which rebuilds the adapter, or
 * passPaginatedResponseToView for later pages, which append to the same list. Swipe-to-refresh and
 * the retry buttons in the error dialogs restart from page 1, and scrolling to the last item
 * downward requests the next page while pages remain.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.activated

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.DGCardsAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards

class DGActivatedFragmentView : BaseFragment(), DGActivatedFragmentContract.View {

    //Initializing Globals
    @BindView(R.id.activatedCards)
    lateinit var mRecyclerView : RecyclerView
    @BindView(R.id.no_activated_cards)
    lateinit var noCardsToShow : TextView
    @BindView(com.calrinex.dreamtrips.R.id.swipe_container)
    lateinit var swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout

    // Initializing Presenter
    private var dGActivatedFragmentPresenter : DGActivatedFragmentContract.Presenter = DGActivatedFragmentPresenter(this)

    private var customerId : String? = null
    private var viewModel : DGFragmentViewModel? = null
    /**
     * Holds the list the adapter is built on; later pages are appended to its cards so the
     * existing adapter shows them after notifyDataSetChanged.
     */
    var dreamGiverCardsObject : DreamGiverCards? = null
    private var isPaginatedCall = false
    private var adapter : DGCardsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutView = inflater.inflate(R.layout.fragment_dream_giver_activated_view, container, false)
        ButterKnife.bind(this, layoutView)
        // The view model is scoped to the activity, so the page counters live there rather than in
        // this fragment; with no activity the view cannot load and an exception is thrown.
        activity?.let {
            viewModel = ViewModelProvider(it).get(DGFragmentViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        // The double-bang on customerId throws if the presenter returns no id, before any request
        // is made.
        customerId = dGActivatedFragmentPresenter.getCustomerIdFromSharedPref(context!!)
        makeInitialGetActivatedCardsCall(customerId!!)
        handleSwipeRefreshLogic()
        handleScrollToBottom()
        return layoutView
    }

    override fun setPresenter(presenter: DGActivatedFragmentContract.Presenter) {
        dGActivatedFragmentPresenter = presenter
    }

    override fun passResponseToView(response : DreamGiverCards?) {
        // The response can arrive after the view is destroyed, so it is dropped in that case.
        if(view!=null) {
            dreamGiverCardsObject = response
            // Stores the page count that the scroll listener compares against before asking for
            // more.
            viewModel!!.activatedTotalPages = response!!.paginationData!!.totalPages
            setNestedScrolling()
            instantiateRecyclerView()
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Relies on a first-page response having set dreamGiverCardsObject and adapter; otherwise the
     * double-bangs throw.
     */
    override fun passPaginatedResponseToView(response: DreamGiverCards?) {
        if(view!=null) {
            setNestedScrolling()
            dreamGiverCardsObject!!.cards!!.addAll(response!!.cards!!)
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun instantiateRecyclerView() {
        if(view!=null) {
            stopLoading()
            mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = DGCardsAdapter(context!!, dreamGiverCardsObject!!.cards, false, viewModel!!)
            mRecyclerView.adapter = adapter
            // A null or empty card list hides the RecyclerView and shows the empty-state text
            // instead.
            if (dreamGiverCardsObject!!.cards!=null && !dreamGiverCardsObject!!.cards!!.isEmpty()) {
                mRecyclerView.visibility = View.VISIBLE
                noCardsToShow.visibility = View.GONE
            } else {
                mRecyclerView.visibility = View.GONE
                noCardsToShow.visibility = View.VISIBLE
            }
        }
    }

    private fun handleSwipeRefreshLogic() {
        swipeRefreshLayout.setOnRefreshListener(object : androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                makeInitialGetActivatedCardsCall(customerId!!)
                // The reload has just cleared the cards, so this check sees an empty list unless
                // the presenter already delivered a response.
                if (dreamGiverCardsObject?.cards.isNullOrEmpty()) {
                    mRecyclerView.isEnabled = false
                    noCardsToShow.isEnabled = true
                }
            }
        })
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun stopLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Called when there is no connection; pressing OK retries from page 1.
     */
    override fun informUser() {
        if(context!=null) {
            showInternetAlert(object : ButtonSelections{
                override fun okButton() {
                    makeInitialGetActivatedCardsCall(customerId!!)
                }
                override fun cancelButton() {
                }
            })
        }
    }

    override fun toastMessage() {
        if(context!=null) {
            // Shows the error text and also a dialog whose OK button reloads from page 1.
            informUser(context!!.getString(R.string.error_loading_activated_dg_cards))
            showGenericErrorAlert(object : ButtonSelections {
                override fun okButton() {
                    makeInitialGetActivatedCardsCall(customerId!!)
                }

                override fun cancelButton() {

                }
            }, context!!.getString(R.string.error_loading_activated_dg_cards))
        }
    }

    private fun handleScrollToBottom() {
        if(context!=null) {
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val linearLayoutManager = LinearLayoutManager::class.java.cast(recyclerView.layoutManager)!!
                    val totalItemCount = linearLayoutManager.itemCount
                    // Fires only when the last item is visible, no refresh is running and the
                    // scroll is downward (dy > 0).
                    if (linearLayoutManager.findLastVisibleItemPosition() == totalItemCount - 1 // Checking scrolling view bottom condition
                        && !swipeRefreshLayout.isRefreshing && dy > 0) { // Checking refresh view not running and scroll moving down
                        // Example: with 3 total pages at page 1, the page number becomes 2 and
                        // page 2 is requested; at page 3, 3 > 3 fails and no request is made.
                        if (viewModel!!.activatedTotalPages!! > viewModel!!.activatedPageNumber) {
                            // Nested scrolling stays off while a page loads and is turned back on
                            // by setNestedScrolling when the response arrives.
                            recyclerView.isNestedScrollingEnabled = false
                            isPaginatedCall = true
                            viewModel!!.activatedPageNumber++
                            dGActivatedFragmentPresenter.makeGetActivatedCardsCallPaginated(customerId!!, viewModel!!.activatedPageNumber)
                        } // Checking total pages exceeded
                    }
                }
            })
        }
    }

    /**
     * Resets paging state before asking the presenter for page 1.
     */
    private fun makeInitialGetActivatedCardsCall(customerId : String) {
        // A null viewModel makes the double-bang throw here; the exception is only printed and the
        // request below is still sent.
        try {
            dreamGiverCardsObject?.cards?.clear()
            isPaginatedCall = false
            viewModel!!.activatedPageNumber = 1
        } catch (e : Exception) {
            e.printStackTrace()
        }
        dGActivatedFragmentPresenter.makeGetActivatedCardsCall(customerId)
    }

    private fun setNestedScrolling() {
        mRecyclerView.isNestedScrollingEnabled = true
    }

}
