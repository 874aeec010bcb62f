// Stands in for the chat REST backend (chat-api.example /chat/...) and the SignalR hub (signalrchat.example /chat:
// negotiate, then a WebSocket speaking the JSON hub protocol). Chat users and channels come from seed-chat.json;
// a member's chat id is its member id. Callers: `Bearer <WV access token>` (member) or `Bearer <chat userUid>`;
// in a room a chat guest has no token and sends `Bearer na`: it reads any room, and writes as the chat user its body names.
package stubs.server

import com.calrinex.dreamtrips_lite.utils.InstantSerializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps all chat and hub state in memory for the server's lifetime. The lists use copy-on-write
 * and the sets are concurrent because HTTP calls and hub sockets touch them from different
 * threads.
 */
class ChatArea(private val store: Store) : Area {

    class ChatUser(val userName: String, val userUid: String, val userType: Int)
    class Channel(val channelUid: String, val channelName: String, val tripStartDate: Instant, val tripEndDate: Instant,
                  val host: String, val users: MutableList<String>)
    class Message(val message: String, val messageType: Int, val sentDate: Instant, val userUid: String, val channelUid: String)

    private val gson = GsonBuilder().serializeNulls().registerTypeAdapter(Instant::class.java, InstantSerializer()).create()
    /**
     * A missing "chat" seed leaves users, channels and messages empty.
     */
    private val seed = store.seed("chat") ?: JsonObject()
    val users: List<ChatUser> = seed.getAsJsonArray("users")?.map { gson.fromJson(it, ChatUser::class.java) } ?: emptyList()
    val channels: List<Channel> = seed.getAsJsonArray("channels")?.map { gson.fromJson(it, Channel::class.java) } ?: emptyList()
    /**
     * Every seeded message gets messageType 1, which replaces any value the seed carried. The
     * seed's own JSON objects are changed in place.
     */
    val messages: MutableList<Message> = CopyOnWriteArrayList(
        seed.getAsJsonArray("messages")?.map { gson.fromJson(it.asJsonObject.apply { addProperty("messageType", 1) }, Message::class.java) } ?: emptyList())
    /** "channelUid/userUid" of users who reported themselves connected. */
    val connected: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Open hub connections. */
    val hub: MutableList<HubPeer> = CopyOnWriteArrayList()

