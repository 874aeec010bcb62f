/*
 * Robolectric tests of the trips screen of MainDreamtripsActivityView, run against the StandIn
 * server, whose recorded calls and seeded members the assertions read. Each test first stores a
 * member session or a sponsor guest in PreferenceUtils and only then calls start(). After each tap
 * or query, it calls StandIn.settle() before asserting. The helpers reach the DTFragmentView
 * inside the nav host, lay out its RecyclerView and read the trip names off the bound rows. Pages
 * the app opens in a browser are read back as the data of the next started intent.
 */
package com.calrinex.dreamtrips_lite.trips

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appyvet.materialrangebar.RangeBar
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.DTFragmentView
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.linearlistview.LinearListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TripsTest {
    /**
     * JUnit builds a new instance for every test method, so each test runs against a freshly reset
     * server.
     */
    private val server = StandIn.reset()
    private val prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication())
    private lateinit var activity: MainDreamtripsActivityView

    @Before
    fun setUp() {
        // Clears the recorded calls so that assertions on server.calls see only this test's
        // requests.
        server.calls.clear()
        // A browser that also takes plain VIEW intents, as the menu's partner pages send them from the application context.
        val browser = ComponentName("test.browser", "Browser")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                // Both schemes are registered so that http and https pages resolve to this
                // activity.
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataScheme("http")
            })
        }
    }

    /** A tap; the looper then runs, so the bound views' click debouncing lets the next tap through. */
    private fun View.tap() {
        performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Stores a session the way the launch screen does, with tokens the stand-in issued. */
    private fun member(id: Long) {
        // The id must be in the server's store; for an unknown id the !! throws and the test fails
        // there.
        StandIn.storeSession(server.store.member(id)!!).saveIsLoggingOut(false)
    }

    private fun sponsorGuest() {
        // Only a sponsor id and a language are stored, with no member session; the guest test
        // expects the app to ask /api/sessionPreview in this state.
        prefs.saveSponsorId("5001"); prefs.saveUserLanguageCode("en")
    }

    private fun start() {
        // setup() takes the activity through create, start and resume before the server work is
        // settled.
        activity = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        StandIn.settle()
    }

    /**
     * Takes the last DTFragmentView among the nav host's child fragments, which is the one added
     * most recently.
     */
    private fun trips() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<DTFragmentView>().last()

    private fun <T : View> find(id: Int): T = activity.findViewById<T>(id)!!

    private fun shownNames(): List<String> {
        val list = trips().mRecyclerView
        // A 100000 px tall layout lets the RecyclerView bind a row for every loaded item, not just
        // one screen of them. A MeasureSpec of 0 means unspecified.
        list.measure(0, 0); list.layout(0, 0, 1080, 100000)
        // mapNotNull drops children without a textViewName, such as the adapter's item that is not
        // a trip.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.textViewName)?.text?.toString() }
    }

    /**
     * The adapter holds one item besides the trips, so an itemCount of 21 gives 20 trips.
     */
    private fun tripCount() = trips().mRecyclerView.adapter!!.itemCount - 1

    private fun openFirstTrip() {
        shownNames()
        // Child 1 is the first trip card, because child 0 is the extra item; shownNames() first
        // lays the list out so that the children exist.
        trips().mRecyclerView.getChildAt(1).findViewById<View>(R.id.card_view)!!.tap()
        StandIn.settle()
    }

    /**
     * Robolectric's nextStartedActivity takes the intent off the queue, so each call reads a new
     * one; !! fails if the intent carries no data.
     */
    private fun browsed() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString!!

    @Test
    fun tripListSearchesPagesRefreshesAndShowsTheEmptyView() {
        member(1000101)
        start()
        // The first page holds 20 trips.
        assertEquals(20, tripCount())
        // Scrolling far past the end makes the list ask for the next page.
        trips().mRecyclerView.scrollBy(0, 100000)
        StandIn.settle()
        assertEquals(21, tripCount())                          // 24 seeded, 3 sold out left out
        // The query is not submitted; the list requeries as the text changes, and "bali" matches a
        // single trip.
        trips().searchView!!.setQuery("bali", false)
        StandIn.settle()
        assertEquals(listOf("Bali Beach Retreat"), shownNames())
        trips().searchView!!.setQuery("nowhere", false)
        StandIn.settle()
        assertEquals(View.VISIBLE, find<View>(R.id.ll_empty_view).visibility)
        // A tap on the empty view loads the list again, giving the same 20 trips as on start.
        find<View>(R.id.ll_empty_view).tap()
        StandIn.settle()
        assertEquals(20, tripCount())
        server.calls.clear()
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(find<SwipeRefreshLayout>(R.id.swipe_container)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StandIn.settle()
        // Every /api/trips call after the refresh must ask for page 1 with an empty query; toSet
        // makes repeated identical calls count once.
        assertEquals(setOf("1" to ""), server.calls.filter { it.path == "/api/trips" }.map { it.param("page") to it.param("query") }.toSet())
    }

    @Test
    fun guestGetsAPreviewTokenAndAStaleMemberIsLoggedOut() {
        sponsorGuest()
        start()
        assertTrue(server.calls.any { it.path == "/api/sessionPreview" })
        assertEquals(20, tripCount())

        // Clears the guest state so that the second start runs as the member with a token the
        // server did not issue.
        prefs.clearSharedPreferences()
        member(1000101)
        prefs.saveSharedServicesToken("expired")
        start()
        // A rejected token sends the app back to LaunchActivityView and clears the stored user id.
        assertEquals(LaunchActivityView::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, prefs.getUserID)
    }

    @Test
    fun filtersRequeryTheListAndResetRestoresIt() {
        member(1000101)
        start()
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        StandIn.settle()
        // The pins are set by tick index, not by value; the values come from the range bars' tick
        // settings.
        find<RangeBar>(R.id.rangeBarDay).setRangePinsByIndices(5, 9)
        find<RangeBar>(R.id.rangeBarPrice).setRangePinsByIndices(0, 2)
        find<CheckBox>(R.id.checkSoldout).tap()
        val regions = find<RecyclerView>(R.id.regionsRecyclerView).apply { measure(0, 0); layout(0, 0, 600, 2000) }
        // The first region row is Europe; unchecking any one region must clear select-all.
        regions.getChildAt(0).findViewById<CheckBox>(R.id.checkBox)!!.tap()   // Europe off
        assertEquals(false, find<CheckBox>(R.id.checkBoxSelectAllRegion).isChecked)
        find<View>(R.id.textViewApplyFilter).tap()
        StandIn.settle()
        // Only these eight trips meet the day, price, sold-out and region filters together.
        assertEquals(listOf("Kyoto Temples Tour", "Hanoi Food Journey", "Punta Cana Family Fun", "Bahamas Cruise Days",
            "St. Lucia Pitons", "Barbados Rum Trail", "Napa Wine Weekend", "Banff Lakes"), shownNames())

        shadowOf(activity).clickMenuItem(R.id.action_filter)
        StandIn.settle()
        // Reset must bring back the unfiltered first page of 20 trips.
        find<View>(R.id.textViewResetFilter).tap()
        StandIn.settle()
        assertEquals(20, tripCount())
    }

    @Test
    fun anEndDateBeforeTheStartDateSnapsToTheStartDate() {
        member(1000101)
        start()
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        StandIn.settle()
        find<View>(R.id.textViewEndDate).tap()
        StandIn.settle()
        val picker = trips().parentFragmentManager.findFragmentByTag("end") as DatePickerDialog
        val today = Calendar.getInstance()
        // January 1 of the current year is before today on every day except January 1 itself,
        // where the two are equal.
        picker.onDayOfMonthSelected(today.get(Calendar.YEAR), Calendar.JANUARY, 1)   // as a tap on the day does
        picker.dialog!!.findViewById<Button>(R.id.done).tap()
        StandIn.settle()
        // The end date shows today's date, the start date it snapped to, formatted in the US
        // pattern.
        assertEquals(SimpleDateFormat("MMM d, yyyy", Locale.US).format(today.time), find<TextView>(R.id.textViewEndDate).text.toString())
        find<View>(R.id.textViewApplyFilter).tap()
        StandIn.settle()
        assertEquals(View.VISIBLE, find<View>(R.id.ll_empty_view).visibility)   // no trip starts today
    }

    @Test
    fun tripDetailsShowTheTripAndBookItLoadsTheBookingPage() {
        member(1000101)
        start()
        openFirstTrip()
        assertEquals("Paris Spring Escape", find<TextView>(R.id.textViewName).text.toString())
        assertEquals("Paris, France", find<TextView>(R.id.textViewPlace).text.toString())
        // The backslash keeps the $ literal instead of starting a Kotlin string template.
        assertEquals("\$149.00*", find<TextView>(R.id.textViewPrice).text.toString())
        assertEquals("100", find<TextView>(R.id.textViewPoints).text.toString())
        assertEquals(View.VISIBLE, find<View>(R.id.textViewFeatured).visibility)
        assertEquals(1, find<RecyclerView>(R.id.imageGallery).adapter!!.itemCount)
        assertEquals(2, find<LinearListView>(R.id.listViewContent).childCount)    // the English content only
        find<TextView>(R.id.textViewJoinOrBook).tap()
        StandIn.settle()
        val web = shadowOf(find<WebView>(R.id.webView))
        assertEquals("https://booking.example//gateway/booking_page/T1001", web.lastLoadedUrl)
        // The booking page is loaded with the shared services token sent as "Token token=<token>".
        assertEquals("Token token=" + prefs.getSharedServicesToken, web.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun joinButtonsOpenTheShopForUpgradeAndForSponsorGuests() {
        // Unlike member 1000101, this member's join button leads to the shop rather than the
        // booking page.
        member(1000202)
        start()
        openFirstTrip()
        find<TextView>(R.id.textViewJoinOrBook).tap()
        StandIn.settle()
        // startsWith is used because more query parameters follow the encoded id.
        assertTrue(browsed().startsWith("https://secure.shop.example/Checkout/ProductSelection.aspx?did=MTAwMDIwMg"))

        prefs.clearSharedPreferences()
        sponsorGuest()
        start()
        openFirstTrip()
        find<TextView>(R.id.textViewJoinOrBook).tap()
        assertTrue(browsed().startsWith("https://secure.shop.example/Checkout/ProductSelection.aspx?pn=UmV0YWls&did=NTAwMQ"))
    }

    @Test
    fun menuOpensPartnerTravelPagesAndRewards() {
        member(1000101)
        start()
        val pages = mapOf("Hotels" to "hotels", "Flights" to "flights", "Cars" to "cars", "Cruises" to "deals/CruiseConsultants",
            "Activities" to "activities", "Rewards" to "")
        for ((label, page) in pages) {
            // The menu is opened again for every label before its button is looked up.
            find<View>(R.id.bmb).tap()
            val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
            // findViewsWithText matches views whose text contains the label, ignoring case; last()
            // takes the final match in the tree.
            val buttons = ArrayList<View>().also { root.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }
            buttons.last().tap()
            StandIn.settle(2)
            val url = browsed()
            // Rewards is the only page mapped to an empty string; its URL carries the member id
            // and the SSO token instead of locale options.
            if (page.isEmpty()) assertEquals("https://www.travelsite.example/marketing/TravelRewards?isWidget=true&did=1000101&pk=" + prefs.getSSOToken, url)
            else assertEquals("https://www.travelsite.example/rtp/$page?locale=en-US&isWidget=true&showSubheader=false", url)
        }
    }
}
