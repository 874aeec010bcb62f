/*
 * Checks the launch activity under Robolectric after StandIn.reset. It checks the two entry
 * buttons, the hidden sponsor progress bar, the application class and the recorded version-check
 * request. It also checks that choosing a language in the guest sheet saves it and switches both
 * the JVM default locale and the activity's resources. The sheet is laid out and the main looper
 * idled before each check, so spinner callbacks have run.
 */
package com.calrinex.dreamtrips_lite.launch

import android.view.View
import android.widget.Button
import android.widget.Spinner
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView
import com.calrinex.dreamtrips_lite.baseClasses.DreamtripsLite
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LaunchScreenTest {

    @Before
    fun setUp() {
        StandIn.reset()
    }

    @Test
    fun launchScreenOffersMemberAndGuestEntryThroughTheApplication() {
        val launch = Robolectric.buildActivity(LaunchActivityView::class.java).setup().get()
        StandIn.settle()
        assertTrue(RuntimeEnvironment.getApplication() is DreamtripsLite)
        assertEquals("Member login", launch.findViewById<Button>(R.id.wvMemberLogin).text.toString())
        assertEquals("Guest", launch.findViewById<Button>(R.id.submitId).text.toString())
        assertEquals(View.GONE, launch.findViewById<View>(R.id.sponsor_progressbar).visibility)
        // the Application's foreground check asked the stand-in whether 2.2.0 must update
        assertTrue(StandIn.server.calls.any { it.path == "/Environment/forceupgrade" && it.param("AppVersionValue") == "2.2.0" })
    }

    @Test
    fun pickingALanguageInTheGuestSheetSwitchesTheLocale() {
        val launch = Robolectric.buildActivity(LaunchActivityView::class.java).setup().get()
        launch.findViewById<Button>(R.id.submitId).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        StandIn.layout(sheet)
        // the selected tab and the Continue button show the app's primary colour
        val primary = launch.getColor(R.color.colorPrimary)
        // getColorForState returns the given 0 when no state matches, so a missing colour fails
        // the assertion rather than passing it.
        assertEquals(primary, sheet.findViewById<TabLayout>(R.id.tab_layout_gl).tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0))
        assertEquals(primary, sheet.findViewById<Button>(R.id.btn_login_guest).backgroundTintList!!.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
        val spinner = sheet.findViewById<Spinner>(R.id.language_spinner)
        // setSelection(2, false) selects without animation; position 2 is the Spanish entry the
        // "es" checks expect, and the listener only runs after the layout and looper idle that
        // follow.
        spinner.setSelection(2, false)
        StandIn.layout(sheet)
        ShadowLooper.idleMainLooper()
        assertEquals("es", PreferenceUtils.getInstance(launch).getUserLanguageCode)
        assertEquals("es", Locale.getDefault().language)
        // The language is checked in three places: the saved preference, the default Locale and
        // the activity's resource configuration.
        assertEquals("es", launch.resources.configuration.locale.language)

        // the sheet opened again starts on the saved Spanish and keeps it
        ShadowDialog.getLatestDialog().dismiss()
        launch.findViewById<Button>(R.id.submitId).performClick()
        StandIn.layout(ShadowDialog.getLatestDialog().window!!.decorView)
        ShadowLooper.idleMainLooper()
        // Opening the sheet again must not reset the saved code to the spinner's first entry.
        assertEquals("es", PreferenceUtils.getInstance(launch).getUserLanguageCode)
    }
}
