/*
 * Tests the profile area against StandIn's ProfileArea: the profile card, the avatar upload,
 * past-due orders and the payment card form, benefits, legal documents, and settings. signIn
 * resets the server and the area before each test, then stores a session whose permissions name
 * trips and rewards. Tests either open the profile from the main menu, or start the main screen
 * with the PaymentDeclined notification intent, which opens the pending orders. The helpers share
 * the activity field set by start and wait through settle after each click. Whether the area's
 * paid flag is set decides if updating the card pays the orders or declines each one.
 */
package com.calrinex.dreamtrips_lite.profile

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders.PendingOrdersFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod.PaymentMethodFragmentView
import com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings.NotificationTagsFragmentView
import com.calrinex.dreamtrips_lite.models.azure.NotificationAction
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.google.android.material.textfield.TextInputLayout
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
import stubs.server.HubArea
import stubs.server.Issuer
import stubs.server.ProfileArea
import stubs.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Set in signIn from the value StandIn.reset returns, so area and member read the server of
     * the running test.
     */
    private lateinit var server: StandInServer
    private lateinit var activity: MainDreamtripsActivityView
    private val app get() = RuntimeEnvironment.getApplication()
    private val area get() = server.areas.filterIsInstance<ProfileArea>().first()
    /**
     * A getter that looks the member up each time, so a test sees changes the server made, such as
     * a new avatar.
     */
    private val member get() = server.store.member(1000101)!!

    /** A signed-in member, stored the way the launch screen stores a session. */
    @Before
    fun signIn() {
        server = StandIn.reset()
        // Clears state a previous test left in the area, such as paid, saved cards, and orders.
        area.reset()
        // storeSession returns an object whose permissions field takes a JSON array of named
        // permissions; here it lists trips and rewards.
        StandIn.storeSession(member).permissions = """[{"name":"trips"},{"name":"rewards"}]"""
    }

    /**
     * The default intent is a plain launch. Passing a notification intent instead changes which
     * screen opens first.
     */
    private fun start(intent: Intent = Intent(app, MainDreamtripsActivityView::class.java)) {
        activity = Robolectric.buildActivity(MainDreamtripsActivityView::class.java, intent).setup().get()
        settle()
    }

    private fun openProfileFromMenu() {
        start()
        v<View>(R.id.bmb).performClick()
        clickText("Profile")
    }

    /**
     * Every helper waits with this same count, so one change here applies to the whole class.
     */
    private fun settle() = StandIn.settle(60)
    /**
     * Returns null when the inner host shows no fragment, so an is-check against it fails instead
     * of throwing.
     */
    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.findFragmentById(R.id.nav_host_fragment)
    private fun <T : View> v(id: Int): T = activity.findViewById<T>(id)!!
    private fun click(id: Int) { v<View>(id).performClick(); settle() }
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun type(id: Int, s: String) = v<EditText>(id).setText(s)

    private fun clickText(s: String, root: View = activity.window.decorView) {
        var v: View? = StandIn.withText(root, s)
        // Text matches are often on a non-clickable label, so the walk climbs parents to the first
        // clickable one. If it reaches the top without finding one, v becomes null and the next
        // line throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick(); settle()
    }
    /**
     * Collects the texts of the most recent dialog's window, for checks on its message.
     */
    private fun dialogTexts() = StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** From the pending orders (opened by the payment-declined push) through Next to the filled card form. */
    private fun fillCardForm(name: String = "Alice Walker") {
        // This intent lands on the pending orders, as the push test checks, so Next leads straight
        // to the card form.
        start(MainDreamtripsActivityView.newIntent(app, NotificationAction.PaymentDeclined))
        click(R.id.btnNext)
        assertTrue(current() is PaymentMethodFragmentView)
        // A state is chosen before the fields are filled; the no-states test later switches the
        // country and sends no state.
        v<Spinner>(R.id.spinnerStates).setSelection(1); settle()
        type(R.id.etNameOnCard, name); type(R.id.etCCNumber, "4111111111111111"); type(R.id.etCVV2, "123")
        type(R.id.etExpire, "12/30"); type(R.id.etBillingAddress1, "1 Main St"); type(R.id.etCity, "Miami")
        type(R.id.etZipCode, "33101"); type(R.id.etPhoneNum, "3055550100"); type(R.id.etEmail, "alice.walker@example.com")
    }

    @Test
    fun profileShowsTheMemberAndThePastDueCard() {
        openProfileFromMenu()
        assertTrue(current() is ProfileFragmentView)
        assertEquals("Alice Walker", text(R.id.full_name))
        assertEquals("Gold Member", text(R.id.user_membership))
        assertEquals("1000101", text(R.id.user_id_field))
        assertEquals("2019-03-14", text(R.id.enrall_date_field))
        assertEquals("1250 DT Points", text(R.id.dt_points))
        assertEquals("300.5 Rovia Bucks", text(R.id.rovia_bucks))
        assertEquals("Your account is past due. Pay now", text(R.id.tv_payment_text))
    }

    /** The picked image arrives as Android returns it: a media content URI resolved through the media store. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Every query returns one row whose _data column holds the picked file's path, whatever
         * URI is asked for.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(picked.absolutePath)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * lateinit, so it must be set before the provider is queried, which the avatar test does
         * first.
         */
        companion object { lateinit var picked: File }
    }

    @Test
    fun avatarFromTheGalleryIsUploadedAndChangesTheUser() {
        MediaStoreProvider.picked = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Registering under the authority media makes the content URI returned below resolve to
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        openProfileFromMenu()
        click(R.id.avatar_camera)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1); settle()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        settle()
        // The avatar URL on the member is turned into a stored file name, and the uploaded bytes
        // must equal the picked file's four bytes.
        assertTrue(server.store.files.get(server.store.files.nameOf(member.avatar!!)!!)!!.bytes.contentEquals(MediaStoreProvider.picked.readBytes()))
        // The user object saved in preferences must carry the same avatar as the server's member,
        // so the app has updated its stored user.
        assertTrue(PreferenceUtils.getInstance(app).getUserObj!!.avatar!!.thumb == member.avatar)
        assertEquals(View.GONE, v<View>(R.id.progressBar_profile).visibility)
    }

    @Test
    fun paymentDeclinedPushOpensThePastDueOrdersWithTheirTotal() {
        start(MainDreamtripsActivityView.newIntent(app, NotificationAction.PaymentDeclined))
        assertTrue(current() is PendingOrdersFragmentView)
        val list = v<ListView>(R.id.pastDueList)
        assertEquals(2, list.adapter.count)
        // Only the first row is checked, and only that one of its texts matches a billing date in
        // two-digit, two-digit, four-digit form.
        assertTrue(StandIn.texts(list.adapter.getView(0, null, list)).any { Regex("Billing date: \\d\\d/\\d\\d/\\d{4}").matches(it) })
        assertEquals("Total: $125.45", text(R.id.totalDue))
    }

    @Test
    fun unpaidBillingDeclinesEachOrderAndShowsItsResult() {
        fillCardForm()
        click(R.id.update_payment_method_btn)
        // The card is saved even though the area is not set to paid. Each of the two orders stays
        // on the server and shows the decline message.
        assertTrue(area.cards.containsKey(member.id))
        assertTrue(current() is PendingOrdersFragmentView)
        val list = v<ListView>(R.id.pastDueList)
        val rows = (0 until list.adapter.count).map { StandIn.texts(list.adapter.getView(it, null, list)) }
        assertEquals(2, rows.count { "Payment declined by the card issuer" in it })
        assertEquals(2, area.orders[member.id]!!.size)
    }

    @Test
    fun paidBillingPaysTheOrdersAndShowsTheSuccessAlert() {
        // Set before the form is filled, so submitting pays the orders, empties them on the
        // server, and returns to the profile.
        area.paid = true
        fillCardForm()
        click(R.id.update_payment_method_btn)
        assertTrue(dialogTexts().any { it.startsWith("Thank you for the payment.") })
        assertTrue(area.orders[member.id]!!.isEmpty())
        assertTrue(current() is ProfileFragmentView)
    }

    @Test
    fun cardFormForACountryWithoutStatesIsSentWithNoState() {
        fillCardForm()
        v<Spinner>(R.id.spinnerCountries).setSelection(3); settle()   // Singapore, which has no states
        click(R.id.update_payment_method_btn)
        assertTrue(area.cards.containsKey(member.id))
        // Reads the last PaymentMethod request body. An empty stateOrProvince, not a missing
        // field, is what is expected.
        val card = server.calls.last { it.path == "/api/v2/PaymentMethod" }.json!!.asJsonObject.getAsJsonObject("creditCard")
        assertEquals(listOf("sg", ""), listOf("countryCode", "stateOrProvince").map { card.get(it).asString })
    }

    @Test
    fun cardFormWithAnEmptyNameIsNotSent() {
        fillCardForm(name = "")
        click(R.id.update_payment_method_btn)
        assertEquals("Name on card is required", v<TextInputLayout>(R.id.etEnterNameOnCard).error)
        // No session_token call shows that the empty name stops the submit before that request is
        // made.
        assertTrue(server.calls.none { it.path.endsWith("payments/session_token") })
    }

    @Test
    fun benefitsShowActiveAndLockedTilesAndALockedOneLeadsToTheUpgradePage() {
        PreferenceUtils.getInstance(app).wvAuthState = StandIn.authState(member, Issuer.WV).jsonSerializeString()
        openProfileFromMenu()
        click(R.id.goto_benefits_layout)
        v<View>(R.id.scroll_view).requestLayout(); settle() // a layout pass, as the screen gets when drawn
        val active = StandIn.texts(v<View>(R.id.body_active))
        assertTrue(active.containsAll(listOf("Member Pricing", "Travel Newsletter", "DreamTrips Points")))
        // The locked tile is the only text in the inactive body; clicking it opens a dialog whose
        // upgrade button starts a browser activity.
        assertEquals(listOf("Concierge Service"), StandIn.texts(v<View>(R.id.body_inactive)))
        clickText("Concierge Service")
        clickText("Upgrade membership", ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://secure.vendor.example/Checkout/ProductSelection.aspx?did="))
    }

    @Test
    fun legalTermsOpenTheDocumentsInTheWebView() {
        openProfileFromMenu()
        click(R.id.legal_terms_layout)
        click(R.id.agreement1)
        // Both agreements load into the same WebView, and the view is closed between them, so
        // lastLoadedUrl reflects only the second tap.
        val web = v<android.webkit.WebView>(R.id.web_view_legal_terms)
        assertEquals("https://docs.google.com/viewer?url=http://assets.legaldocs.example/1/PDF/unitedstates_us/app/privacypolicy_us.pdf", shadowOf(web).lastLoadedUrl)
        click(R.id.bt_close_legal_terms)
        click(R.id.agreement2)
        assertEquals("https://docs.google.com/viewer?url=http://assets.legaldocs.example/1/PDF/unitedstates_us/app/termsofuse_us.pdf", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun settingsShowTheVersionAndOpenNotificationSettings() {
        openProfileFromMenu()
        click(R.id.goto_settings_layout)
        assertEquals("Version 2.2.0", text(R.id.text_versionNumber))
        val reg = HubArea.Registration("reg-1", member, "device-1", mutableSetOf("DTG"))
        server.areas.filterIsInstance<HubArea>().single().registrations[reg.id] = reg
        // Like TagsTest, a hub registration and its stored id are needed, so the tags screen opens
        // instead of showing the failure toast.
        PreferenceUtils.getInstance(app).azureRegistrationId = reg.id
        click(R.id.notification_settings_layout)
        assertTrue(current() is NotificationTagsFragmentView)
    }
}
