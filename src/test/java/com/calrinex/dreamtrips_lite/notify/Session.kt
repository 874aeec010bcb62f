package com.calrinex.dreamtrips_lite.notify

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.server.Grant
import stubs.server.Issuer
import stubs.server.Member
import stubs.server.Store

/** A signed-in member as the launch stores it, with WV and RTP AuthStates whose access tokens the server issued. */
object Session {
    fun signIn(store: Store, id: Long = 1000101): Member {
        val m = store.member(id)!!
        val p = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication())
        p.chatLogging = false
        p.saveUserID(m.id.toString())
        p.saveUserLocale(m.locale)
        p.saveUserLanguageCode(m.locale.substringBefore('-'))
        store.openSession(m).let { p.saveSharedServicesToken(it.first); p.saveSSOToken(it.second) }
        p.saveUserObj(stubs.server.SessionArea.userJson(m).toString())
        p.saveIsDreamTripsAllowed(true)
        authState(store, m, Issuer.WV).let { p.wvAuthState = it.jsonSerializeString(); p.wvAccessToken = it.accessToken }
        authState(store, m, Issuer.RTP).let { p.rtpAuthState = it.jsonSerializeString(); p.rtpAccessToken = it.accessToken }
        return m
    }

    private fun authState(store: Store, m: Member, issuer: Issuer): AuthState {
        val exp = System.currentTimeMillis() / 1000 + 3600
        val access = store.newToken()
        store.accessTokens[access] = Grant(m, issuer, "YOUR_CLIENT_ID", "openid", exp)
        val cfg = AuthorizationServiceConfiguration(Uri.parse("${store.baseUrl}/connect/authorize"), Uri.parse("${store.baseUrl}/connect/token"))
        val req = TokenRequest.Builder(cfg, "YOUR_CLIENT_ID").setGrantType("refresh_token").setRefreshToken("r").build()
        return AuthState(cfg).apply {
            update(TokenResponse.Builder(req).setTokenType("Bearer").setAccessToken(access)
                .setAccessTokenExpirationTime(exp * 1000).setRefreshToken("r").build(), null)
        }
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

    fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    fun <T : Fragment> AppCompatActivity.shown(): T {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        @Suppress("UNCHECKED_CAST")
        return (host.childFragmentManager.findFragmentById(R.id.nav_host_fragment) ?: host) as T
    }
}
