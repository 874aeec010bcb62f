package com.calrinex.dreamtrips_lite.notify

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calrinex.dreamtrips_lite.R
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
        p.saveUserObj(stubs.server.SessionArea.userJson(m).toString())
        p.saveUserLocale(m.locale)
        p.saveUserLanguageCode(m.locale.substringBefore('-'))
        p.saveSSOToken(store.openSession(m).second)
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

    /** A host with the app's fragment container, showing [fragment] as the code's own navigation does. */
    fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        activity.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commitNow()
        return activity
    }

    fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    fun <T : Fragment> AppCompatActivity.shown(): T {
        @Suppress("UNCHECKED_CAST")
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as T
    }
}
