// Stands in for DreamGiver gift cards (the CoreApi backend, coreapi.example /v1/…): each customer's cards (paged),
// price tiers by country, the card on file, countries and states, and the purchase. The purchase is a charge:
// it answers 402 (declined) unless [paid] is set, which only tests do.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.Instant

/**
 * Every path under /v1/ is claimed: without an x-api-key header even an unknown /v1/ path gets
 * 401, and only then does it fall through as null.
 */
class DreamGiverArea(private val store: Store) : Area {

    private val seed = store.seed("dreamgiver") ?: JsonObject()

    /** The billing switch: false (unpaid) declines every purchase. Only tests set it. */
    @Volatile var paid = false

    /** Every customer's cards, as the app reads them (camelCase). Purchased cards are added as "available". */
    val cards: MutableList<JsonObject> = java.util.Collections.synchronizedList(
        seed.getAsJsonArray("cards")?.map { it.deepCopy().asJsonObject }?.toMutableList() ?: ArrayList())

    override fun handle(call: Call): MockResponse? {
        if (!call.path.startsWith("/v1/")) return null
        // Only the header's presence is checked; any non-blank value passes.
        if (call.header("x-api-key").isNullOrBlank()) return Reply.errors(401, 401, "x-api-key missing")
        call.match("GET", "/v1/Customers/{id}/DreamGiverCards")?.let { return cardsPage(call, it.getValue("id")) }
        call.match("GET", "/v1/DreamGiverCards/PriceTiers/{cc}")?.let { m ->
            val tiers = tiers(m.getValue("cc")) ?: return Reply.errors(404, 404, "no price tiers for this market")
            return Reply.ok(JsonObject().apply { addProperty("market", m.getValue("cc")); add("priceTiers", tiers) })
        }
        call.match("GET", "/v1/Customers/{id}/PaymentInfo")?.let { m ->
            val member = store.member(m.getValue("id")) ?: return Reply.errors(404, 404, "no such customer")
            return Reply.ok(JsonObject().apply {
                // isActive is always true for a known customer.
                addProperty("id", member.id); addProperty("isActive", true)
                add("creditCardsOnFile", JsonObject().apply { add("items", cardsOnFile(member.id)) })
            })
        }
        if (call.match("GET", "/v1/Countries") != null)
            return Reply.ok(JsonObject().apply { add("items", seed.getAsJsonArray("countries") ?: JsonArray()) })
        call.match("GET", "/v1/Countries/{cc}/States")?.let { m ->
            val cc = m.getValue("cc").uppercase()
            return Reply.ok(JsonObject().apply {
                addProperty("countryCode", cc)
                add("items", seed.getAsJsonObject("states")?.getAsJsonArray(cc) ?: JsonArray())
            })
        }
        if (call.match("POST", "/v1/DreamGiverCards/Purchase") != null) return purchase(call)
        return null
    }

    private fun tiers(cc: String): JsonArray? = seed.getAsJsonObject("price_tiers")?.getAsJsonArray(cc.lowercase())

    private fun cardsOnFile(id: Long): JsonArray = seed.getAsJsonObject("cards_on_file")?.getAsJsonArray(id.toString()) ?: JsonArray()

    /** page is 1-based; type "digital" means not physical. */
    private fun cardsPage(call: Call, id: String): MockResponse {
        val member = store.member(id) ?: return Reply.errors(404, 404, "no such customer")
        // A missing or non-numeric value falls back to page 1 and size 20.
        val page = call.param("page")?.toIntOrNull() ?: 1
        val size = call.param("pageSize")?.toIntOrNull() ?: 20
        if (page < 1 || size < 1) return Reply.errors(400, 400, "page and pageSize start at 1")
        // type=digital keeps non-physical cards. Any other type value keeps only physical ones,
        // and no type keeps both.
        val digital = call.param("type")?.equals("digital", true)
        val status = call.param("status")
        val all = synchronized(cards) {
            cards.filter { c ->
                c.get("customerId").asLong == member.id &&
                    (status == null || c.get("cardStatus").asString.equals(status, true)) &&
                    (digital == null || c.get("isPhysical").asBoolean != digital)
            }
        }
        // This is ceiling division: 45 cards at size 20 give 3 pages, with 5 cards on page 3. Page
        // 4 is empty, with nextPage false and previousPage true. Zero cards give 0 pages.
        val pages = (all.size + size - 1) / size
        return Reply.ok(JsonObject().apply {
            add("cards", JsonArray().apply { all.drop((page - 1) * size).take(size).forEach { add(it) } })
            add("paginationData", JsonObject().apply {
                addProperty("currentPage", page); addProperty("nextPage", page < pages); addProperty("pageSize", size)
                addProperty("previousPage", page > 1); addProperty("totalCount", all.size); addProperty("totalPages", pages)
            })
        })
    }

    /** Body {customerId, quantity, creditCardInfo?}: without creditCardInfo the card on file pays. */
    private fun purchase(call: Call): MockResponse {
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "JSON body expected")
        val member = store.member(body.get("customerId")?.asString) ?: return Reply.errors(404, 404, "no such customer")
        val quantity = body.get("quantity")?.asInt ?: 0
        // The first tier whose inclusive min–max range holds quantity is chosen; a missing
        // quantity counts as 0.
        val tier = tiers(member.countryCode)?.map { it.asJsonObject }?.firstOrNull {
            quantity >= it.get("minCardsPerPurchase").asInt && quantity <= it.get("maxCardsPerPurchase").asInt
        } ?: return Reply.errors(400, 400, "quantity outside the price tiers")
        val card = body.get("creditCardInfo")?.takeIf { it.isJsonObject }?.asJsonObject
        // The checks run in order: body, customer, tier, card, token, and finally billing. A 402
        // therefore comes only after every other check passes.
        if (card == null && cardsOnFile(member.id).size() == 0) return Reply.errors(400, 400, "no card on file")
        if (card != null && card.get("creditCardToken")?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank())
            return Reply.errors(400, 400, "creditCardToken missing")
        // The purchase is declined before any card is added, so nothing changes.
        if (!paid) return Reply.errors(402, 402, "payment declined")
        val now = Instant.now().toString()
        // One new digital card per unit, each "available", with id "DG-<member id>-<token>".
        repeat(quantity) {
            cards += JsonObject().apply {
                addProperty("customerId", member.id); addProperty("id", "DG-${member.id}-${store.newToken(4)}")
                addProperty("cardStatus", "available"); addProperty("currentStatusDate", now)
                addProperty("isPhysical", false); addProperty("isTest", false)
            }
        }
        // For example, 3 cards at discountedPrice 25.0 and taxPerCard 2.5 give 3 × 27.5 = 82.5.
        val total = quantity * (tier.get("discountedPrice").asDouble + tier.get("taxPerCard").asDouble)
        return Reply.ok(mapOf("totalAmountCharged" to total))
    }
}
