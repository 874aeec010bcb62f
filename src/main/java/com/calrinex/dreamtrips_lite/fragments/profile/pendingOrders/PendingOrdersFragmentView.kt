/*
 * Shows the pending or past-due orders held in a ProfileFragmentViewModel shared through the
 * hosting activity, with their summed total, and sends a screen-tracking event. onCreateView binds
 * views through ButterKnife before setUpUi and setUpToolBar touch them. setUpUi stores the total
 * in the view model before submitScreenAnalytics reads it. Pay now opens the payment method
 * screen, and back navigation replaces this screen with the profile screen.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.PendingOrdersAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.fragments.profile.UpdatePaymentInfoUtils
import com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod.PaymentMethodFragmentView
import com.calrinex.dreamtrips_lite.models.profile.PendingOrder

class PendingOrdersFragmentView : BaseFragment(), PendingOrdersFragmentContract.View {

    /**
     * Created eagerly with this fragment as its view; setPresenter can swap in another instance.
     */
    private var poFragmentPresenter: PendingOrdersFragmentContract.Presenter = PendingOrdersFragmentPresenter(this)
    override fun setPresenter(presenter: PendingOrdersFragmentContract.Presenter) {
        poFragmentPresenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_pending_orders_view, container, false)
        lateinit var viewModel: ProfileFragmentViewModel

        val hostingActivity = activity
        // Without a hosting activity there is no shared view model to read, so view creation fails
        // with an exception.
        if (hostingActivity != null) {
            // An activity-scoped provider returns the activity's shared instance, so
            // pendingOrderObject, errorOrders and isOrderPending must already be set there before
            // this screen opens.
            val viewModelProvider = ViewModelProvider(hostingActivity)
            val vmLoaded = viewModelProvider[ProfileFragmentViewModel::class.java]
            viewModel = vmLoaded
            if (viewModel != null) {
                this.viewModel = viewModel
            }
        } else throw Exception("Invalid Activity")

        // Read here so that submitScreenAnalytics can report which screen led to this one.
        previousScreen = UpdatePaymentInfoUtils().grabPreviousScreenTag(this)

        // Must come before setUpUi and setUpToolBar, which use the @BindView fields; reading those
        // lateinit fields before binding throws.
        ButterKnife.bind(this, rootView)
        handleOnBackPressedForFragment()
        setUpUi(rootView)
        // Runs after setUpUi because it reads viewModel.total, which setUpUi fills in.
        submitScreenAnalytics()
        setUpToolBar()
        setHasOptionsMenu(true)

        return rootView
    }

    @BindView(R.id.pastDueInfo)
    lateinit var dueInfo: TextView

    @BindView(R.id.pastDueButtons)
    lateinit var includedLayout: View

    @BindView(R.id.totalDue)
    lateinit var tvTotal: TextView

    @BindView(R.id.btnNext)
    lateinit var btnNext: Button

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.toolbar_actionbar_details_po)
    lateinit var toolbar: Toolbar

    @BindView(R.id.pastDueList)
    lateinit var ordersListView: ListView

    /**
     * Assigned in onCreateView from the activity-scoped provider and read by setUpUi and the
     * analytics methods.
     */
    lateinit var viewModel: ProfileFragmentViewModel

    /**
     * Replaced in onCreateView with the tag from UpdatePaymentInfoUtils and sent as the previous
     * screen in the tracking event.
     */
    private var previousScreen = ""
    /**
     * Sent as this screen's name in the tracking event.
     */
    private val currentScreenTag = "dta:payment:pending orders"

    private fun setUpUi(rootView: View) {
        val util = UpdatePaymentInfoUtils()
        val hostingActivity = requireActivity()
        util.enableUserInteraction(hostingActivity)

        // Stored as text so it can be both shown and tracked; for example, items of 10.5 and 4.25
        // give "14.75".
        viewModel.total = calculateTotal()

        // The ${"$"} template inserts a literal dollar sign, so a total of "14.75" shows as the
        // total label, a space, then $14.75.
        var totalString = "${resources.getString(R.string.total)} ${"$"}${viewModel.total}"
        tvTotal.text = totalString

        // When isOrderPending is true the adapter gets only errorOrders, and otherwise only the
        // pending order items. calculateTotal has already read pendingOrderObject, so it must be
        // non-null in both cases.
        if (viewModel.isOrderPending) {
            val adapter =
                PendingOrdersAdapter(
                    null,
                    viewModel.errorOrders,
                    context
                )
            // This is the same pastDueList view that is bound to ordersListView.
            rootView.findViewById<ListView>(R.id.pastDueList).adapter = adapter
        } else {
            // The cast needs items to be an ArrayList at runtime; any other List type throws
            // ClassCastException.
            ordersListView.adapter =
                PendingOrdersAdapter(
                    viewModel.pendingOrderObject!!.items as ArrayList<PendingOrder>,
                    null,
                    context
                )
        }

        // Also makes btnNext clickable once the list has been filled.
        hideProgressBar()
    }

    /**
     * Replaces the content of nav_host_fragment with a new payment method screen and adds it to
     * the back stack, so popping returns here.
     */
    @OnClick(R.id.btnNext)
    fun payNow() {
        // fragmentManager is null when the fragment isn't attached to a manager, so the !! throws
        // in that case.
        val fragmentManager = fragmentManager!!
        fragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, PaymentMethodFragmentView())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Needs the host to be an AppCompatActivity, or the casts throw; the toolbar becomes the
     * support action bar with an up arrow and the past-due title.
     */
    fun setUpToolBar() {
        if (activity != null) {
            (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
            (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.pastDueOrders)
            // The up arrow calls onBackPressed, so the dispatcher callback from
            // handleOnBackPressedForFragment handles it just as it handles the system back button.
            toolbar.setNavigationOnClickListener {
                if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
        }
    }

    private fun submitScreenAnalytics() {
        val attributes = HashMap<String, Any>()
        // Set by setUpUi, which runs before this method in onCreateView.
        attributes["dta.amountDue"] = viewModel.total
        attributes.putAll(getPendingData())
        attributes["amount_cc"] = "USD"
        val util = UpdatePaymentInfoUtils()
        // context!! throws if the fragment is detached when this runs.
        util.submitTrackStateAnalytics(
            currentScreenTag,
            attributes,
            previousScreen,
            context!!,
            viewModel.customerID
        )
    }

    // Splits the pending amounts into RBS orders and membership orders
    private fun getPendingData(): HashMap<String, Any> {
        val attributes = HashMap<String, Any>()
        var membershipDue = 0.0
        var rbsDue = 0.0

        // The items loop over pendingOrderObject even when the list shown came from errorOrders.
        // Each item needs a non-null membershipName and amount, or the !! throws.
        val iterations = viewModel.pendingOrderObject!!.items!!.size

        for (i in 0 until iterations) {
            // Case-insensitive substring match: "Annual RBS Plan" counts as RBS, while "Gold" goes
            // to membership.
            if (viewModel.pendingOrderObject!!.items!![i].membershipName!!.contains(
                    "rbs",
                    true
                )
            ) {
                rbsDue += viewModel.pendingOrderObject!!.items?.get(i)!!.amount!!
            } else {
                membershipDue += viewModel.pendingOrderObject!!.items?.get(i)!!.amount!!
            }
        }

        // Kept on the shared view model as well as returned. Double.toString turns 20.0 into
        // "20.0", unlike the two-decimal format of the total.
        viewModel.rbsDue = rbsDue.toString()
        viewModel.membershipDue = membershipDue.toString()
        attributes["dta.rbsDue"] = rbsDue.toString()
        attributes["dta.dtsMembershipDue"] = membershipDue.toString()

        return attributes
    }

    private fun calculateTotal(): String {
        var sum = 0.0
        // Like getPendingData, this needs pendingOrderObject and its items to be non-null, and
        // every amount too.
        var iterations = viewModel.pendingOrderObject!!.items!!.size

        // For an empty list, 0..-1 is an empty range, so sum stays 0.0 and the method returns
        // "0.00".
        for (i in 0..iterations - 1) {
            sum += viewModel.pendingOrderObject!!.items?.get(i)!!.amount!!
        }

        // Rounds to two decimals using the default locale, so some locales print a comma as the
        // decimal separator; 10.5 + 4.25 gives "14.75".
        return java.lang.String.format("%.2f", sum)
    }

    override fun handleOnBackPressedForFragment() {
        val activity = requireActivity()
        // The callback is tied to this fragment's view and is removed when the view is destroyed.
        activity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val transaction = parentFragmentManager.beginTransaction()
                    transaction.replace(R.id.nav_host_fragment, ProfileFragmentView())
                        .addToBackStack(null)
                        .commit()
                }
            })
    }

    override fun showProgressBar() {
        // Does nothing while the fragment has no view.
        if (view != null) {
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        // Unlike showProgressBar there is no view check here; hiding the spinner also re-enables
        // the next button.
        btnNext.isClickable = true
        progressBar.visibility = View.GONE
    }


}
