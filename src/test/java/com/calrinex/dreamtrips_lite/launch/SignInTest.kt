/*
 * Walks the sign-in and sign-out paths of the launch and main activities against the
 * StandInServer: member login, guest entry by sponsor id, a stored session resuming, a logout
 * being finished, the forced-update dialog with its retry, and logout from the main menu. setUp
 * resets the server, lowers minimumVersion, builds one launch activity and settles it; most tests
 * drive that activity. After each step the tests read PreferenceUtils to see what the app stored
 * and the activity shadow to see what it started. guestLogin opens the guest sheet, types a
 * sponsor id and taps its login button.
 */
package com.calrinex.dreamtrips_lite.launch

import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import stubs.server.Area
import stubs.server.Call

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private lateinit var controller: ActivityController<LaunchActivityView>
    private lateinit var launch: LaunchActivityView

    @Before
    fun setUp() {
        StandIn.reset()
        // 1.0.0 is below the app's 2.2.0, so the update dialog stays away except where a test
        // raises the minimum to 9.0.0.
        StandIn.server.store.minimumVersion = "1.0.0"
        controller = Robolectric.buildActivity(LaunchActivityView::class.java).setup()
        launch = controller.get()
        StandIn.settle(10)
    }

    private val pref get() = PreferenceUtils.getInstance(launch)

    /**
     * Gathers every text in the latest dialog's view tree; callers use contains, so order does not
     * matter.
     */
    private fun dialogTexts(): List<String> = StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun guestLogin(sponsorId: String) {
        launch.findViewById<Button>(R.id.submitId)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        StandIn.settle(2)
        sheet.findViewById<EditText>(R.id.sponsor_id)!!.setText(sponsorId)
        sheet.findViewById<Button>(R.id.btn_login_guest)!!.performClick()
        StandIn.settle()
    }

    @Test
    fun memberSignsInThroughBothLoginsAndReachesTheMainScreen() {
        launch.findViewById<Button>(R.id.wvMemberLogin)!!.performClick()
        // authorize runs twice: first for the RTP login that stores the session, then for the
        // second login that gives wvAccessToken.
        StandIn.authorize(launch)
        // the RTP login gave the session: stored as LaunchActivityModel does
        assertEquals("1000101", pref.getUserID)
        assertEquals("us", pref.getUserCountryCode)
        assertEquals("en", pref.getUserLanguageCode)
        assertEquals("miles", pref.distanceUnit)
        assertTrue(pref.getIsDreamTripsAllowed)
        assertTrue(StandIn.server.store.isValidSso(pref.getSSOToken))
        StandIn.authorize(launch)
        // memberByBearer resolves "Bearer " plus the token; ?.id is null for an unknown token,
        // which fails the check.
        assertTrue(StandIn.server.store.memberByBearer("Bearer " + pref.wvAccessToken)?.id == 1000101L)
        assertEquals(MainDreamtripsActivityView::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        assertTrue(launch.isFinishing)
    }

    @Test
    fun activeSponsorIdEntersAsGuest() {
        guestLogin("5001")
        assertEquals("5001", pref.getSponsorId)
        assertEquals(MainDreamtripsActivityView::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
    }

    @Test
    fun inactiveUnknownAndBlankSponsorIdsAreRefusedWithTheCodesMessages() {
        guestLogin("5003")
        // 5003 is refused: no sponsor id is saved and no activity is started.
        assertNull(pref.getSponsorId)
        assertNull(shadowOf(launch).nextStartedActivity)
        guestLogin("4242")
        assertTrue(dialogTexts().contains(launch.getString(R.string.invalid_sponsor_id)))
        guestLogin("  ")
        // A sponsor id of spaces only counts as blank and is refused with a toast.
        assertEquals(launch.getString(R.string.enter_your_sponsorID_to_get_started), ShadowToast.getTextOfLatestToast().toString())
        // nextStartedActivity removes each intent it returns, so null here means neither of the
        // two later attempts started anything.
        assertNull(shadowOf(launch).nextStartedActivity)
    }

    @Test
    fun storedSessionResumesAndAFinishedLogoutReturnsToLaunch() {
        pref.saveUserCountryCode("us")
        // With a saved country code, a fresh launch activity goes straight to the main screen.
        val again = Robolectric.buildActivity(LaunchActivityView::class.java).setup().get()
        assertEquals(MainDreamtripsActivityView::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)

        pref.saveIsLoggingOut(true)
        // With the logging-out flag set, the launch activity restarts itself, finishes, and clears
        // both the country code and the flag.
        Robolectric.buildActivity(LaunchActivityView::class.java).setup().get().also {
            assertEquals(LaunchActivityView::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
            assertTrue(it.isFinishing)
        }
        assertNull(pref.getUserCountryCode)
        assertFalse(pref.getIsLoggingOut)
    }

    @Test
    fun forceUpdateBlocksWithAStoreButtonAndAFailedCheckOffersRetry() {
        StandIn.server.store.minimumVersion = "9.0.0"
        // Sending the first activity to the background makes the next setup a return to the
        // foreground, when the version check runs.
        controller.pause().stop()  // the check runs when the app comes back to the foreground
        val blockedController = Robolectric.buildActivity(LaunchActivityView::class.java).setup()
        val blocked = blockedController.get()
        StandIn.settle(10)
        assertTrue(dialogTexts().contains(blocked.getString(R.string.force_update_message)))
        val update = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_dialog_positive)!!
        // the button shows the colour the dialog asks for, not the white of its drawable
        assertEquals(blocked.getColor(R.color.alert_INFO_background_color), (update.background.colorFilter as PorterDuffColorFilter).color)
        update.performClick()
        val store = shadowOf(blocked).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.data.toString().contains("id=com.calrinex.dreamtrips"))

        val failing = object : Area {
            // Answers only the version check, with a 503; returning null for other paths leaves
            // them to the areas after it.
            override fun handle(call: Call) = if (call.path == "/Environment/forceupgrade") MockResponse().setResponseCode(503) else null
        }
        // Inserted at index 0 so it is asked first; the finally block removes it even when an
        // assertion fails.
        StandIn.server.areas.add(0, failing)
        try {
            blockedController.pause().stop()
            val failed = Robolectric.buildActivity(LaunchActivityView::class.java).setup().get()
            StandIn.settle(10)
            assertTrue(dialogTexts().contains(failed.getString(R.string.force_update_message_ERROR)))
        } finally {
            StandIn.server.areas.remove(failing)
        }
    }

    @Test
    fun loggingOutFromTheMainMenuEndsTheSessionAndReturnsToLaunch() {
        // A saved sponsor id and id token are enough for the main activity to open; the token
        // comes back as id_token_hint below.
        pref.saveSponsorId("5001")
        pref.saveIdToken("id-token-of-a-signed-in-member")
        val main = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        StandIn.settle(10)
        main.findViewById<View>(R.id.bmb)!!.performClick()
        // indexOf gives -1 when the opened menu has no logout entry.
        val logout = StandIn.texts(main.window.decorView).indexOf(main.getString(R.string.m_logout))
        assertTrue(logout >= 0)
        StandIn.withText(main.window.decorView, main.getString(R.string.m_logout)).performClick()
        assertTrue(dialogTexts().contains(main.getString(R.string.are_you_sure)))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_dialog_positive)!!.performClick()
        val endSession = shadowOf(main).nextStartedActivity
        assertTrue(endSession.data.toString().startsWith(StandIn.server.url + "/connect/endsession?id_token_hint=id-token-of-a-signed-in-member"))
        // Following the end-session URL leads to the app's oauthsignout redirect URI.
        assertEquals("com.calrinex.dreamtrips-lite:/oauthsignout", StandIn.follow(endSession.data.toString()).toString())
        // The flag stays set so that the next launch finishes the logout, as
        // storedSessionResumesAndAFinishedLogoutReturnsToLaunch checks.
        assertTrue(pref.getIsLoggingOut)
    }
}
