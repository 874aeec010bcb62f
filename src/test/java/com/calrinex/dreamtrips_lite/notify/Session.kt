package com.calrinex.dreamtrips_lite.notify

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import org.robolectric.Robolectric
import stubs.server.Issuer
import stubs.server.Member
import stubs.server.Store

/** A signed-in member as the launch stores it, with WV and RTP AuthStates whose access tokens the server issued. */
object Session {
    fun signIn(store: Store, id: Long = 1000101): Member {
        val m = store.member(id)!!
        val p = StandIn.storeSession(m)
        p.chatLogging = false
        StandIn.authState(m, Issuer.WV).let { p.wvAuthState = it.jsonSerializeString(); p.wvAccessToken = it.accessToken }
        StandIn.authState(m, Issuer.RTP).let { p.rtpAuthState = it.jsonSerializeString(); p.rtpAccessToken = it.accessToken }
        return m
    }

    /** The main screen with the profile opened from its menu, then each of [entries] clicked, as the user goes. */
    fun fromProfile(vararg entries: Int): AppCompatActivity {
        val main = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        main.requireViewById<View>(R.id.bmb).performClick()
        StandIn.withText(main.window.decorView, main.getString(R.string.m_profile)).performClick()
        StandIn.settle()
        for (id in entries) { main.requireViewById<View>(id).performClick(); StandIn.settle() }
        return main
    }

    fun <T : Fragment> AppCompatActivity.shown(): T {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        @Suppress("UNCHECKED_CAST")
        return (host.childFragmentManager.findFragmentById(R.id.nav_host_fragment) ?: host) as T
    }
}
