// Stand-in server core: the in-memory state of every stand-in host (members, sponsors, issued tokens, files),
// seeded from seed.json on the class path; other areas read their own seed-<area>.json through seed().
package stubs.server

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class Setting(var name: String = "", var value: String = "")

/** A member as the seed lists it (snake_case keys). [id] is the customer id, also rtp_external_id and userID. */
class Member(
    var id: Long = 0,
    var rtpExternalToken: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var username: String = "",
    var email: String? = null,
    var countryCode: String = "us",
    var locale: String = "en-US",
    var subscriptionLevel: String = "Gold",
    var enrollDate: String? = null,
    var dreamTripsPoints: Double = 0.0,
    var roviaBucks: Double = 0.0,
    var permissions: MutableList<String> = mutableListOf(),
    var settings: MutableList<Setting> = mutableListOf(),
    var isDreamGiverAllowed: Boolean = false,
    var subscriptions: MutableList<String> = mutableListOf(),
    var avatar: String? = null,
    var backgroundPhotoUrl: String? = null
) {
    /** True only for [Store.GUEST], the caller behind a sessionPreview token. */
    @Transient var isGuest: Boolean = false
    fun hasPermission(name: String) = permissions.any { it.equals(name, true) }
    fun setting(name: String): String? = settings.firstOrNull { it.name == name }?.value
}

class Sponsor(
    var customerId: Long = 0,
    var firstName: String = "",
    var lastName: String = "",
    var company: String? = null,
    var isActive: Boolean = false
)

/** Which of the two OpenID servers issued something. */
enum class Issuer { RTP, WV }

class AuthCode(
    val code: String, val member: Member, val issuer: Issuer, val clientId: String?, val redirectUri: String,
    val nonce: String?, val scope: String?, val codeChallenge: String?, val challengeMethod: String?
)

class Grant(val member: Member, val issuer: Issuer, val clientId: String?, val scope: String?, val expiresAt: Long) {
    val expired: Boolean get() = System.currentTimeMillis() / 1000 >= expiresAt
}

class Store(seed: JsonObject = loadJson("seed.json") ?: JsonObject()) {

    /** Origin of the running server (set by [StandInServer.start]); used for file URLs and the token issuer. */
    @Volatile var baseUrl: String = "http://127.0.0.1"

    val files = Files { baseUrl }

    val members: MutableList<Member> = java.util.Collections.synchronizedList(ArrayList(
        seed.getAsJsonArray("members")?.map { seedGson.fromJson(it, Member::class.java) } ?: emptyList()))
    val sponsors: MutableList<Sponsor> = java.util.Collections.synchronizedList(ArrayList(
        seed.getAsJsonArray("sponsors")?.map { seedGson.fromJson(it, Sponsor::class.java) } ?: emptyList()))

    /** The force-update gate: apps older than this must update. */
    @Volatile var minimumVersion: String = seed.getAsJsonObject("force_update")?.get("minimum_version")?.asString ?: "0"
    @Volatile var updateRedirectUrl: String? = seed.getAsJsonObject("force_update")?.get("redirect_url")?.asString

    // ---- issued tokens ----
    val sessionTokens = ConcurrentHashMap<String, Member>()   // "Token token=<t>" → member (or GUEST)
    val ssoTokens = ConcurrentHashMap<String, Member>()
    val accessTokens = ConcurrentHashMap<String, Grant>()     // RTP JWTs and WV opaque tokens
    val refreshTokens = ConcurrentHashMap<String, Grant>()
    val idTokens = ConcurrentHashMap<String, Member>()
    val codes = ConcurrentHashMap<String, AuthCode>()

    private val areaSeeds = ConcurrentHashMap<String, JsonObject>()

    /** The area's own seed file `seed-<area>.json` from the class path, or null if there is none. Parsed once. */
    fun seed(area: String): JsonObject? =
        areaSeeds[area] ?: loadJson("seed-$area.json")?.also { areaSeeds[area] = it }

    // ---- members and sponsors ----
    fun member(id: Long): Member? = synchronized(members) { members.firstOrNull { it.id == id } }
    fun member(id: String?): Member? = id?.trim()?.toLongOrNull()?.let { member(it) }

    /** A member by customer id, username or email (the authorize request's login_hint). */
    fun memberByHint(hint: String): Member? = member(hint) ?: synchronized(members) {
        members.firstOrNull { it.username.equals(hint, true) || it.email.equals(hint, true) }
    }

    fun sponsor(id: String?): Sponsor? = id?.trim()?.toLongOrNull()?.let { n ->
        synchronized(sponsors) { sponsors.firstOrNull { it.customerId == n } }
    }

    // ---- issuing ----
    fun newToken(bytes: Int = 24): String {
        val b = ByteArray(bytes).also { random.nextBytes(it) }
        return b.joinToString("") { "%02x".format(it) }
    }

    /** Opens a session for [member]: returns (session token, sso token). */
    fun openSession(member: Member): Pair<String, String> {
        ProfileArea.defaultAvatar(this, member)
        val token = newToken(); val sso = newToken()
        sessionTokens[token] = member
        ssoTokens[sso] = member
        return token to sso
    }

    /** A guest (sessionPreview) token; it reads back as [GUEST]. */
    fun newGuestToken(): String = newToken().also { sessionTokens[it] = GUEST }

    /** Forgets every session, sso, access, refresh and id token of [member] (end-session). */
    fun dropSessions(member: Member) {
        sessionTokens.values.removeIf { it === member }
        ssoTokens.values.removeIf { it === member }
        accessTokens.values.removeIf { it.member === member }
        refreshTokens.values.removeIf { it.member === member }
        idTokens.values.removeIf { it === member }
    }

    // ---- checks the areas use ----
    /** `Token token=<t>` (or bare `<t>`) → member, or [GUEST] for a sessionPreview token; null if unknown. */
    fun memberBySessionToken(authHeaderValue: String?): Member? {
        val t = authHeaderValue?.trim()?.let { it.substringAfter("token=", it) }?.trim('"', ' ') ?: return null
        return sessionTokens[t]
    }

    /** `Bearer <RTP or WV access token>` → member; null if unknown or expired. */
    fun memberByBearer(authHeaderValue: String?): Member? = grantByBearer(authHeaderValue)?.member

    fun grantByBearer(authHeaderValue: String?): Grant? {
        val v = authHeaderValue?.trim() ?: return null
        val t = if (v.startsWith("bearer ", true)) v.substring(7).trim() else v
        return accessTokens[t]?.takeIf { !it.expired }
    }

    fun memberBySso(token: String?): Member? = token?.let { ssoTokens[it.trim()] }
    fun isValidSso(token: String?): Boolean = memberBySso(token) != null

    companion object {
        /** The caller behind a sessionPreview token (trips browsing without a member). */
        val GUEST = Member(id = 0, firstName = "Guest", username = "guest").apply { isGuest = true }

        val seedGson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        private val random = SecureRandom()

        fun loadJson(resource: String): JsonObject? {
            val stream = Store::class.java.classLoader.getResourceAsStream(resource)
                ?: Thread.currentThread().contextClassLoader?.getResourceAsStream(resource) ?: return null
            return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
        }
    }
}
