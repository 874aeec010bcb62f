// Stands in for support tickets (support-api.example /account/v1): case types, a member's cases, creating a case.
package stubs.server

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger

class SupportArea(private val store: Store) : Area {
    private val seed = store.seed("notify")?.getAsJsonObject("support")

    /** Case types per language: shown label → type key (the app shows the keys and sends the values). */
    private val caseTypes: Map<String, Map<String, String>> = seed?.getAsJsonObject("case_types")?.entrySet()
        ?.associate { (lang, o) -> lang to o.asJsonObject.entrySet().associate { it.key to it.value.asString } } ?: emptyMap()
    private val priorities = setOf("High", "Medium", "Low")

    /** Cases by member id, oldest first; each case in the app's keys. */
    val cases: MutableMap<Long, MutableList<Map<String, String?>>> = java.util.concurrent.ConcurrentHashMap()
    private val numbers = AtomicInteger(1000)

    init {
        seed?.getAsJsonArray("cases")?.forEach { e ->
            val o = e.asJsonObject
            add(o["member"].asLong, o["type"].asString, o["subject"].asString, o["description"].asString,
                o["priority"].asString, o["status"].asString, o["created"].asString)
        }
    }

    override fun handle(call: Call): MockResponse? {
        val route = when {
            call.match("GET", "/account/v1/getcasetypes") != null -> 1
            call.match("GET", "/account/v1/getcases") != null -> 2
            call.match("POST", "/account/v1/createcase") != null -> 3
            else -> return null
        }
        val member = store.memberByBearer(call.header("Authorization")) ?: return Reply.errors(401, 401, "unauthorized")
        return when (route) {
            1 -> Reply.ok(caseTypes[call.param("language")] ?: caseTypes["en"])
            2 -> Reply.ok(synchronized(cases) { cases[member.id]?.reversed() ?: emptyList() })
            else -> create(call, member)
        }
    }

    private fun create(call: Call, member: Member): MockResponse {
        val b = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "JSON body expected")
        fun f(k: String) = b[k]?.takeIf { it.isJsonPrimitive }?.asString?.trim()
        val type = f("type"); val subject = f("subject"); val description = f("description"); val priority = f("priority")
        if (type == null || caseTypes.values.none { type in it.values }) return Reply.errors(400, 400, "unknown case type")
        if (subject.isNullOrEmpty() || description.isNullOrEmpty()) return Reply.errors(400, 400, "subject and description required")
        if (priority !in priorities) return Reply.errors(400, 400, "priority must be one of $priorities")
        val case = add(member.id, type, subject, description, priority!!, "New", Instant.now().toString())
        return Reply.ok(JsonObject().apply { addProperty("support_case_i_d", case["caseID"]); addProperty("created_on", case["createdDate"]) })
    }

    private fun add(memberId: Long, type: String, subject: String, description: String, priority: String, status: String, created: String): Map<String, String?> {
        val n = numbers.incrementAndGet()
        val case = mapOf(
            "caseID" to "5003X%06d".format(n), "caseNumber" to "%08d".format(n), "caseType" to type, "status" to status,
            "subject" to subject, "description" to description, "priority" to priority,
            "isClosed" to (status == "Closed").toString(), "isEscalated" to (status == "Escalated").toString(),
            "createdDate" to created, "closedDate" to null
        )
        synchronized(cases) { cases.getOrPut(memberId) { ArrayList() }.add(case) }
        return case
    }
}
