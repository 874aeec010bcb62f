// Stands in for the session and gate calls: api.example /api/sessions/token and /api/sessionPreview,
// sharedservices.example /Authentication.svc/ValidateToken, membership-api.example /Environment/forceupgrade,
// signupapi.example /core/Customers/{id}/status (sponsor check).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse

class SessionArea(private val store: Store) : Area {

    override fun handle(call: Call): MockResponse? {
        if (call.match("POST", "/api/sessions/token") != null) return session(call)
        if (call.match("POST", "/api/sessionPreview") != null) return preview(call)
        if (call.match("GET", "/Authentication.svc/ValidateToken") != null) return validate(call)
        if (call.match("GET", "/Environment/forceupgrade") != null) return forceUpgrade(call)
        call.match("GET", "/core/Customers/{id}/status")?.let { return sponsorStatus(call, it.getValue("id")) }
        return null
    }

    /** Body {"username"|"userName": <customer id>, "token": <rtp_external_token or a current sso token of that member>}. */
    private fun session(call: Call): MockResponse {
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject
        val id = body?.let { str(it, "username") ?: str(it, "userName") }
        val token = body?.let { str(it, "token") }
        val member = store.member(id)
        if (member == null || token.isNullOrEmpty() ||
            (token != member.rtpExternalToken && store.memberBySso(token) !== member)
        ) return Reply.errors(401, 401, "invalid credentials")
        val (session, sso) = store.openSession(member)
        return Reply.ok(JsonObject().apply {
            add("user", userJson(member, id!!))
            addProperty("token", session)
            addProperty("sso_token", sso)
            addProperty("is_dream_giver_allowed", member.isDreamGiverAllowed)
            add("permissions", JsonArray().apply { member.permissions.forEach { p -> add(JsonObject().apply { addProperty("name", p) }) } })
            add("settings", JsonArray().apply {
                member.settings.forEach { s -> add(JsonObject().apply { addProperty("name", s.name); addProperty("value", s.value) }) }
            })
        })
    }

    /** Body {"value": <md5 hex of "android-<sdk>">} → a guest token. */
    private fun preview(call: Call): MockResponse {
        val value = call.json?.takeIf { it.isJsonObject }?.asJsonObject?.let { str(it, "value") }
        if (value == null || !value.matches(Regex("[0-9a-fA-F]{32}"))) return Reply.errors(400, 400, "value must be an md5 hex digest")
        return Reply.ok(mapOf("token" to store.newGuestToken()))
    }

    /** The app accepts only the JSON string "True". */
    private fun validate(call: Call): MockResponse =
        Reply.json(200, JsonPrimitive(if (store.isValidSso(call.param("token"))) "True" else "False"))

    private fun forceUpgrade(call: Call): MockResponse {
        val version = call.param("AppVersionValue") ?: return Reply.errors(400, 400, "AppVersionValue missing")
        val required = compareVersions(version, store.minimumVersion) < 0
        return Reply.ok(JsonObject().apply {
            addProperty("updateRequired", required)
            if (required) addProperty("redirectUrl", store.updateRedirectUrl)
        })
    }

    private fun sponsorStatus(call: Call, id: String): MockResponse {
        if (call.header("x-api-key").isNullOrBlank()) return Reply.errors(401, 401, "x-api-key missing")
        val sponsor = store.sponsor(id) ?: return Reply.errors(404, 1003, "Sponsor not found")
        return Reply.ok(JsonObject().apply {
            addProperty("company", sponsor.company)
            addProperty("customerId", sponsor.customerId)
            addProperty("firstName", sponsor.firstName)
            addProperty("isActive", sponsor.isActive)
            addProperty("lastName", sponsor.lastName)
        })
    }

    companion object {
        /**
         * The User object of UserInfoObject (snake_case keys), also usable by other areas. Its username is the one a session
         * was opened with: the app sends the customer id (LaunchActivityModel).
         */
        fun userJson(m: Member, username: String = "${m.id}"): JsonObject = JsonObject().apply {
            addProperty("id", m.id)
            addProperty("country_code", m.countryCode)
            addProperty("locale", m.locale)
            addProperty("subscription_level", m.subscriptionLevel)
            addProperty("first_name", m.firstName)
            addProperty("last_name", m.lastName)
            addProperty("username", username)
            m.email?.let { addProperty("email", it) }
            addProperty("enroll_date", m.enrollDate)
            add("dream_trips_points", number(m.dreamTripsPoints))
            add("rovia_bucks", number(m.roviaBucks))
            add("avatar", JsonObject().apply {
                addProperty("original", m.avatar); addProperty("medium", m.avatar); addProperty("thumb", m.avatar)
            })
            addProperty("background_photo_url", m.backgroundPhotoUrl)
            add("subscriptions", JsonArray().apply { m.subscriptions.forEach { add(it) } })
        }

        /** Whole numbers as integers (so Int and Double fields both read them). */
        fun number(d: Double): JsonElement = if (d == Math.floor(d) && !d.isInfinite()) JsonPrimitive(d.toLong()) else JsonPrimitive(d)

        /** Compares dotted versions numerically ("2.10.0" > "2.9"); missing parts count as 0. */
        fun compareVersions(a: String, b: String): Int {
            val pa = a.trim().split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            val pb = b.trim().split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(pa.size, pb.size)) {
                val c = (pa.getOrElse(i) { 0 }).compareTo(pb.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }

        private fun str(o: JsonObject, key: String): String? =
            o.get(key)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
