// Stand-in server core: the part of the server that answers one group of paths, and small reply helpers.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import okhttp3.mockwebserver.MockResponse

/** One part of the stand-in server. Returns null when the call is not its own. */
interface Area {
    fun handle(call: Call): MockResponse?
}

object Reply {
    val gson: Gson = GsonBuilder().serializeNulls().create()

    fun json(code: Int, body: Any?): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(if (body is JsonElement) body.toString() else gson.toJson(body))

    fun ok(body: Any?): MockResponse = json(200, body)

    fun text(code: Int, body: String, type: String = "text/plain; charset=utf-8"): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(body)

    fun bytes(code: Int, body: ByteArray, type: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(okio.Buffer().write(body))

    fun redirect(location: String): MockResponse = MockResponse().setResponseCode(302).setHeader("Location", location)

    fun empty(code: Int): MockResponse = MockResponse().setResponseCode(code)

    /** `{"errors":[{"code":c,"message":m}]}` with HTTP status [status]. */
    fun errors(status: Int, code: Int, message: String): MockResponse =
        json(status, mapOf("errors" to listOf(mapOf("code" to code, "message" to message))))
}
