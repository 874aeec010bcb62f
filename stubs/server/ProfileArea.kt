// Stands in for the profile's servers: signupapi.example pending orders, order pay and card update (/core/Customers/{id}/...),
// api.example /api/payments/session_token, paymentservice.example /api/v2/PaymentMethod (card tokenisation),
// dtapp.example /api/profile/avatar and /background_photo, membership-api.example /Benefits/mobile,
// sharedservices.example countries and states. Keeps each member's orders, card and photos (seed-profile.json).
// Billing: charges (order pay) are declined unless a test sets [paid]; tokenising a card charges nothing.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class ProfileArea(private val store: Store) : Area {
    private val seed = store.seed("profile") ?: JsonObject()

    /** The billing switch: false (unpaid) declines every charge. Only tests set it. */
    @Volatile var paid = false

    /** Each member's past-due orders and card on file, by customer id. */
    val orders = ConcurrentHashMap<Long, MutableList<JsonObject>>()
    val cards = ConcurrentHashMap<Long, JsonObject>()
    private val paymentSessions = ConcurrentHashMap.newKeySet<String>()
    private val cardTokens = ConcurrentHashMap<String, JsonObject>()

    init { reset() }

    /** Back to the seed: its orders, no cards, unpaid. */
    fun reset() {
        paid = false; cards.clear(); orders.clear()
        seed.getAsJsonObject("orders")?.entrySet()?.forEach { (id, list) ->
            orders[id.toLong()] = java.util.Collections.synchronizedList(list.asJsonArray.map { it.asJsonObject }.toMutableList())
        }
    }

    override fun handle(call: Call): MockResponse? {
        call.match("GET", "/core/Customers/{id}/Orders/Pending")?.let { p -> return customer(call, p) { Reply.ok(JsonObject().apply { add("items", items(it)) }) } }
        call.match("POST", "/core/Customers/{id}/Orders/Pay")?.let { p -> return customer(call, p) { pay(call, it) } }
        call.match("PUT", "/core/Customers/{id}/Cards/{type}")?.let { p -> return customer(call, p) { updateCard(call, it) } }
        if (call.match("GET", "/api/payments/session_token") != null) return sessionToken()
        if (call.match("POST", "/api/v2/PaymentMethod") != null) return tokenise(call)
        call.match("POST", "/api/profile/{photo}")?.let { return photo(call, it.getValue("photo")) }
        if (call.match("GET", "/Benefits/mobile") != null) {
            if (store.memberByBearer(call.header("Authorization")) == null) return Reply.errors(401, 401, "invalid access token")
            return Reply.ok(seed.getAsJsonArray("benefits") ?: JsonArray())
        }
        if (call.match("GET", "/LandingPageServices.svc/GetLocales") != null) return Reply.ok(seed.getAsJsonArray("countries") ?: JsonArray())
        if (call.match("GET", "/BackofficeServices.svc/GetStateCountries") != null)
            return Reply.ok(seed.getAsJsonObject("states")?.getAsJsonArray(call.param("cc")?.lowercase() ?: "") ?: JsonArray())
        return null
    }

    /** Signup API calls: an x-api-key and a known customer. */
    private fun customer(call: Call, p: Map<String, String>, answer: (Member) -> MockResponse): MockResponse {
        if (call.header("x-api-key").isNullOrBlank()) return Reply.errors(401, 401, "x-api-key missing")
        return answer(store.member(p["id"]) ?: return Reply.errors(404, 1003, "Customer not found"))
    }

    private fun items(m: Member) = JsonArray().apply { orders[m.id]?.let { synchronized(it) { it.forEach(::add) } } }

    /** Pays the sent orders with the card on file: paid removes them; unpaid (or no card) names each in errors. */
    private fun pay(call: Call, m: Member): MockResponse {
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "body missing")
        val pending = orders[m.id] ?: mutableListOf()
        val errors = JsonObject()
        body.getAsJsonArray("orders")?.forEach { id ->
            val order = synchronized(pending) { pending.firstOrNull { it.get("orderId").asInt == id.asInt } }
            val message = when {
                order == null -> "Order not found"
                cards[m.id] == null -> "No card on file"
                !paid -> "Payment declined by the card issuer"
                else -> { pending.remove(order); null }
            }
            message?.let { errors.add(id.asString, JsonObject().apply { addProperty("message", it) }) }
        }
        return Reply.ok(body.deepCopy().apply { add("errors", errors) })
    }

    /** Keeps the card whose token the payment service issued. */
    private fun updateCard(call: Call, m: Member): MockResponse {
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "body missing")
        val code = body.get("authorizationCode")?.takeIf { it.isJsonPrimitive }?.asString
        if (code == null || cardTokens[code] == null) return Reply.errors(400, 400, "unknown card token")
        cards[m.id] = body
        return Reply.ok(body)
    }

    private fun sessionToken(): MockResponse {
        val token = store.newToken().also { paymentSessions += it }
        return Reply.ok(JsonObject().apply {
            addProperty("status", 200)
            add("response", JsonObject().apply {
                addProperty("sessionToken", token)
                addProperty("expireDate", java.time.Instant.now().plusSeconds(900).toString())
            })
            add("errors", JsonArray())
        })
    }

    /** Tokenises the sent card under a payment session; the token is the extended entry "ExigoToken". */
    private fun tokenise(call: Call): MockResponse {
        val bearer = call.header("Authorization")?.substringAfter(' ', "")
        if (bearer == null || bearer !in paymentSessions) return Reply.json(401, JsonObject().apply {
            addProperty("status", 401); add("errors", JsonArray().apply { add("invalid payment session") })
        })
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject
        val card = body?.getAsJsonObject("creditCard")
        if (card?.get("cardNumber")?.asString.isNullOrBlank()) return Reply.json(400, JsonObject().apply {
            addProperty("status", 400); add("errors", JsonArray().apply { add("creditCard.cardNumber missing") })
        })
        val token = store.newToken().also { cardTokens[it] = card!! }
        return Reply.ok(JsonObject().apply {
            addProperty("status", 200)
            add("errors", JsonArray())
            add("response", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", store.newToken(8))
                    addProperty("paymentMethodType", body!!.get("paymentMethodType")?.asString)
                    addProperty("userEmail", body.get("userEmail")?.asString)
                    add("creditCard", JsonObject().apply { addProperty("isToken", true) })
                    add("billingAddress", body.get("billingAddress"))
                    add("paymentMethodModelExtended", JsonArray().apply {
                        add(JsonObject().apply { addProperty("key", "ExigoToken"); addProperty("value", token) })
                    })
                })
            })
        })
    }

    /** Stores the uploaded avatar or background photo and answers with the changed user. */
    private fun photo(call: Call, kind: String): MockResponse? {
        if (kind != "avatar" && kind != "background_photo") return null
        val m = store.memberBySessionToken(call.header("Authorization"))?.takeIf { !it.isGuest }
            ?: return Reply.errors(401, 401, "invalid token")
        val part = call.part(kind) ?: return Reply.errors(422, 422, "$kind missing")
        val url = store.files.url(store.files.put(part.bytes, part.contentType, part.filename))
        if (kind == "avatar") m.avatar = url else m.backgroundPhotoUrl = url
        return Reply.ok(SessionArea.userJson(m))
    }

    companion object {
        /** A member without a photo gets the default avatar image, as the real service gives one: the app needs avatar.thumb. */
        fun defaultAvatar(store: Store, m: Member) = synchronized(m) {
            if (m.avatar != null) return
            val png = store.seed("profile")?.get("default_avatar_png")?.asString ?: return
            m.avatar = store.files.url(store.files.put(Base64.getDecoder().decode(png), "image/png", "avatar.png"))
        }
    }
}
