// Stand-in server core: one request as the areas see it (method, path, query, form, JSON, multipart).
package stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder

class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}

class Call(val request: RecordedRequest) {
    val method: String = request.method ?: "GET"
    private val target: String = request.path ?: "/"
    /** Path without query, percent-decoded per segment. */
    val path: String = target.substringBefore('?').split('/').joinToString("/") { decode(it, plus = false) }
    /**
     * The query is decoded with plus = true, so "+" becomes a space in query keys and values,
     * while the path keeps a literal "+". Without a '?' the query map is empty.
     */
    val query: Map<String, List<String>> = parsePairs(if ('?' in target) target.substringAfter('?') else "")
    /**
     * Clones the recorded body before reading it so that reading consumes only the copy; all later
     * views (text, form, json, parts) work from these bytes.
     */
    val bytes: ByteArray = request.body.clone().readByteArray()
    val text: String get() = String(bytes, Charsets.UTF_8)
    /**
     * An absent header gives "", so the startsWith checks in form and parseMultipart simply fail.
     */
    val contentType: String = request.getHeader("Content-Type") ?: ""

    fun header(name: String): String? = request.getHeader(name)
    /**
     * For a repeated key, param gives the first value and params gives every value in arrival
     * order.
     */
    fun param(name: String): String? = query[name]?.firstOrNull()
    fun params(name: String): List<String> = query[name] ?: emptyList()

    /** Fields of an application/x-www-form-urlencoded body. */
    val form: Map<String, List<String>> by lazy {
        // The match ignores case and only checks the start, so a type like
        // "application/x-www-form-urlencoded; charset=UTF-8" is still parsed.
        if (contentType.startsWith("application/x-www-form-urlencoded", true)) parsePairs(text) else emptyMap()
    }
    fun field(name: String): String? = form[name]?.firstOrNull()

    /** The body as JSON, or null when it is empty or not JSON. */
    val json: JsonElement? by lazy {
        // An empty body and any parse exception both give null.
        if (bytes.isEmpty()) null else try { JsonParser.parseString(text) } catch (e: Exception) { null }
    }

    /** Parts of a multipart body (boundary taken from the content type). */
    val parts: List<Part> by lazy { parseMultipart() }
    /**
     * When several parts share a name, only the first is returned.
     */
    fun part(name: String): Part? = parts.firstOrNull { it.name == name }

    /** Path segments, e.g. "/core/Customers/7/status" → [core, Customers, 7, status]. */
    val segments: List<String> get() = path.trim('/').split('/').filter { it.isNotEmpty() }

    /** Matches the path against a pattern with `{name}` segments; returns the captured values or null. */
    fun match(method: String, pattern: String): Map<String, String>? {
        if (!this.method.equals(method, true)) return null
        val want = pattern.trim('/').split('/').filter { it.isNotEmpty() }
        // The segment count must be equal, so "/chat/users/{userId}" never matches
        // "/chat/users/5/channels" (3 segments against 4).
        if (want.size != segments.size) return null
        val out = HashMap<String, String>()
        for ((w, s) in want.zip(segments)) {
            // A "{id}" segment captures the decoded segment as it is, so "{id}" against "7" gives
            // id → "7". Literal segments ignore case, so "customers" matches "Customers".
            if (w.startsWith("{") && w.endsWith("}")) out[w.substring(1, w.length - 1)] = s
            else if (!w.equals(s, true)) return null
        }
        return out
    }

    private fun parseMultipart(): List<Part> {
        if (!contentType.startsWith("multipart/", true)) return emptyList()
        val boundary = contentType.split(';').map { it.trim() }
            .firstOrNull { it.startsWith("boundary=", true) }?.substringAfter('=')?.trim('"') ?: return emptyList()
        val delim = "--$boundary".toByteArray()
        val out = ArrayList<Part>()
        // Bytes before the first delimiter are skipped.
        var pos = indexOf(bytes, delim, 0)
        while (pos >= 0) {
            var start = pos + delim.size
            // A delimiter followed by "--" is the closing one and ends the scan.
            if (start + 1 < bytes.size && bytes[start] == '-'.code.toByte() && bytes[start + 1] == '-'.code.toByte()) break
            start = skipCrlf(start)
            val headerEnd = indexOf(bytes, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0) break
            val headers = String(bytes, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val bodyStart = headerEnd + 4
            val next = indexOf(bytes, delim, bodyStart)
            if (next < 0) break
            var bodyEnd = next
            // The CRLF in front of the next delimiter belongs to that delimiter, not to the part's
            // body.
            if (bodyEnd >= 2 && bytes[bodyEnd - 2] == '\r'.code.toByte() && bytes[bodyEnd - 1] == '\n'.code.toByte()) bodyEnd -= 2
            val disposition = headers["content-disposition"] ?: ""
            out += Part(
                name = dispositionValue(disposition, "name") ?: "",
                filename = dispositionValue(disposition, "filename"),
                contentType = headers["content-type"],
                bytes = bytes.copyOfRange(bodyStart, maxOf(bodyStart, bodyEnd))
            )
            // The delimiter that ended this part starts the next one.
            pos = next
        }
        return out
    }

    private fun skipCrlf(i: Int): Int =
        if (i + 1 < bytes.size && bytes[i] == '\r'.code.toByte() && bytes[i + 1] == '\n'.code.toByte()) i + 2 else i

    companion object {
        /**
         * With plus = false, "+" is escaped first so it survives as "+". A malformed escape such
         * as "%zz" makes URLDecoder throw, and the input comes back unchanged.
         */
        fun decode(s: String, plus: Boolean = true): String = try {
            URLDecoder.decode(if (plus) s else s.replace("+", "%2B"), "UTF-8")
        } catch (e: Exception) { s }

        fun parsePairs(s: String): Map<String, List<String>> {
            val out = LinkedHashMap<String, MutableList<String>>()
            // Empty pieces are skipped, and a key without '=' gets "". For example, "a=1&&a=2&b"
            // gives a → [1, 2] and b → [""].
            for (pair in s.split('&')) {
                if (pair.isEmpty()) continue
                val k = decode(pair.substringBefore('='))
                val v = if ('=' in pair) decode(pair.substringAfter('=')) else ""
                out.getOrPut(k) { ArrayList() }.add(v)
            }
            return out
        }

        /**
         * Keys are compared on the text before '=', so "name" never picks up "filename". For
         * `form-data; name="f"; filename="a.jpg"` this gives "f" and "a.jpg".
         */
        private fun dispositionValue(d: String, key: String): String? =
            d.split(';').map { it.trim() }.firstOrNull { it.substringBefore('=').trim().equals(key, true) && '=' in it }
                ?.substringAfter('=')?.trim()?.trim('"')

        private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
            // When the needle is longer than what remains of hay, the range is empty and the
            // result is -1.
            outer@ for (i in from..hay.size - needle.size) {
                for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
                return i
            }
            return -1
        }
    }
}
