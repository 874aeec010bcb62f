// Stands in for every server the app names (one origin; areas route by path). Built on okhttp's MockWebServer.
// start() sets the JVM property dreamtrips.server, which the app's ServerSetting reads to send its URLs here.
package stubs.server

import com.calrinex.dreamtrips_lite.utils.ServerSetting.PROPERTY
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

class StandInServer(val store: Store = Store()) {

    private val server = MockWebServer()

    /** Asked in this order; the first non-null answer wins. */
    val areas: MutableList<Area> = mutableListOf(
        SignInArea(store), SessionArea(store),
        TripsArea(store), ChatArea(store), MerchantsArea(store), FeedsArea(store),
        ProfileArea(store), HubArea(store), SupportArea(store), DreamGiverArea(store)
    )

    /** Every call received, in order (for tests that check what the app sent). */
    val calls: MutableList<Call> = java.util.Collections.synchronizedList(ArrayList())

    val url: String get() = "http://127.0.0.1:${server.port}"

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(Call(request))
        }
    }

    fun answer(call: Call): MockResponse {
        calls += call
        return try {
            call.match("GET", "/files/{name}")?.let { m ->
                val f = store.files.get(m.getValue("name")) ?: return Reply.errors(404, 404, "no such file")
                return Reply.bytes(200, f.bytes, f.contentType)
            }
            for (area in areas) area.handle(call)?.let { return it }
            Reply.errors(404, 404, "no stand-in for ${call.method} ${call.path}")
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.errors(500, 500, e.toString())
        }
    }

    /** Starts on [port] (0 = any free port), points the app at it (system property dreamtrips.server), returns this. */
    fun start(port: Int = 0): StandInServer {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        store.baseUrl = url
        System.setProperty(PROPERTY, url)
        return this
    }

    fun shutdown() {
        if (System.getProperty(PROPERTY) == url) System.clearProperty(PROPERTY)
        server.shutdown()
    }
}
