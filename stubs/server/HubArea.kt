// Stands in for the notification hub (notification-hub.example): register a device, read and update a registration's tags.
package stubs.server

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.ConcurrentHashMap

class HubArea(private val store: Store) : Area {
    class Registration(val id: String, val member: Member, val deviceId: String, val optIn: MutableSet<String>)

    /** The hub's tags: name → description. */
    private val tags: Map<String, String> = store.seed("notify")?.getAsJsonArray("tags")
        ?.associate { it.asJsonObject["name"].asString to it.asJsonObject["description"].asString } ?: emptyMap()
    val registrations = ConcurrentHashMap<String, Registration>()

    override fun handle(call: Call): MockResponse? {
        if (call.match("POST", "/register") != null) return register(call)
        call.match("GET", "/{rid}/tags")?.let { m -> return withRegistration(call, m) { r -> Reply.ok(tagList(r)) } }
        call.match("POST", "/{rid}/tags/update")?.let { m -> return withRegistration(call, m) { r -> update(call, r) } }
        return null
    }

    private fun register(call: Call): MockResponse {
        val member = store.memberByBearer(call.header("Authorization")) ?: return result(401, null, "unauthorized")
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject
        val deviceId = body?.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString
        if (deviceId.isNullOrBlank() || body["platform"]?.asString != "fcm") return result(400, null, "deviceId and platform fcm required")
        val subs = body.getAsJsonArray("subscriptions")?.map { it.asString }?.toSet() ?: emptySet()
        val reg = registrations.values.firstOrNull { it.deviceId == deviceId && it.member === member }
            ?: Registration(store.newToken(12), member, deviceId, tags.keys.filter { it in subs }.toMutableSet())
                .also { registrations[it.id] = it }
        return result(200, reg.id, null)
    }

    private fun update(call: Call, r: Registration): MockResponse {
        val names = call.json?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
            ?: return result(400, r.id, "a JSON array of tag names expected")
        val unknown = names.filter { it !in tags }
        if (unknown.isNotEmpty()) return result(400, r.id, "unknown tags $unknown")
        synchronized(r) { r.optIn.clear(); r.optIn.addAll(names) }
        return result(200, r.id, null)
    }

    private fun withRegistration(call: Call, m: Map<String, String>, then: (Registration) -> MockResponse): MockResponse {
        val r = registrations[m.getValue("rid")] ?: return result(404, null, "no such registration")
        if (store.memberByBearer(call.header("Authorization")) !== r.member) return result(401, null, "unauthorized")
        return then(r)
    }

    private fun tagList(r: Registration) = tags.map { (name, description) ->
        mapOf("tagName" to name, "tagDescription" to description, "optIn" to (name in r.optIn))
    }

    private fun result(code: Int, id: String?, error: String?) = Reply.json(code, JsonObject().apply {
        addProperty("registrationId", id); addProperty("isError", error != null); addProperty("errMessage", error)
    })
}
