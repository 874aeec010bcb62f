package com.calrinex.dreamtrips_lite

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ServerSetting
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import stubs.server.Area
import stubs.server.Call
import stubs.server.Grant
import stubs.server.Issuer
import stubs.server.Member
import stubs.server.SessionArea
import stubs.server.StandInServer

/**
 * The stand-in server, started once for the test JVM before any of the app's services is built
 * (the lazy ones read the server address once), and the browser's side of the sign-in.
 */
object StandIn {
    val server: StandInServer by lazy { StandInServer().start() }

    /** Starts the server if needed, clears the app's stored session, and installs a browser. */
    fun reset(): StandInServer {
        val app = RuntimeEnvironment.getApplication()
        // ButterKnife's click debounce is one static flag, re-set by a runnable on the main looper;
        // a test that ends before that runnable runs would leave every later click ignored
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        PreferenceUtils.getInstance(app).clearSharedPreferences()
        // a device creates the manifest's content providers (Firebase's init provider among them) as the app starts; Robolectric doesn't
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST") Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Retrofit picks its platform once, at class load, by the VM's name: as on a device, its enqueue callbacks run on the main thread
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik"); Class.forName("retrofit2.Platform"); System.setProperty("java.vm.name", vm)
        // the property is one for the JVM, the server one for each Robolectric sandbox (a test with its own config gets its own)
        System.setProperty(ServerSetting.PROPERTY, server.url)
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "test.browser"; signatures = arrayOf(Signature("00")) })
        val browser = ComponentName("test.browser", "test.browser.Browser")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http"); addDataScheme("https")
        })
        return server
    }

    /**
     * Lets the app's network calls finish and their results reach the main thread: [rounds] rounds, then more
     * while the server still gets calls (a slow machine runs a chain of calls past the given rounds).
     */
    fun settle(rounds: Int = 40) {
        var quiet = 0
        var seen = server.calls.size
        var round = 0
        while (round < rounds || (quiet < 20 && round < rounds + 400)) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (server.calls.size == seen) quiet++ else { quiet = 0; seen = server.calls.size }
            round++
        }
    }

    /**
     * Runs [block] while calls to paths ending in [path] wait, then answers them ([reply], else as usual) and lets
     * the answers arrive; returns the errors RxJava reported meanwhile, each of which would crash a device.
     */
    fun errorsOfAnswersAfter(path: String, reply: MockResponse? = null, block: () -> Unit): List<Throwable> {
        val errors = CopyOnWriteArrayList<Throwable>()
        val done = CountDownLatch(1)
        val waiting = object : Area {
            override fun handle(call: Call) = if (call.path.endsWith(path)) { done.await(30, TimeUnit.SECONDS); reply } else null
        }
        RxJavaPlugins.setErrorHandler { errors += it }
        server.areas.add(0, waiting)
        try { block(); done.countDown(); settle() } finally { done.countDown(); server.areas.remove(waiting); RxJavaPlugins.reset() }
        return errors
    }

    /** [root] and every view under it, depth first. */
    fun views(root: android.view.View): List<android.view.View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts of the text views under [root], in order. */
    fun texts(root: android.view.View): List<String> = views(root).filterIsInstance<android.widget.TextView>().map { it.text.toString() }

    /** The first view under [root] that shows [text]. */
    fun withText(root: android.view.View, text: String): android.view.View =
        views(root).firstOrNull { it is android.widget.TextView && it.text.toString() == text } ?: throw AssertionError("no view shows '$text'")

    /** Lays a window's views out on a phone-sized screen, as the device would before the user touches them. */
    fun layout(view: android.view.View) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /** What the browser does with a page the app opens: the stand-in's redirect target. */
    fun follow(url: String): Uri {
        val response = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(url).build()).execute()
        return Uri.parse(response.use { it.header("Location") })
    }

    /**
     * Plays the browser through one AppAuth login that [activity] has started for a result:
     * opens the authorization page, follows it back to the app's redirect URI and hands the
     * response back to [activity].
     */
    fun authorize(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started.intent).setup()
        val page = shadowOf(management.get()).nextStartedActivity.data.toString()
        management.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(activity, follow(page))).resume()
        val result = shadowOf(management.get())
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        settle()
    }

    /** Stores [member]'s session as the launch screen does after sign-in, with tokens the stand-in issued. */
    fun storeSession(member: Member): PreferenceUtils {
        val (token, sso) = server.store.openSession(member)
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).apply {
            saveUserID("${member.id}"); userDbId = "${member.id}"; saveSharedServicesToken(token); saveSSOToken(sso)
            saveUserObj(SessionArea.userJson(member).toString()); saveUserCountryCode(member.countryCode)
            saveUserLanguageCode(member.locale.substringBefore('-')); saveUserLocale(member.locale)
            saveSubscriptionLevel(member.subscriptionLevel); saveIsDreamGiverAllowed(member.isDreamGiverAllowed)
            saveIsDreamTripsAllowed(member.hasPermission("trips")); distanceUnit = member.setting("distance_unit")
            permissions = member.permissions.joinToString(",", "[", "]") { """{"name":"$it"}""" }
        }
    }

    /** An AuthState from [issuer] for [m], whose access token the stand-in issued, valid for an hour. */
    fun authState(m: Member, issuer: Issuer): AuthState {
        val exp = System.currentTimeMillis() / 1000 + 3600
        val access = server.store.newToken()
        server.store.accessTokens[access] = Grant(m, issuer, "YOUR_CLIENT_ID", "openid", exp)
        val cfg = AuthorizationServiceConfiguration(Uri.parse("${server.url}/connect/authorize"), Uri.parse("${server.url}/connect/token"))
        val req = TokenRequest.Builder(cfg, "YOUR_CLIENT_ID").setGrantType("refresh_token").setRefreshToken("r").build()
        return AuthState(cfg).apply {
            update(TokenResponse.Builder(req).setTokenType("Bearer").setAccessToken(access)
                .setAccessTokenExpirationTime(exp * 1000).setRefreshToken("r").build(), null)
        }
    }

    /** Signs in the seed's first member from the launch screen and returns the main screen. */
    fun signInAsMember(launch: LaunchActivityView): Activity {
        launch.findViewById<android.view.View>(R.id.wvMemberLogin).performClick()
        authorize(launch)
        authorize(launch)
        val main = shadowOf(launch).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(main.component!!.className) as Class<Activity>, main).setup().get()
    }
}
