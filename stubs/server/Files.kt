// Stand-in server core: stands in for the file hosting of the upload servers; keeps uploaded bytes and serves them at /files/<name>.
package stubs.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Files(private val origin: () -> String) {
    class Stored(val name: String, val contentType: String, val bytes: ByteArray)

    private val files = ConcurrentHashMap<String, Stored>()

    /** Stores [bytes] and returns the new file's name; [fileName] only lends its extension. */
    fun put(bytes: ByteArray, contentType: String? = null, fileName: String? = null): String {
        val ext = fileName?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() && it.length <= 5 }
        val name = UUID.randomUUID().toString().replace("-", "") + (ext?.let { ".$it" } ?: "")
        files[name] = Stored(name, contentType ?: guessType(name), bytes)
        return name
    }

    fun get(name: String): Stored? = files[name]

    /** Full URL of a stored file, e.g. http://127.0.0.1:PORT/files/<name>. */
    fun url(name: String): String = origin().trimEnd('/') + "/files/" + name

    /** The name of a file from its URL (or null when the URL is not one of ours). */
    fun nameOf(url: String): String? = url.substringAfter("/files/", "").takeIf { it.isNotEmpty() && files.containsKey(it) }

    companion object {
        fun guessType(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "mp4" -> "video/mp4"
            "mov" -> "video/quicktime"
            "pdf" -> "application/pdf"
            "json" -> "application/json"
            else -> "application/octet-stream"
        }
    }
}
