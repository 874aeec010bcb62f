/*
 * Tests the customer-care screen against StandIn's SupportArea. setUp signs member 1000101 in and
 * opens the screen through the profile menu's customer-care entry, so every test starts on the
 * ticket list. The subjects helper lays the list out and reads each row's subject. The other tests
 * add a case on the server, submit the new-ticket form, or open live chat. The select helper moves
 * a MaterialSpinner until it shows one of the allowed labels.
 */
package com.calrinex.dreamtrips_lite.notify

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.fragments.supportTickets.SupportTicketsFragmentView
import com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket.CreateSupportTicketFragmentView
import com.calrinex.dreamtrips_lite.fragments.webView.WebViewFragmentView
import com.calrinex.dreamtrips_lite.notify.Session.shown
import fr.ganfra.materialspinner.MaterialSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.SupportArea
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // Resets first, so cases added by an earlier test, such as the Refund case, are not on the
        // server.
        StandIn.reset()
        Session.signIn(StandIn.server.store)
        activity = Session.fromProfile(R.id.goto_customer_care_layout)
        activity.shown<SupportTicketsFragmentView>()
    }

    private fun subjects(): List<String> {
        val list = activity.requireViewById<RecyclerView>(R.id.support_tickets_recyclerView)
        // A RecyclerView attaches rows only after measure and layout, so without this pass
        // childCount would stay zero.
        StandIn.layout(list)
        // Reads only the rows attached after layout, in screen order, which is the order the
        // assertions compare.
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tv_subject_text).text.toString() }
    }

    /** The member's tickets, newest first, and the spinner hidden once they are shown. */
    @Test
    fun listsMyTickets() {
        assertEquals(listOf("Double charge", "Change my cruise dates"), subjects())
        assertFalse(activity.requireViewById<SwipeRefreshLayout>(com.calrinex.dreamtrips.R.id.swipe_container).isRefreshing)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.tv_no_cases).visibility)
    }

    /** A ticket whose status has no colour of its own keeps its row when the list is drawn again. */
    @Test
    fun aTicketWithAnUnknownStatusIsDrawnAgain() {
        // getValue throws if the server has no cases under member id 1000101, instead of returning
        // null.
        val mine = StandIn.server.areas.filterIsInstance<SupportArea>().first().cases.getValue(1000101)
        // Adding pairs to a map builds a new map, so the new case copies the first case's other
        // fields while its subject and status are replaced. It is appended to the member's mutable
        // case list.
        mine += mine.first() + ("subject" to "Refund") + ("status" to "Pending")
        // The screen is opened again so the list is fetched after the server change and includes
        // the new case.
        activity = Session.fromProfile(R.id.goto_customer_care_layout)
        val shown = subjects()
        assertEquals("Refund", shown.first())
        // Forces every row to bind again. The second read must match the first, so a row's subject
        // must not change when it is redrawn.
        activity.requireViewById<RecyclerView>(R.id.support_tickets_recyclerView).adapter!!.notifyDataSetChanged()
        assertEquals(shown, subjects())
    }

    /** A ticket with no subject is refused by the form; with one, it is created and shows first in the list. */
    @Test
    fun createsATicket() {
        activity.requireViewById<View>(R.id.new_case_card_view).performClick()
        StandIn.settle()
        val form = activity.shown<CreateSupportTicketFragmentView>()
        // The label actually picked is returned, and the sent type is checked through the map
        // below: for example Technical issue must be sent as technical.
        val label = select(form.spinnerCaseTypes, listOf("Billing", "Booking", "Technical issue"))
        select(form.spinnerPriorityTypes, listOf("High"))
        form.issueDesc.setText("The app closes when I open my trips.")
        // This first submit has no subject. The form must show a subject error and make no
        // createcase call, which the next two assertions check.
        form.submitNewCaseButton.performClick()
        StandIn.settle()
        assertNotNull(form.issueSubjectError.error)
        assertTrue(StandIn.server.calls.none { it.path.endsWith("/createcase") })
        form.issueSubject.setText("App closes")
        form.submitNewCaseButton.performClick()
        StandIn.settle()
        // After a valid submit a confirmation dialog appears, and the case is only listed after
        // its positive button is pressed.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.bt_dialog_positive).performClick()
        StandIn.settle()
        assertEquals(listOf("App closes", "Double charge", "Change my cruise dates"), subjects())
        val sent = StandIn.server.calls.last { it.path.endsWith("/createcase") }.json!!.asJsonObject
        assertEquals(mapOf("Billing" to "billing", "Booking" to "booking", "Technical issue" to "technical")[label], sent["type"].asString)
        assertEquals("High", sent["priority"].asString)
    }

    /** Live chat opens the app's web screen at the support chat link. */
    @Test
    fun opensLiveChat() {
        activity.requireViewById<View>(R.id.live_chat_card_view).performClick()
        // Uses a larger settle count than the other tests, which rely on the default.
        StandIn.settle(5)
        activity.shown<WebViewFragmentView>()
        assertEquals("https://support-api.example/chat", shadowOf(activity.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("Live chat", activity.supportActionBar!!.title)
    }

    /** Picks the first item of [labels] the spinner can show as selected. */
    private fun select(spinner: MaterialSpinner, labels: List<String>): String {
        // Tries positions upward from zero. The looper is idled before and after a layout pass, so
        // the selection and the spinner's view have both caught up before selectedItem is read.
        for (i in 0..spinner.adapter.count) {
            spinner.setSelection(i)
            ShadowLooper.idleMainLooper()
            StandIn.layout(activity.window.decorView)
            ShadowLooper.idleMainLooper()
            if (spinner.selectedItem in labels) return spinner.selectedItem as String
        }
        // Reached only if no position tried showed any of the labels.
        throw AssertionError("none of $labels")
    }
}
