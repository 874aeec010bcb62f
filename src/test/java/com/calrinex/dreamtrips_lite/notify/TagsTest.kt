/*
 * Tests the notification-tag settings screen against StandIn's HubArea. In the first test, a
 * registration for the signed-in member with DTG and US opted in is put on the hub, and its id is
 * stored in PreferenceUtils so the screen can find it. Rows are then mapped from tag name to
 * checkbox. Clicking US off and Events on, then saving, must leave the registration opted in to
 * DTG and Events only. The second test stores no registration id, and the screen shows the failure
 * toast.
 */
package com.calrinex.dreamtrips_lite.notify

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings.NotificationTagsFragmentView
import com.calrinex.dreamtrips_lite.notify.Session.shown
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.server.HubArea

@RunWith(RobolectricTestRunner::class)
class TagsTest {
    @Before
    fun setUp() {
        StandIn.reset()
    }

    /** The tags with the member's choices; save sends the chosen set. */
    @Test
    fun choosesNotificationTopics() {
        val member = Session.signIn(StandIn.server.store)
        val reg = HubArea.Registration("reg-1", member, "device-1", mutableSetOf("DTG", "US"))
        // The test keeps reg itself, so after saving it can read optIn straight from the same
        // object the hub changed.
        StandIn.server.areas.filterIsInstance<HubArea>().single().registrations[reg.id] = reg
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).azureRegistrationId = reg.id
        val activity = Session.fromProfile(R.id.goto_settings_layout, R.id.notification_settings_layout)
        activity.shown<NotificationTagsFragmentView>()
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerViewNotificationTags)
        StandIn.layout(list)
        // Keyed by the row's tag text, so the checks do not depend on row order; a repeated tag
        // name would keep only the last row.
        val rows = (0 until list.childCount).associate {
            val row = list.getChildAt(it)
            row.requireViewById<TextView>(R.id.text_tag_name).text.toString() to row.requireViewById<CheckBox>(R.id.chbContent)
        }
        // The unchecked tags show that the screen lists tags beyond the registration's own set.
        assertEquals(mapOf("DTG" to true, "US" to true, "BR" to false, "Events" to false), rows.mapValues { it.value.isChecked })
        rows.getValue("US").performClick()
        rows.getValue("Events").performClick()
        activity.requireViewById<android.view.View>(R.id.save_notification_tags).performClick()
        StandIn.settle()
        assertEquals(setOf("DTG", "Events"), reg.optIn)
        assertEquals("Notification settings updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutRegistrationShowsTheFailureToast() {
        Session.signIn(StandIn.server.store)
        Session.fromProfile(R.id.goto_settings_layout, R.id.notification_settings_layout)
        // With no registration id stored, opening the screen is enough to produce the toast; no
        // tap is needed.
        assertEquals("Failed to get notification tags", ShadowToast.getTextOfLatestToast())
    }
}
