// Stands in for shared memories: api.example /api/multimedia, /api/users/{id}/multimedia, /api/{uid}, /api/{uid}/likes,
// /api/{photos|videos}/{uid}, /api/photos, /api/videos, /api/social/posts, /api/daily_deal (uploads.example /upload is answered by MerchantsArea);
// assetuploader.example /api/v1/Async/Asset and /api/v1/Asset/Status. Items, likes and assets live here, seeded from seed-feeds.json.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.Instant
import java.util.concurrent.atomic.AtomicLong

class FeedsArea(private val store: Store) : Area {

    class Item(
        val uid: String, val type: String, val owner: Long, var createdAt: Instant?, var url: String?,
        val width: Int? = null, val height: Int? = null, val assetId: String? = null,
        val likes: MutableSet<Long> = HashSet()
    )

    /** A video sent to the asset uploader: processing until [POLLS_TO_FINISH] status polls, then completed (or error when it is no MP4). */
    class Asset(val id: String, val owner: Long, val file: String, val isMp4: Boolean, var polls: Int = 0) {
        val status: String get() = if (polls < POLLS_TO_FINISH) "processing" else if (isMp4) "completed" else "error"
    }

    val items: MutableList<Item> = ArrayList()
    val assets = HashMap<String, Asset>()
    var deal: JsonObject = JsonObject()
    private val clock = AtomicLong()

    init { reset() }

    /** Back to the seed (tests call this so that each starts from the same feed). */
    @Synchronized fun reset() {
        val seed = store.seed("feeds") ?: JsonObject()
        items.clear(); assets.clear()
        seed.getAsJsonArray("items")?.forEach { e ->
            val o = e.asJsonObject
            items += Item(o["uid"].asString, o["type"].asString, o["user"].asLong, Instant.parse(o["at"].asString),
                o["url"]?.asString, likes = o.getAsJsonArray("likes")?.map { it.asLong }?.toHashSet() ?: HashSet())
        }
        deal = seed.getAsJsonObject("deal")?.deepCopy() ?: JsonObject()
    }

    @Synchronized override fun handle(call: Call): MockResponse? {
        call.match("POST", "/api/v1/Async/Asset")?.let { return uploadVideo(call) }
        call.match("GET", "/api/v1/Asset/Status")?.let { return status(call) }
        val feedCall = call.path.startsWith("/api/") && (listOf("multimedia", "likes", "photos", "videos", "social", "daily_deal")
            .any { it in call.segments } || (call.segments.size == 2 && find(call.segments[1]) != null))
        if (!feedCall) return null
        val member = store.memberBySessionToken(call.header("Authorization"))?.takeIf { !it.isGuest }
            ?: return Reply.errors(401, 401, "not signed in")
        val version = call.header("DT-App-Version")
        val platform = call.header("DT-App-Platform")
        if (version != null && !version.matches(Regex("\\d+(\\.\\d+)*")) || platform != null && !platform.startsWith("android-"))
            return Reply.errors(400, 400, "bad DT-App-Version/DT-App-Platform: $version / $platform")
        call.match("GET", "/api/daily_deal")?.let { return Reply.ok(dealJson()) }
        call.match("GET", "/api/multimedia")?.let { return page(call, member, null) }
        call.match("GET", "/api/users/{id}/multimedia")?.let { return page(call, member, it.getValue("id").toLongOrNull() ?: -1) }
        call.match("POST", "/api/photos")?.let { return addPhotos(call, member) }
        call.match("POST", "/api/videos")?.let { return addVideo(call, member) }
        call.match("POST", "/api/social/posts")?.let { return post(call, member) }
        (call.match("POST", "/api/{uid}/likes") ?: call.match("DELETE", "/api/{uid}/likes"))?.let {
            val item = find(it.getValue("uid")) ?: return Reply.errors(404, 404, "no such item")
            if (call.method == "POST") item.likes += member.id else item.likes -= member.id
            return Reply.empty(204)
        }
        call.match("DELETE", "/api/{kind}/{uid}")?.let {
            val item = find(it.getValue("uid"))
            if (item == null || it.getValue("kind") != item.type.lowercase() + "s") return Reply.errors(404, 404, "no such item")
            if (item.owner != member.id) return Reply.errors(403, 403, "not your item")
            items.remove(item)
            return Reply.empty(204)
        }
        call.match("GET", "/api/{uid}")?.let { return Reply.ok(feedJson(find(it.getValue("uid"))!!, member)) }
        return null
    }

    private fun find(uid: String) = items.firstOrNull { it.uid == uid && it.createdAt != null }

    private fun abs(url: String?) = url?.let { if (it.startsWith("http")) it else store.baseUrl + "/" + it }

    private fun page(call: Call, viewer: Member, owner: Long?): MockResponse {
        val perPage = call.param("per_page")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val page = call.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val list = items.filter { it.createdAt != null && (owner == null || it.owner == owner) }
            .sortedByDescending { it.createdAt }.drop((page - 1) * perPage).take(perPage)
        return Reply.ok(JsonArray().apply { list.forEach { add(feedJson(it, viewer)) } })
    }

    private fun feedJson(item: Item, viewer: Member) = JsonObject().apply {
        addProperty("type", item.type)
        add("item", itemJson(item, viewer))
    }

