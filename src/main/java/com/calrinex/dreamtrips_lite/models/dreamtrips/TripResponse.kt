/*
 * Holds one trip as Gson parses it from JSON. Each property is bound to a snake_case key by
 * @SerializedName, and @Expose keeps it included when Gson is built to skip unannotated fields.
 * Every property is nullable and starts as null, so a key missing from the payload leaves its
 * property null, and readers must check before use. Nested objects such as dates, price, location
 * and region map to their own model types.
 */
package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TripResponse {

    @SerializedName("dates")
    @Expose
    var dates: Dates? = null

    @SerializedName("activities")
    @Expose
    var activities: List<Activity>? = null

    /**
     * comments and content are declared val, so app code cannot reassign these lists after
     * parsing, unlike the var properties. Elements of comments are typed Any, so Gson builds them
     * from generic maps, lists and primitives.
     */
    @SerializedName("comments")
    @Expose
    val comments: List<Any>? = null

    @SerializedName("content")
    @Expose
    val content: List<Content>? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * id is numeric while uid and tripId are strings; each comes from its own key, and none is
     * derived from another here.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("location")
    @Expose
    var location: Location? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("price")
    @Expose
    var price: Price? = null

    @SerializedName("region")
    @Expose
    var region: Region? = null

    @SerializedName("likes_count")
    @Expose
    var likesCount: Int? = null

    @SerializedName("hide_duration")
    @Expose
    var hideDuration: Boolean? = null

    @SerializedName("common_price")
    @Expose
    var commonPrice: CommonPrice? = null

    @SerializedName("in_bucket_list")
    @Expose
    var inBucketList: Boolean? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("images")
    @Expose
    var images: List<Image>? = null

    @SerializedName("liked")
    @Expose
    var liked: Boolean? = null

    @SerializedName("location_id")
    @Expose
    var locationId: Int? = null

    @SerializedName("available")
    @Expose
    var available: Boolean? = null

    @SerializedName("duration")
    @Expose
    var duration: Int? = null

    @SerializedName("featured")
    @Expose
    var featured: Boolean? = null

    @SerializedName("uid")
    @Expose
    var uid: String? = null

    @SerializedName("regions")
    @Expose
    var regions: List<Region>? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    @SerializedName("titanium_signature")
    @Expose
    var titaniumSignature: Boolean? = null

    @SerializedName("platinum")
    @Expose
    var platinum: Boolean? = null

    @SerializedName("titanium")
    @Expose
    var titanium: Boolean? = null

    @SerializedName("videos")
    @Expose
    var videos: List<Video>? = null

    @SerializedName("sold_out")
    @Expose
    var soldOut: Boolean? = null

    @SerializedName("trip_id")
    @Expose
    var tripId: String? = null

    @SerializedName("comments_count")
    @Expose
    var commentsCount: Int? = null

    @SerializedName("has_multiple_dates")
    @Expose
    var hasMultipleDates: Boolean? = null

    /**
     * rewardsRules is typed Any?, so Gson fills it with whatever generic structure the JSON holds
     * rather than a model class.
     */
    @SerializedName("rewards_rules")
    @Expose
    var rewardsRules: Any? = null

    @SerializedName("rewards_limit")
    @Expose
    var rewardsLimit: Int? = null

    @SerializedName("rewarded")
    @Expose
    var rewarded: Boolean? = null

    @SerializedName("recent")
    @Expose
    var recent: Boolean? = null

}
