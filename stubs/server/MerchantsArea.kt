// Stands in for local merchants: merchant-api.example /api/dtl/v2/{thin_merchants, merchants/{id}, locations,
// merchants/{id}/transactions} and /upload (receipt-upload.example; on this one origin also the feed photos of uploads.example). Merchants, places, QR tokens and point rates come from
// seed-merchants.json; receipts are kept as files, points are credited to the member's balance.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class MerchantsArea(private val store: Store) : Area {

    private class Place(val lat: Double, val lng: Double, val json: JsonObject)

    private val seed = store.seed("merchants") ?: JsonObject()
    private val defaults = seed.getAsJsonObject("defaults") ?: JsonObject()
    /** Merchant id → the token its QR code shows, and points per unit of bill. Never sent to the app. */
    private val qrTokens = HashMap<String, String>()
    private val rates = HashMap<String, Double>()
    private val merchants: List<Place> = seed.getAsJsonArray("merchants")?.map { merchant(it.asJsonObject) } ?: emptyList()
    init {   // each category counts the merchants (all participants here) that carry it
        val categories = merchants.flatMap { it.json.getAsJsonArray("categories").map { c -> c.asJsonObject } }
        categories.forEach { c ->
            val count = categories.count { it["id"] == c["id"] }.toString()
            c.addProperty("merchant_count", count); c.addProperty("partner_count", count)
        }
    }
    private val places: List<Place> = seed.getAsJsonArray("places")?.map { place(it.asJsonObject) } ?: emptyList()
    /** Receipt URL → the member who uploaded it. */
    val receipts = ConcurrentHashMap<String, Member>()
    val transactions: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    override fun handle(call: Call): MockResponse? {
        val list = call.match("GET", "/api/dtl/v2/thin_merchants")
        val one = call.match("GET", "/api/dtl/v2/merchants/{id}")
        val locations = call.match("GET", "/api/dtl/v2/locations")
        val earn = call.match("POST", "/api/dtl/v2/merchants/{id}/transactions")
        val upload = call.match("POST", "/upload")
        if (list == null && one == null && locations == null && earn == null && upload == null) return null
        val member = store.memberBySessionToken(call.header("Authorization"))?.takeIf { !it.isGuest }
            ?: return Reply.errors(401, 401, "invalid token")
        return when {
            list != null -> thinMerchants(call)
            one != null -> merchants.firstOrNull { it.json["id"].asString == one["id"] }?.let { Reply.ok(it.json) }
                ?: Reply.errors(404, 404, "no such merchant")
            locations != null -> locations(call.param("query") ?: "")
            earn != null -> earn(call, member, earn.getValue("id"))
            else -> upload(call, member)
        }
    }

    /** Participants within `radius` km of `ll`, by budget, types and name, nearest first, one page. */
    private fun thinMerchants(call: Call): MockResponse {
        val ll = call.param("ll")?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
            ?: return Reply.errors(400, 400, "ll must be lat,lng")
        val radius = call.param("radius")?.toDoubleOrNull()
        val min = call.param("budget_min")?.toIntOrNull() ?: Int.MIN_VALUE
        val max = call.param("budget_max")?.toIntOrNull() ?: Int.MAX_VALUE
        val types = call.params("merchant_types[]").flatMap { it.split(',') }.filter { it.isNotBlank() }
        val search = call.param("search")?.trim()?.takeIf { it.isNotEmpty() }
        val status = call.params("partner_status[]")
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val limit = call.param("limit")?.toIntOrNull() ?: 20
        val found = merchants.map { it to km(ll[0], ll[1], it.lat, it.lng) }
            .filter { (m, d) ->
                val j = m.json
                (radius == null || d <= radius) && j["budget"].asInt in min..max &&
                    (types.isEmpty() || types.any { it.equals(j["type"].asString, true) }) &&
                    (search == null || j["display_name"].asString.contains(search, true)) &&
                    (status.isEmpty() || j["partner_status"].asString in status)
            }
            .sortedBy { it.second }.drop(offset).take(limit)
        return Reply.ok(JsonObject().apply {
            add("reviewSettings", seed.getAsJsonObject("review_settings"))
            add("merchants", JsonArray().apply { found.forEach { add(it.first.json) } })
        })
    }

    /** Places whose name contains the query, each with the number of merchants within 50 km. */
    private fun locations(query: String): MockResponse = Reply.ok(JsonArray().apply {
        places.filter { query.isNotBlank() && it.json["long_name"].asString.contains(query.trim(), true) }.forEach { p ->
            add(p.json.deepCopy().apply { addProperty("merchant_count", merchants.count { km(p.lat, p.lng, it.lat, it.lng) <= 50 }) })
        }
    })

    private fun upload(call: Call, member: Member): MockResponse {
        val photo = call.part("photo") ?: return Reply.errors(400, 400, "photo part missing")
        val name = store.files.put(photo.bytes, photo.contentType, photo.filename)
        val url = store.files.url(name)
        receipts[url] = member
        return Reply.ok(mapOf("file" to mapOf("fieldname" to photo.name, "originalname" to (photo.filename ?: name),
            "encoding" to "7bit", "mimetype" to (photo.contentType ?: "image/jpeg"), "key" to name, "location" to url)))
    }

    /** Credits points for a bill at merchant [id] when the QR token is that merchant's and the receipt is the member's. */
    private fun earn(call: Call, member: Member, id: String): MockResponse {
        val merchant = merchants.firstOrNull { it.json["id"].asString == id } ?: return Reply.errors(404, 404, "no such merchant")
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "body missing")
        val bill = body["bill_total"]?.asDouble ?: 0.0
        val currencies = merchant.json.getAsJsonArray("currencies").map { it.asJsonObject["code"].asString }
        return when {
            body["merchant_token"]?.asString != qrTokens[id] -> Reply.errors(422, 4221, "merchant code not valid for this merchant")
            bill <= 0 -> Reply.errors(422, 4222, "bill_total must be positive")
            body["currency_code"]?.asString !in currencies -> Reply.errors(422, 4223, "currency not accepted")
            receipts[body["receipt_photo_url"]?.asString ?: ""] !== member -> Reply.errors(422, 4224, "receipt not uploaded")
            else -> {
                val credited = (bill * (rates[id] ?: 1.0)).toInt()
                member.dreamTripsPoints += credited
                val tx = JsonObject().apply {
                    addProperty("id", UUID.randomUUID().toString())
                    addProperty("credited_amount", credited)
                    addProperty("current_balance", member.dreamTripsPoints.toInt())
                }
                transactions += tx
                Reply.ok(tx)
            }
        }
    }

    /** The app's Merchant JSON from a seed entry; absent fields come from the seed's defaults. */
    private fun merchant(s: JsonObject): Place {
        fun str(k: String) = (s[k] ?: defaults[k])?.takeIf { !it.isJsonNull }?.asString
        val id = s["id"].asString
        val (lat, lng) = s.getAsJsonArray("ll").map { it.asDouble }
        str("qr")?.let { qrTokens[id] = it }
        s["rate"]?.let { rates[id] = it.asDouble }
        val hours = (s["hours"] ?: defaults["hours"]).asJsonArray.map { it.asString }
        return Place(lat, lng, JsonObject().apply {
            addProperty("id", id)
            addProperty("type", str("type"))
            addProperty("partner_status", "participant")
            addProperty("display_name", str("name"))
            addProperty("description", str("description"))
            for (k in listOf("address1", "city", "state", "country", "zip", "phone", "website", "time_zone")) addProperty(k, str(k))
            add("coordinates", JsonObject().apply { addProperty("lat", lat); addProperty("lng", lng) })
            addProperty("budget", s["budget"].asInt)
            add("categories", JsonArray().apply {
                add(JsonObject().apply { addProperty("id", "cat-" + str("type")); addProperty("name", str("category") ?: str("type")) })
            })
            add("currencies", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("code", str("currency")); addProperty("name", str("currency")); addProperty("default", "true")
                    addProperty("prefix", java.util.Currency.getInstance(str("currency")).getSymbol(java.util.Locale.US)); addProperty("suffix", "")
                })
            })
            add("operation_days", JsonArray().apply {
                for (day in listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")) add(JsonObject().apply {
                    addProperty("day_of_week", day)
                    add("operation_hours", JsonArray().apply {
                        add(JsonObject().apply { addProperty("from", hours[0]); addProperty("to", hours[1]) })
                    })
                })
            })
            if (s.has("rate")) add("offers", JsonArray().apply {
                add(JsonObject().apply { addProperty("id", "offer-$id"); addProperty("type", "points") })
            })
        })
    }

    private fun place(s: JsonObject): Place {
        val (lat, lng) = s.getAsJsonArray("ll").map { it.asDouble }
        return Place(lat, lng, JsonObject().apply {
            addProperty("id", s["id"].asString)
            addProperty("type", "city")
            addProperty("short_name", s["name"].asString)
            addProperty("long_name", s["name"].asString + ", " + s["state"].asString)
            add("coordinates", JsonObject().apply { addProperty("lat", lat); addProperty("lng", lng) })
            add("located_in", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "state-" + s["state"].asString.lowercase())
                    addProperty("type", "state")
                    addProperty("short_name", s["state"].asString)
                    addProperty("long_name", s["state"].asString)
                })
            })
        })
    }

    companion object {
        /** Great-circle distance in km. */
        fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = Math.PI / 180
            val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
            return 2 * 6371.0 * asin(sqrt(a))
        }
    }
}
