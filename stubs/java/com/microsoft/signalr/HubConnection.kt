// Stand-in for the SignalR Java client (com.microsoft.signalr), which no registry serves: a hub connection that
// negotiates, opens the WebSocket and speaks the JSON hub protocol (records end with 0x1E) over okhttp.
package com.microsoft.signalr

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class HubConnection internal constructor(private val url: String) {

    private class Handler(val types: Array<out Class<*>>, val call: (List<Any?>) -> Unit)

    private val gson = Gson()
    private val handlers = ConcurrentHashMap<String, Handler>()
    private val pending = ConcurrentHashMap<String, Pair<Class<*>, SingleSubject<Any>>>()
    private val ids = AtomicInteger()
    private var onClosed: OnClosedCallback? = null
    private var socket: WebSocket? = null
    private var started: CompletableSubject? = null

    @Volatile var connectionState = HubConnectionState.DISCONNECTED
        private set

    /**
     * A later callback replaces the earlier one, whereas the SignalR client keeps a list of
     * onClosed callbacks.
     */
    fun onClosed(callback: OnClosedCallback) { onClosed = callback }

    /**
     * A second registration for the same target replaces the first and nothing is returned,
     * whereas the SignalR client keeps every handler and returns a Subscription.
     */
    fun <T1, T2> on(target: String, callback: Action2<T1, T2>, param1: Class<T1>, param2: Class<T2>) {
        @Suppress("UNCHECKED_CAST")
        handlers[target] = Handler(arrayOf(param1, param2)) { a -> callback.invoke(a[0] as T1, a[1] as T2) }
    }

    fun <T1, T2, T3> on(target: String, callback: Action3<T1, T2, T3>, param1: Class<T1>, param2: Class<T2>, param3: Class<T3>) {
        @Suppress("UNCHECKED_CAST")
        handlers[target] = Handler(arrayOf(param1, param2, param3)) { a -> callback.invoke(a[0] as T1, a[1] as T2, a[2] as T3) }
    }

    fun remove(target: String) { handlers.remove(target) }

    /** Starts at once (negotiate, WebSocket, handshake); the result completes when the handshake is answered. */
    @Synchronized
    fun start(): Completable {
        started?.let { return it }
        val done = CompletableSubject.create()
        started = done
        connectionState = HubConnectionState.CONNECTING
        Thread {
            try {
                val negotiate = Request.Builder().url("$url/negotiate?negotiateVersion=1").post(ByteArray(0).toRequestBody()).build()
                val body = client.newCall(negotiate).execute().use { r ->
                    if (!r.isSuccessful) throw IllegalStateException("Unexpected status code returned from negotiate: ${r.code}")
                    JsonParser.parseString(r.body!!.string()).asJsonObject
                }
                // Negotiate redirects, given as url and accessToken in the response, are not
                // followed here, unlike the SignalR client.
                val id = (body.get("connectionToken") ?: body.get("connectionId")).asString
                socket = client.newWebSocket(Request.Builder().url("$url?id=$id").build(), Listener(done))
            } catch (e: Exception) {
                fail(done, e)
            }
        }.start()
        return done
    }

    /** Closes at once; the result completes when the connection is closed. */
    @Synchronized
    fun stop(): Completable {
        val s = socket ?: return Completable.complete()
        s.send("""{"type":7}$RS""")
        s.close(1000, null)
        socket = null
        started = null
        connectionState = HubConnectionState.DISCONNECTED
        return Completable.complete()
    }

    fun send(method: String, vararg args: Any?) {
        write(JsonObject().apply { addProperty("type", 1); addProperty("target", method); add("arguments", gson.toJsonTree(args)) })
    }

    /** Sends at once; the result gets the completion's value (Unit when it carries none). */
    fun <T : Any> invoke(returnType: Class<T>, method: String, vararg args: Any?): Single<T> {
        val id = ids.incrementAndGet().toString()
        val result = SingleSubject.create<Any>()
        pending[id] = returnType to result
        write(JsonObject().apply {
            addProperty("type", 1); addProperty("invocationId", id); addProperty("target", method); add("arguments", gson.toJsonTree(args))
        })
        @Suppress("UNCHECKED_CAST")
        return result as Single<T>
    }

    private fun write(message: JsonObject) {
        val s = socket
        if (s == null || connectionState != HubConnectionState.CONNECTED)
            throw IllegalStateException("Cannot send data if the connection is not in the 'Connected' State.")
        s.send(message.toString() + RS)
    }

    private fun fail(done: CompletableSubject, e: Exception) {
        connectionState = HubConnectionState.DISCONNECTED
        socket = null
        started = null
        if (!done.hasComplete()) done.onError(e)
        pending.values.forEach { it.second.onError(e) }
        pending.clear()
        onClosed?.invoke(e)
    }

    private inner class Listener(private val done: CompletableSubject) : WebSocketListener() {
        private var handshaken = false

        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send("""{"protocol":"json","version":1}$RS""")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            for (record in text.split(RS).filter { it.isNotBlank() }) {
                val m = JsonParser.parseString(record).asJsonObject
                if (!handshaken) {
                    handshaken = true
                    if (m.has("error")) { fail(done, IllegalStateException(m.get("error").asString)); return }
                    connectionState = HubConnectionState.CONNECTED
                    done.onComplete()
                    continue
                }
                // Only invocations, completions and close messages are handled; pings are ignored,
                // and no keep-alive pings are sent or server timeouts kept, unlike the SignalR
                // client.
                when (m.get("type")?.asInt) {
                    1 -> handlers[m.get("target").asString]?.let { h ->
                        val a = m.getAsJsonArray("arguments") ?: JsonArray()
                        h.call(h.types.mapIndexed { i, t -> convert(a.get(i), t) })
                    }
                    // A hub error fails the result with IllegalStateException here, where the
                    // SignalR client raises HubException.
                    3 -> pending.remove(m.get("invocationId").asString)?.let { (type, result) ->
                        if (m.has("error")) result.onError(IllegalStateException(m.get("error").asString))
                        else result.onSuccess(m.get("result")?.takeIf { !it.isJsonNull }?.let { convert(it, type) } ?: Unit)
                    }
                    7 -> webSocket.close(1000, null)
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            connectionState = HubConnectionState.DISCONNECTED
            onClosed?.invoke(null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            fail(done, t as? Exception ?: Exception(t))
        }
    }

    private fun convert(e: JsonElement?, type: Class<*>): Any? = if (e == null || e.isJsonNull) null else gson.fromJson(e, type)

    companion object {
        private const val RS = "\u001e"
        private val client by lazy { OkHttpClient() }
    }
}
