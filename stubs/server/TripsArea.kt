// Stands in for trips and regions (api.example /api/trips, /api/{uid}, /api/regions), from seed-trips.json.
// Trip dates are kept as days from today, so the seed stays inside the app's default one-year window.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate

class TripsArea(private val store: Store) : Area {

    private val seed = store.seed("trips") ?: JsonObject()
    val regions: JsonArray = seed.getAsJsonArray("regions") ?: JsonArray()
    val trips: List<JsonObject> = seed.getAsJsonArray("trips")?.map { it.asJsonObject } ?: emptyList()

    override fun handle(call: Call): MockResponse? {
        if (call.match("GET", "/api/trips") != null) return authorized(call) { list(call) }
        if (call.match("GET", "/api/regions") != null) return Reply.ok(regions)
        val uid = call.match("GET", "/api/{uid}")?.getValue("uid") ?: return null
        val trip = trips.firstOrNull { it["uid"].asString == uid } ?: return null
        return authorized(call) { Reply.ok(JsonObject().apply { add("item", tripJson(trip, language(call))) }) }
    }

    private fun authorized(call: Call, answer: () -> MockResponse): MockResponse =
        if (store.memberBySessionToken(call.header("Authorization")) == null) Reply.errors(401, 401, "invalid token") else answer()

    /** Filters by every query the app sends, then answers the requested page. */
    private fun list(call: Call): MockResponse {
        fun int(name: String) = call.param(name)?.toIntOrNull()
        val query = call.param("query").orEmpty().trim()
        val from = call.param("start_date")?.let { LocalDate.parse(it) }
        val to = call.param("end_date")?.let { LocalDate.parse(it) }
        val regionIds = call.param("regions")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }
        val found = trips.filter { t ->
            val start = startOf(t)
            val nights = t["duration"].asInt
            val price = t["price"].asDouble
            (query.isEmpty() || t["name"].asString.contains(query, true) || t["location"].asJsonObject["name"].asString.contains(query, true)) &&
                (int("duration_min")?.let { nights >= it } ?: true) && (int("duration_max")?.let { nights <= it } ?: true) &&
                (int("price_min")?.let { price >= it } ?: true) && (int("price_max")?.let { price <= it } ?: true) &&
                (from == null || !start.isBefore(from)) && (to == null || !start.isAfter(to)) &&
                (regionIds == null || t["region"].asInt in regionIds) &&
                (int("sold_out") == 1 || !t["sold_out"].asBoolean) &&
                (int("liked") != 1 || t["liked"].asBoolean) &&
                (int("recent") != 1 || t["recent"].asBoolean)
        }
        val perPage = int("per_page") ?: 20
        val page = int("page") ?: 1
        return Reply.ok(JsonArray().apply { found.drop((page - 1) * perPage).take(perPage).forEach { add(tripJson(it, language(call))) } })
    }

    private fun language(call: Call) = call.header("Accept-Language")?.substringBefore('-')?.lowercase() ?: "en"

    private fun startOf(t: JsonObject): LocalDate = LocalDate.now().plusDays(t["start_in_days"].asLong)

    /** A trip as the app reads it; content is given in the asked language only. */
    fun tripJson(t: JsonObject, language: String): JsonObject = t.deepCopy().apply {
        val start = startOf(t)
        val region = regions.first { it.asJsonObject["id"].asInt == t["region"].asInt }
        remove("start_in_days")
        add("dates", JsonObject().apply {
            addProperty("start_on", start.toString())
            addProperty("end_on", start.plusDays(t["duration"].asLong).toString())
        })
        add("price", JsonObject().apply { addProperty("amount", t["price"].asDouble); addProperty("currency", "USD") })
        add("region", region)
        add("regions", JsonArray().apply { add(region) })
        val url = store.baseUrl + "/trip-images/" + t["uid"].asString
        add("images", JsonArray().apply {
            listOf("RETINA", "NORMAL").forEach { type ->
                add(JsonObject().apply {
                    addProperty("type", type); addProperty("url", "$url-$type.jpg")
                    add("thumb", JsonObject().apply { addProperty("url", "$url-thumb.jpg") })
                })
            }
        })
        add("content", JsonArray().apply {
            content(t).filter { it["language"].asString == language }.forEach { add(it) }
        })
    }

    private fun content(t: JsonObject): List<JsonObject> {
        val name = t["name"].asString
        val place = t["location"].asJsonObject["name"].asString
        val nights = t["duration"].asInt
        fun item(title: String, text: String, lang: String, expandable: Boolean) = JsonObject().apply {
            addProperty("name", title); addProperty("description", text); addProperty("show_title", true)
            addProperty("language", lang); addProperty("expandable", expandable); add("tags", JsonArray())
        }
        return listOf(
            item("Overview", "<p>$name: $nights nights in $place.</p>", "en", false),
            item("Itinerary", "<ul>" + (1..nights).joinToString("") { "<li>Night $it in $place</li>" } + "</ul>", "en", true),
            item("Resumen", "<p>$name: $nights noches en $place.</p>", "es", false)
        )
    }
}
