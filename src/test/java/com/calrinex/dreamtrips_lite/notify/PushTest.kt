/*
 * Drives the app's push-notification parts under Robolectric: the hub registration that follows
 * the main screen's start, turning an incoming data message into a notification whose tap reopens
 * the main screen, and the logging of a new token. Each test first calls StandIn.reset, and signs
 * a member in through Session.signIn where one is needed. The services are built and called by
 * hand, because Robolectric records a started service's intent without running it. Only the
 * registration test uses the PlayServicesOnDevice shadow.
 */
package com.calrinex.dreamtrips_lite.notify

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails.DTDetailsFragmentView
import com.calrinex.dreamtrips_lite.notify.Session.shown
import com.calrinex.dreamtrips_lite.services.FirebaseService
import com.calrinex.dreamtrips_lite.services.MyFirebaseInstanceIDService
import com.calrinex.dreamtrips_lite.services.RegistrationIntentService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.HubArea

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * A getter, so each read returns the application Robolectric set up for the running test, not
     * one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.reset()
    }

    /** The device's Play services, which Robolectric lacks: present and up to date. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesOnDevice {
        /**
         * Replaces the real method only because the Config on registersWithTheHub instruments
         * com.google.android.gms.common; without that entry the shadow is not applied.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    /**
     * The main screen starts the registration for a member; with the push service's token arriving only after
     * the first wait, the hub registration still happens.
     */
    @Test
    @Config(shadows = [PlayServicesOnDevice::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun registersWithTheHub() {
        val member = Session.signIn(StandIn.server.store)
        val main = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        // Setting up the main screen only records the service it starts. This intent is checked,
        // then passed to a service that the test builds itself.
        val intent = shadowOf(main).nextStartedService
        assertEquals(RegistrationIntentService::class.java.name, intent.component!!.className)
        Robolectric.buildService(RegistrationIntentService::class.java, intent).create().startCommand(0, 1)
        // A real sleep rather than looper time, so the token work that runs off the main looper
        // can progress; settle then gets a far larger count than the other tests use.
        Thread.sleep(2500)
        StandIn.settle(120)
        val id = PreferenceUtils.getInstance(app).azureRegistrationId
        val reg = StandIn.server.areas.filterIsInstance<HubArea>().single().registrations[id]!!
        assertTrue(reg.member === member)
        assertEquals(setOf("DTG", "US"), reg.optIn)
    }

    /** A data message becomes a notification whose intent opens the main screen at the trip, or the link. */
    @Test
    fun pushMessageOpensTheTripOrLink() {
        Session.signIn(StandIn.server.store)
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun open(action: Int, extras: String): MainDreamtripsActivityView {
            // The payload sits under the key fcm as a JSON string. Its action picks the target:
            // action 2 with extras trip-01 opens trip details for uid trip-01, and action 1 with a
            // link starts an activity on that link.
            service.onMessageReceived(RemoteMessage.Builder("hub").addData("fcm",
                """{"title-loc-args":["Trip alert"],"loc-args":["Paris is on sale"],"action":"$action","extras":"$extras"}""").build())
            // Both messages are read back as notification id 0, so each must be posted under that
            // id, with the second replacing the first.
            val n = nm.getNotification(0)
            assertEquals("Trip alert", shadowOf(n).contentTitle)
            n.contentIntent.send()   // the user taps it
            // The activity the tap started is taken from the application shadow and built with
            // that intent, as the system would launch it.
            return Robolectric.buildActivity(MainDreamtripsActivityView::class.java, shadowOf(app).nextStartedActivity).setup().get()
                .also { StandIn.settle() }
        }
        assertEquals("trip-01", open(2, "trip-01").shown<DTDetailsFragmentView>().requireArguments().getString("uid"))
        assertEquals("https://deals.example/spring", shadowOf(open(1, "https://deals.example/spring")).nextStartedActivity.dataString)
    }

    /** The second messaging service logs the token the push service hands it. */
    @Test
    fun tokenServiceLogsItsToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onNewToken("token-1")
        assertTrue(ShadowLog.getLogsForTag("previewPN").any { it.type == Log.VERBOSE && it.msg.endsWith("token-1") })
    }
}
