package com.calrinex.dreamtrips_lite

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StandInServer

/**
 * The stand-in server, started once for the test JVM before any of the app's services is built:
 * the lazy ones read the server address once.
 */
object StandIn {
    val server: StandInServer by lazy { StandInServer().start() }

    /** Starts the server if needed, clears the app's stored session, and lets a browser be found. */
    fun reset(): StandInServer {
        val app = RuntimeEnvironment.getApplication()
        PreferenceUtils.getInstance(app).clearSharedPreferences()
        val browser = ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "test.browser"; name = "Browser" }
            filter = IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("https"); addDataScheme("http") }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), browser)
        return server
    }

    /** Lets the app's network calls finish and their results reach the main thread. */
    fun settle(rounds: Int = 40) {
        repeat(rounds) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }
}