    private fun itemJson(item: Item, viewer: Member) = JsonObject().apply {
        val url = abs(item.url)
        addProperty("uid", item.uid)
        addProperty("liked", viewer.id in item.likes)
        addProperty("likes_count", item.likes.size)
        addProperty("created_at", item.createdAt?.toString())
        item.width?.let { addProperty("width", it) }
        item.height?.let { addProperty("height", it) }
        if (item.type == "Photo") add("images", images(url))
        else {
            addProperty("upload_id", item.assetId)
            add("qualities", JsonArray().apply { add(JsonObject().apply { addProperty("quality", "HD"); addProperty("uri", url) }) })
        }
        val m = store.member(item.owner)
        val avatar = m?.avatar ?: (store.baseUrl + "/images/missing.png")
        add("user", JsonObject().apply {
            addProperty("id", item.owner)
            addProperty("first_name", m?.firstName ?: ""); addProperty("last_name", m?.lastName ?: "")
            addProperty("username", m?.username ?: "")
            add("avatar", JsonObject().apply { addProperty("original", avatar); addProperty("medium", avatar); addProperty("thumb", avatar) })
        })
    }

    private fun images(url: String?) = JsonObject().apply {
        addProperty("url", url); addProperty("origin_url", url)
        listOf("original", "medium", "thumb").forEach { add(it, JsonObject().apply { addProperty("url", url) }) }
    }

    private fun dealJson() = deal.deepCopy().apply { add("images", images(abs(remove("image")?.asString))) }

    private fun newUid(prefix: String) = prefix + System.currentTimeMillis().toString(36) + clock.incrementAndGet()

    /** Newer than everything held, so a new item is first in the feed. */
    private fun now(): Instant = (items.mapNotNull { it.createdAt }.maxOrNull()?.plusSeconds(1) ?: Instant.EPOCH).coerceAtLeast(Instant.now())

    private fun addPhotos(call: Call, member: Member): MockResponse {
        val photos = call.json?.asJsonObject?.getAsJsonArray("photos")?.map { it.asJsonObject }
        if (photos.isNullOrEmpty() || photos.any { p -> p["origin_url"]?.asString?.let { store.files.nameOf(it) } == null })
            return Reply.errors(422, 422, "photos need the origin_url of an uploaded file")
        val made = photos.map { p ->
            Item(newUid("p"), "Photo", member.id, now(), p["origin_url"].asString, p["width"]?.asInt, p["height"]?.asInt).also { items += it }
        }
        return Reply.ok(JsonArray().apply { made.forEach { add(itemJson(it, member)) } })
    }

    private fun uploadVideo(call: Call): MockResponse {
        val member = store.memberBySso(call.part("SSOToken")?.text)
        if (member == null || call.part("MemberId")?.text != member.id.toString()) return Reply.errors(401, 401, "SSOToken/MemberId not valid")
        val file = call.part("files[0]")?.takeIf { it.bytes.isNotEmpty() && call.part("AssetType")?.text == "video" }
            ?: return Reply.errors(422, 422, "a video in files[0] is needed")
        val isMp4 = file.bytes.size > 8 && String(file.bytes, 4, 4, Charsets.ISO_8859_1) == "ftyp"
        val asset = Asset(newUid("a"), member.id, store.files.put(file.bytes, "video/mp4", "video.mp4"), isMp4)
        assets[asset.id] = asset
        return Reply.ok(mapOf("content" to mapOf("assetId" to asset.id, "assetStatus" to asset.status)))
    }

    private fun status(call: Call): MockResponse {
        val member = store.memberBySso(call.param("ssoToken"))
        if (member == null || call.param("memberId") != member.id.toString()) return Reply.errors(401, 401, "ssoToken/memberId not valid")
        val found = call.param("assetIds").orEmpty().split(',').mapNotNull { assets[it.trim()]?.takeIf { a -> a.owner == member.id } }
        found.forEach { it.polls++ }
        return Reply.ok(mapOf("status" to if (found.isEmpty()) 2 else 1, "message" to if (found.isEmpty()) "no such asset" else "OK",
            "content" to found.map { mapOf("assetId" to it.id, "assetStatus" to it.status) }))
    }

    private fun addVideo(call: Call, member: Member): MockResponse {
        val asset = call.json?.asJsonObject?.get("upload_id")?.asString?.let { assets[it] }?.takeIf { it.owner == member.id }
            ?: return Reply.errors(422, 422, "upload_id is not an asset of yours")
        val item = Item(newUid("v"), "Video", member.id, null, store.files.url(asset.file), assetId = asset.id)
        items += item
        return Reply.ok(mapOf("uid" to item.uid))
    }

    /** Publishes the member's unpublished video attachments: they join the feed at the top. */
    private fun post(call: Call, member: Member): MockResponse {
        val uids = call.json?.asJsonObject?.getAsJsonArray("attachments")?.map { it.asJsonObject["uid"]?.asString }
        val found = uids?.map { u -> items.firstOrNull { it.uid == u && it.owner == member.id && it.createdAt == null } }
        if (found.isNullOrEmpty() || found.any { it == null }) return Reply.errors(422, 422, "attachments must be your new videos")
        found.forEach { it!!.createdAt = now() }
        return Reply.ok(mapOf("uid" to newUid("s"), "description" to call.json!!.asJsonObject["description"]?.asString,
            "attachments" to uids.map { mapOf("uid" to it) }))
    }

    companion object {
        const val POLLS_TO_FINISH = 2
    }
}
