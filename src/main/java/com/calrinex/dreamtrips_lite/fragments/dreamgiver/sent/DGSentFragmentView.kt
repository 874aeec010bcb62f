/*
 * Shows the customer's sent cards in a vertical list, with pull-to-refresh and loading of further
 * pages as the user scrolls. On creation it gets the customer id through the presenter, resets the
 * page counter to 1 and asks the presenter for the first page. The presenter answers through
 * passResponseToView for a full load, which rebuilds the adapter, or through
 * passPaginatedResponseToView, which appends to the cards already held. The page number and total
 * page count live in the activity-scoped DGFragmentViewModel, which the scroll listener reads to
 * decide whether another page exists.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.DGCardsAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards
import unnamed.DGSentFragmentPresenter

class DGSentFragmentView : BaseFragment(), DGSentFragmentContract.View {

    private var customerId: String? = null
    @BindView(R.id.sentCards)
    lateinit var mRecyclerView: RecyclerView
    @BindView(com.calrinex.dreamtrips.R.id.swipe_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.no_sent_cards)
    lateinit var noCardsToShow: TextView
    private var adapter: DGCardsAdapter? = null
    var dreamGiverCardsObject: DreamGiverCards? = null
    private var dGSentFragmentPresenter: DGSentFragmentContract.Presenter = DGSentFragmentPresenter(this)
    private var viewModel: DGFragmentViewModel? = null
    private var isPaginatedCall: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dream_giver_sent_view, container, false)
        ButterKnife.bind(this, view)
        // Scoping to the activity means the page counters belong to the activity, not to this
        // fragment instance.
        viewModel = activity?.let { ViewModelProvider(it).get(DGFragmentViewModel::class.java) }
        viewModel?.let {
            // Both the view model and the customer id must be set before any listener below can
            // fire, because the listeners use them with non-null assertions.
            customerId = dGSentFragmentPresenter.getCustomerIdFromSharedPref(context!!)
            it.sentPageNumber = 1
            dGSentFragmentPresenter.makeGetSendCardsCall(customerId!!)
            handleSwipeRefreshLogic()
            handleScrollToBottom()
        } ?: throw Exception("Invalid Activity")
        return view
    }


    override fun setPresenter(presenter: DGSentFragmentContract.Presenter) {
        this.dGSentFragmentPresenter = presenter
    }

    override fun passResponseToView(response: DreamGiverCards?) {
        if (view != null) {
            this.dreamGiverCardsObject = response
            // Stores the server's total page count so that the scroll listener can stop asking for
            // pages beyond it.
            viewModel!!.sentTotalPages = response!!.paginationData!!.totalPages
            setNestedScrolling()
            // Each full response creates a fresh adapter over the current card list and resets the
            // layout manager.
            instantiateRecyclerView()
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun passPaginatedResponseToView(response: DreamGiverCards?) {
        if (view != null) {
            setNestedScrolling()
            // Adds the new page's cards to the end of the list from the first response, so rows
            // already shown keep their positions.
            dreamGiverCardsObject!!.cards!!.addAll(response!!.cards!!)
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun instantiateRecyclerView() {
        if (view != null) {
            stopLoading()
            mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = DGCardsAdapter(context!!, dreamGiverCardsObject!!.cards, true, viewModel!!)
            mRecyclerView.adapter = adapter
            // A null or empty card list hides the RecyclerView and shows the "no sent cards" text
            // instead.
            if (dreamGiverCardsObject!!.cards.isNullOrEmpty()) {
                mRecyclerView.visibility = View.GONE
                noCardsToShow.visibility = View.VISIBLE
            } else {
                mRecyclerView.visibility = View.VISIBLE
                noCardsToShow.visibility = View.GONE
            }
        }
    }

    private fun handleSwipeRefreshLogic() {
        swipeRefreshLayout.setOnRefreshListener {
            // A pull-to-refresh discards the loaded cards and starts again from page 1, not from
            // the current page.
            makeInitialGetSentCardsCall(customerId!!)
            if (dreamGiverCardsObject?.cards.isNullOrEmpty()) {
                mRecyclerView.isEnabled = false
                noCardsToShow.isEnabled = true
            }
        }
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun stopLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun informUser() {
        context?.let {
            showInternetAlert(object : ButtonSelections {
                override fun okButton() {
                    // Retrying after the connectivity alert reloads from page 1.
                    makeInitialGetSentCardsCall(customerId!!)
                }

                override fun cancelButton() {
                }

            })

        }
    }

    override fun toastMessage() {
        context?.let {
            informUser(context!!.getString(R.string.error_loading_sent_dg_cards))
            showGenericErrorAlert(object : ButtonSelections {
                override fun okButton() {
                    // Retrying after the error alert also restarts from page 1.
                    makeInitialGetSentCardsCall(customerId!!)
                }

                override fun cancelButton() {
                }

            },
                    context!!.getString(R.string.error_loading_sent_dg_cards))
        }
    }

    private fun handleScrollToBottom() {
        context?.let {
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val countItem = layoutManager.itemCount
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    // Fires only when scrolling downward with the last item visible and no refresh
                    // indicator showing. Example: with 10 items, last visible position 9 equals 10
                    // - 1, so the page check runs.
                    if (lastPosition == countItem - 1 && !swipeRefreshLayout.isRefreshing && dy > 0) {
                        // Example: with 3 total pages and the page number at 1, it becomes 2 and
                        // page 2 is requested. Once the page number reaches 3, no further requests
                        // are made.
                        if (viewModel!!.sentTotalPages!! > viewModel!!.sentPageNumber) {
                            // Nested scrolling is turned off while the next page loads.
                            // setNestedScrolling turns it back on when a response arrives.
                            recyclerView.isNestedScrollingEnabled = false
                            isPaginatedCall = true
                            viewModel!!.sentPageNumber++
                            dGSentFragmentPresenter.makeGetSentCardsCallPaginated(customerId!!, viewModel!!.sentPageNumber)
                        }
                    }
                }
            })
        }
    }

    /*
        Clears the loaded cards and requests the sent cards again from the first page
     */
    private fun makeInitialGetSentCardsCall(customerId: String) {
        // Clears any loaded response. The page number goes back to 1 so later paging starts again
        // from page 2.
        dreamGiverCardsObject?.cards?.clear()
        isPaginatedCall = false
        viewModel!!.sentPageNumber = 1
        dGSentFragmentPresenter.makeGetSendCardsCall(customerId)
    }

    /**
     * Called at the start of both response handlers to undo the disabling done by the scroll
     * listener before a page request.
     */
    private fun setNestedScrolling() {
        mRecyclerView.isNestedScrollingEnabled = true
    }

}
