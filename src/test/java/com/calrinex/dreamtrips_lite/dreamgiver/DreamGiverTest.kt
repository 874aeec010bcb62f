/*
 * Drives the DreamGiver screens of the main activity under Robolectric against a StandInServer
 * whose DreamGiverArea holds the card rows and a paid flag. setUp resets the server and clears
 * paid before each test, so a purchase is declined unless a test sets paid itself. The
 * real-spinner-selection property is set in setUp and cleared in tearDown so it does not carry
 * into other test classes. Tests add members and cards to the server first, then open the
 * activity. Helpers then find views in the topmost screen, click and settle, and read the latest
 * dialog.
 */
package com.calrinex.dreamtrips_lite.dreamgiver

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm.DGCreditCardFormFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation.DGPurchaseConfirmationFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount.DGSelectCardsAmountFragmentView
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.DreamGiverArea
import stubs.server.Member
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class DreamGiverTest {
    private lateinit var server: StandInServer
    private lateinit var activity: MainDreamtripsActivityView
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up on every access instead of being stored, so it names the area of the server made
     * by the latest reset; first() throws if no DreamGiverArea is registered.
     */
    private val dg get() = server.areas.filterIsInstance<DreamGiverArea>().first()

    @Before
    fun setUp() {
        server = StandIn.reset()
        // Declining is the default; only paidPurchaseThanksAndShowsTheCards turns paid on, and it
        // does so after opening the screen.
        dg.paid = false
        // Spinners pick as on a device: the listener runs after layout, with the chosen row's view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun tearDown() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** Signs [member] in as the launch screen leaves it, then opens the main screen. */
    private fun open(member: Member) {
        // The session is stored before buildActivity, because setup() runs create, start and
        // resume at once and the activity would otherwise start without it.
        StandIn.storeSession(member)
        activity = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        settle()
    }

    /** A member with trips reaches the cards from elsewhere (the profile's card): navigate there. */
    private fun openAsAlice() {
        // The !! fails the test at once if the store has no member with the ALICE id.
        open(server.store.member(ALICE)!!)
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.nav_dreamgiver)
        settle()
    }

    private fun settle() = StandIn.settle(30)
    /**
     * The visible screen is the last fragment in the nav host's child manager; both v() and every
     * screen-type assertion go through it, so settle() must run after a navigation or the previous
     * screen is returned.
     */
    private fun top() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()
    private fun <T : View> v(id: Int): T = top().requireView().findViewById<T>(id)!!
    private fun click(id: Int) { v<View>(id).performClick(); settle() }
    private fun type(id: Int, text: String) = v<EditText>(id).setText(text)
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()
    /**
     * The RecyclerView is measured and laid out by hand at 1080 by 600 so that it binds rows;
     * without a layout pass, findViewHolderForAdapterPosition returns null and scrollBy does not
     * move.
     */
    private fun list(id: Int): RecyclerView = activity.findViewById<RecyclerView>(id)!!.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 600)
    }
    /**
     * Builds one card row in the JSON shape the screens read; a null prospect leaves out the
     * prospect object, and the prospect's last name is always Doe, so "Nina" shows as "Nina Doe".
     */
    private fun card(customer: Long, id: String, status: String, prospect: String? = null) = JsonObject().apply {
        addProperty("customerId", customer); addProperty("id", id); addProperty("cardStatus", status)
        addProperty("currentStatusDate", "2024-05-01T12:00:00.000Z"); addProperty("isPhysical", false)
        prospect?.let { p -> add("prospect", JsonObject().apply {
            addProperty("firstName", p); addProperty("lastName", "Doe"); addProperty("email", "$p@example.com")
            addProperty("phone", "555-0199"); addProperty("createdDate", "2024-05-03T12:00:00.000Z")
        }) }
    }

    /** A member without trips starts on the cards; sent cards page by 20, an activated card shows who activated it. */
    @Test
    fun memberWithoutTripsSeesSentCardsPagedAndActivatedCardDetails() {
        val gina = Member(id = 1000303, firstName = "Gina", lastName = "Moss", username = "gina.moss", isDreamGiverAllowed = true)
        server.store.members += gina
        // 21 sent cards is one more than a page of 20, so the first load shows 20 and only
        // scrolling to the end brings the 21st.
        repeat(21) { dg.cards += card(gina.id, "S$it", "sent") }
        dg.cards += card(gina.id, "A1", "activated", "Nina")
        dg.cards += card(gina.id, "A2", "activated")
        open(gina)
        assertTrue(top() is DGFragmentView)
        assertEquals(20, list(R.id.sentCards).adapter!!.itemCount)
        // The huge offset scrolls to the last row, which asks for the next page; settle() lets
        // that response arrive before the count is read.
        list(R.id.sentCards).scrollBy(0, 100000); settle()
        assertEquals(21, list(R.id.sentCards).adapter!!.itemCount)
        // Page 1 of the pager holds the activated cards list.
        v<ViewPager>(R.id.view_pager).currentItem = 1; settle()
        val row = list(R.id.activatedCards).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Nina Doe", row.findViewById<TextView>(R.id.cardId)!!.text.toString())
        row.performClick(); settle()
        // Name, phone and email are joined with line breaks; startsWith allows more text after the
        // email.
        assertTrue(dialogText(R.id.ac_ActivatedBy).startsWith("Nina Doe\n555-0199\nNina@example.com"))
        list(R.id.activatedCards).findViewHolderForAdapterPosition(1)!!.itemView.performClick(); settle()
        // A card with no prospect shows not_available and then three bare line breaks where the
        // other fields would be.
        assertEquals(app.getString(R.string.not_available) + "\n\n\n", dialogText(R.id.ac_ActivatedBy))
    }

    /** Sending a card opens the gift site. */
    @Test
    fun sendCardOpensGiftSite() {
        openAsAlice()
        click(R.id.btn_send_card)
        assertEquals(NetworkUtils.DREAMGIVER_URL, shadowOf(app).nextStartedActivity.dataString)
    }

    /** Amount screen → card on file → confirmation; returns the confirmation screen. */
    private fun confirmWithCardOnFile(quantity: String) {
        click(R.id.btn_purchase_additional_card)
        type(R.id.dreamgiver_purchase_card_quantity_textbox, quantity)
        click(R.id.btn_purchase_default_card)
        assertTrue(top() is DGPurchaseConfirmationFragmentView)
        assertEquals(quantity, v<TextView>(R.id.confirmation_total_quantity).text.toString())
    }

    /** Fewer cards than the lowest tier are refused; the card on file is charged, and billing declines it. */
    @Test
    fun purchaseWithCardOnFileIsDeclinedWhenUnpaid() {
        openAsAlice()
        click(R.id.btn_purchase_additional_card)
        // 10 is below the lowest tier, so the amount screen stays and shows the min_quantity
        // error.
        type(R.id.dreamgiver_purchase_card_quantity_textbox, "10")
        click(R.id.btn_purchase_default_card)
        assertEquals(app.getString(R.string.min_quantity), v<TextInputLayout>(R.id.dreamgiver_purchase_card_quantity_errorbox).error)
        assertTrue(top() is DGSelectCardsAmountFragmentView)
        // Back returns to the cards screen, where confirmWithCardOnFile expects to start.
        activity.onBackPressed(); settle()
        confirmWithCardOnFile("25")
        // 25 cards at $5.50 each: 25 × 5.50 = 137.50.
        assertEquals("$137.50", v<TextView>(R.id.confirmation_total_price).text.toString())
        click(R.id.btn_agree_to_purchase)
        // Declined because paid is still false; after the failure message the app is back on the
        // amount screen.
        assertEquals(app.getString(R.string.failed_purchase_message), dialogText(R.id.dialog_message))
        assertTrue(top() is DGSelectCardsAmountFragmentView)
    }

    /** Paid (billing set to paid here only): thank-you dialog, back to the cards, and the server holds the new cards. */
    @Test
    fun paidPurchaseThanksAndShowsTheCards() {
        openAsAlice()
        dg.paid = true
        confirmWithCardOnFile("500")
        // 500 cards at $5.00 each give $2,500.00, so the unit price at 500 is lower than the $5.50
        // at 25.
        assertEquals("$2,500.00", v<TextView>(R.id.confirmation_total_price).text.toString())
        click(R.id.btn_agree_to_purchase)
        assertTrue(dialogText(R.id.dialog_message).contains("purchase of 500 DreamGiver Cards"))
        assertTrue(top() is DGFragmentView)
        // Only ALICE's rows with status "available" are counted, so the sent and activated rows of
        // other tests' members are ignored.
        assertEquals(500, dg.cards.count { it.get("customerId").asLong == ALICE && it.get("cardStatus").asString == "available" })
    }

    /** A new card: the form loads countries and states, refuses empty fields, then confirms and asks for a payment session. */
    @Test
    fun newCardFormChecksFieldsAndStartsTokenisation() {
        openAsAlice()
        click(R.id.btn_purchase_additional_card)
        type(R.id.dreamgiver_purchase_card_quantity_textbox, "25")
        click(R.id.btn_purchase_newCard)
        assertTrue(top() is DGCreditCardFormFragmentView)
        // The form opens with United States already chosen.
        assertEquals("United States", v<Spinner>(R.id.spinnerCountries).selectedItem)
        click(R.id.purchase_button)
        assertEquals(app.getString(R.string.dreamgiver_name_required_error), v<TextInputLayout>(R.id.etEnterNameOnCard).error)
        // Choosing country 1 reloads the states; with real spinner selection the listener runs
        // after the layout that settle() allows.
        v<Spinner>(R.id.spinnerCountries).setSelection(1); settle()
        assertEquals("California", v<Spinner>(R.id.spinnerStates).getItemAtPosition(1))
        v<Spinner>(R.id.spinnerStates).setSelection(1); settle()
        // Every required field is filled; only the expiry is incomplete, with a single character.
        mapOf(R.id.etNameOnCard to "Alice Walker", R.id.etCCNumber to "4111111111111111", R.id.etExpire to "1", R.id.etCVV2 to "123",
            R.id.etBillingAddress1 to "1 Main St", R.id.etCity to "Los Angeles", R.id.etZipCode to "90001",
            R.id.etPhoneNum to "5550100", R.id.etEmail to "alice.walker@example.com").forEach { (id, text) -> type(id, text) }
        // a half-typed expiry date is refused, not sent with an empty month and year
        click(R.id.purchase_button)
        assertTrue(top() is DGCreditCardFormFragmentView)
        assertEquals(app.getString(R.string.expire_date_is_required), v<TextInputLayout>(R.id.etEnterExpire).error)
        // so is a card number shorter than the field's 15 digits
        type(R.id.etExpire, "12/30")
        type(R.id.etCCNumber, "411")
        click(R.id.purchase_button)
        assertTrue(top() is DGCreditCardFormFragmentView)
        assertEquals(app.getString(R.string.dreamgiver_cc_valid_error), v<TextInputLayout>(R.id.etEnterCCNumber).error)
        type(R.id.etCCNumber, "4111111111111111")
        // a country without states needs none
        v<Spinner>(R.id.spinnerCountries).setSelection(2); settle()
        assertEquals(1, v<Spinner>(R.id.spinnerStates).count)
        click(R.id.purchase_button)
        assertTrue(top() is DGPurchaseConfirmationFragmentView)
        click(R.id.btn_agree_to_purchase)
        // The test stops once the session-token request appears in server.calls; any() passes on
        // one or more such calls.
        assertTrue(server.calls.any { it.path == "/api/payments/session_token" })
    }

    companion object {
        const val ALICE = 1000101L
    }
}