    /**
     * Returning null passes the call on to another area.
     */
    override fun handle(call: Call): MockResponse? {
        if (call.match("POST", "/chat/negotiate") != null) return negotiate()
        // A plain GET on /chat is the WebSocket upgrade that follows negotiate.
        if (call.match("GET", "/chat") != null) return upgrade(call)
        call.match("GET", "/chat/users/{userId}")?.let { m ->
            return user(m.getValue("userId"))?.let { Reply.json(200, it) } ?: Reply.errors(404, 404, "no such chat user")
        }
        call.match("GET", "/chat/users/{userId}/channels")?.let { m ->
            val uid = m.getValue("userId")
            // Only the user's own token may list that user's channels.
            if (caller(call) != uid) return Reply.errors(401, 401, "not this user's token")
            return Reply.json(200, gson.toJsonTree(channels.filter { uid in it.users }.map { channelJson(it) }))
        }
        call.match("GET", "/chat/channels/{channelUid}/users")?.let { m ->
            val ch = channelFor(call, m) ?: return Reply.errors(403, 403, "not in this channel")
            return Reply.json(200, ch.users.map {
                // userName is null for a uid that neither seeded users nor members resolve.
                // isConnected reflects the "channelUid/userUid" key kept by /chat/connections.
                mapOf("userName" to user(it)?.userName, "userUid" to it, "channelUid" to ch.channelUid, "isConnected" to ("${ch.channelUid}/$it" in connected))
            })
        }
        call.match("GET", "/chat/channels/{channelUid}/messages")?.let { m ->
            val ch = channelFor(call, m) ?: return Reply.errors(403, 403, "not in this channel")
            // Messages come back in the order they were seeded or posted, each with its sender's
            // user object (null when the sender is unknown).
            return Reply.json(200, gson.toJsonTree(messages.filter { it.channelUid == ch.channelUid }.map {
                mapOf("message" to it.message, "messageType" to it.messageType, "sentDate" to it.sentDate,
                    "user" to user(it.userUid), "channelUid" to it.channelUid)
            }))
        }
        if (call.match("POST", "/chat/messages") != null) {
            val b = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "JSON body expected")
            val m = try { gson.fromJson(b, Message::class.java) } catch (e: Exception) { null }
            // Gson fills the fields without running the Kotlin constructor, so sentDate can be
            // null despite its type. The !! is reached only when m is non-null.
            if (m?.message.isNullOrBlank() || m!!.sentDate == null) return Reply.errors(400, 400, "message and sentDate are required")
            val ch = channels.firstOrNull { it.channelUid == m.channelUid } ?: return Reply.errors(404, 404, "no such channel")
            // With "Bearer na", caller resolves the body's userUid only among seeded chat users,
            // so a guest can never post as a member. The sender must also be listed in the
            // channel.
            if (caller(call, m.userUid) != m.userUid || m.userUid !in ch.users) return Reply.errors(403, 403, "not in this channel")
            // The message is only stored; hub peers hear of new messages only through sendGroup.
            messages += m
            return Reply.empty(201)
        }
        if (call.match("POST", "/chat/connections") != null) {
            val b = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return Reply.errors(400, 400, "JSON body expected")
            val uid = b.get("userUid")?.asString; val cid = b.get("channelUid")?.asString
            val ch = channels.firstOrNull { it.channelUid == cid } ?: return Reply.errors(404, 404, "no such channel")
            if (uid == null || caller(call, uid) != uid || uid !in ch.users) return Reply.errors(403, 403, "not in this channel")
            // isConnected that is missing or false removes the key. Because connected is a set,
            // repeated reports change nothing.
            if (b.get("isConnected")?.asBoolean == true) connected += "$cid/$uid" else connected -= "$cid/$uid"
            return Reply.empty(204)
        }
        return null
    }

    /** The chat user for a uid: a seeded chat user, or a member (userType 2) by member id. */
    fun user(uid: String): ChatUser? = users.firstOrNull { it.userUid == uid }
        ?: store.member(uid)?.let { ChatUser("${it.firstName} ${it.lastName}", it.id.toString(), 2) }

    /**
     * The caller's chat id: the member behind a WV access token, or a chat user whose uid is the bearer token,
     * or with no token (`Bearer na`) the chat user (not a member) that the call [names].
     */
    private fun caller(call: Call, names: String? = null): String? {
        // A member's access token wins over every other reading of the header.
        store.memberByBearer(call.header("Authorization"))?.let { return it.id.toString() }
        val t = call.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        // With "Bearer na" and names "u1", the result is "u1" only if u1 is a seeded chat user;
        // with names null it is null. A missing header also gives null.
        return users.firstOrNull { it.userUid == (if (t == "na") names else t) }?.userUid
    }

    private fun channelFor(call: Call, m: Map<String, String>): Channel? = channels.firstOrNull {
        // The exact header "Bearer na" opens any channel whatever its membership; another spelling
        // does not.
        it.channelUid == m.getValue("channelUid") && (caller(call) in it.users || call.header("Authorization") == "Bearer na")
    }

    private fun channelJson(c: Channel) = mapOf(
        "channelUid" to c.channelUid, "channelName" to c.channelName, "totalUsers" to c.users.size,
        "connectedUsers" to c.users.count { "${c.channelUid}/$it" in connected },
        "tripStartDate" to c.tripStartDate, "tripEndDate" to c.tripEndDate, "host" to user(c.host)
    )

    // ---- SignalR hub ----
    private val tokens = ConcurrentHashMap<String, String>()

    private fun negotiate(): MockResponse {
        val id = store.newToken(8); val token = store.newToken()
        // Each token maps to its connection id until one upgrade uses it.
        tokens[token] = id
        return Reply.ok(mapOf("negotiateVersion" to 1, "connectionId" to id, "connectionToken" to token,
            "availableTransports" to listOf(mapOf("transport" to "WebSockets", "transferFormats" to listOf("Text")))))
    }

    private fun upgrade(call: Call): MockResponse {
        // The "id" query parameter carries the connectionToken. Removing it makes each negotiate
        // good for one upgrade. The token is spent before the Upgrade header is checked, so a
        // rejected upgrade still uses it up.
        val id = tokens.remove(call.param("id") ?: "") ?: return Reply.errors(404, 404, "no negotiated connection")
        if (!"websocket".equals(call.header("Upgrade"), true)) return Reply.errors(400, 400, "WebSocket upgrade expected")
        // The WebSocket that follows is handled by a fresh HubPeer for this connection id.
        return MockResponse().withWebSocketUpgrade(HubPeer(id))
    }

    /** One hub connection: the groups it joined, the JSON hub protocol after the handshake. */
    inner class HubPeer(val id: String) : WebSocketListener() {
        /**
         * The channel uids this peer joined; sendGroup delivers only to peers holding the target
         * uid.
         */
        val groups: MutableSet<String> = ConcurrentHashMap.newKeySet()
        private var socket: WebSocket? = null
        private var handshaken = false

        /**
         * A peer enters hub only once its socket opens, and leaves it on close or failure.
         */
        override fun onOpen(webSocket: WebSocket, response: Response) { socket = webSocket; hub += this }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // One text frame may carry several records, each ended by RS.
            for (record in text.split(RS).filter { it.isNotBlank() }) {
                val m = JsonParser.parseString(record).asJsonObject
                if (!handshaken) {
                    handshaken = true
                    // The first record is taken as the handshake. Anything but "json" gets an
                    // error record, yet handshaken is still set and later records are processed.
                    webSocket.send(if (m.get("protocol")?.asString == "json") "{}$RS" else """{"error":"json protocol only"}$RS""")
                    continue
                }
                // Type 1 is an invocation and 7 a close. Other types, such as pings, are ignored.
                when (m.get("type")?.asInt) {
                    1 -> invocation(m)
                    7 -> webSocket.close(1000, null)
                }
            }
        }

        private fun invocation(m: JsonObject) {
            val a = m.getAsJsonArray("arguments")?.map { if (it.isJsonNull) null else it.asString } ?: emptyList()
            val error = when (m.get("target")?.asString) {
                "joinGroup" -> if (a.size < 2) "joinGroup(userName, channelUid)" else { groups += a[1]!!; null }
                "leaveGroup" -> if (a.size < 2) "leaveGroup(userName, channelUid)" else { groups -= a[1]!!; null }
                "sendGroup" -> if (a.size < 4) "sendGroup(userName, userUid, channelUid, message)" else {
                    // The echo carries userName, userUid and message; the channelUid is dropped.
                    val out = gson.toJson(mapOf("type" to 1, "target" to "echo_group", "arguments" to listOf(a[0], a[1], a[3]))) + RS
                    // The sender is left out. If peers A and B joined "c1" and A sends to "c1",
                    // only B receives it.
                    hub.filter { it !== this && a[2] in it.groups }.forEach { it.socket?.send(out) }
                    null
                }
                else -> "unknown method"
            }
            // An invocation without an invocationId gets no completion message.
            val invocationId = m.get("invocationId")?.asString ?: return
            // The completion is type 3, with an "error" field only when the call failed.
            socket?.send(gson.toJson(mapOf("type" to 3, "invocationId" to invocationId) + (error?.let { mapOf("error" to it) } ?: emptyMap())) + RS)
        }

        /**
         * The peer answers a close with normal closure code 1000.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { hub -= this }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { hub -= this }
    }

    companion object {
        /**
         * The SignalR JSON protocol ends every record with this record-separator character.
         */
        private const val RS = "\u001e"
    }
}
