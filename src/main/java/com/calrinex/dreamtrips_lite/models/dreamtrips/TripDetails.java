package com.calrinex.dreamtrips_lite.models.dreamtrips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The item of {@link TripDetailsResponse}: the TripResponse fields the details screen reads, with Java getters.
 * Every getter returns null when its key is missing.
 */
public class TripDetails {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("uid")
    @Expose
    private String uid;

    @SerializedName("trip_id")
    @Expose
    private String tripId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("dates")
    @Expose
    private Dates dates;

    @SerializedName("content")
    @Expose
    private List<Content> content;

    @SerializedName("location")
    @Expose
    private Location location;

    @SerializedName("price")
    @Expose
    private Price price;

    @SerializedName("images")
    @Expose
    private List<Image> images;

    @SerializedName("duration")
    @Expose
    private Integer duration;

    @SerializedName("hide_duration")
    @Expose
    private Boolean hideDuration;

    @SerializedName("has_multiple_dates")
    @Expose
    private Boolean hasMultipleDates;

    @SerializedName("sold_out")
    @Expose
    private Boolean soldOut;

    @SerializedName("rewards_limit")
    @Expose
    private Integer rewardsLimit;

    @SerializedName("featured")
    @Expose
    private Boolean featured;

    @SerializedName("platinum")
    @Expose
    private Boolean platinum;

    @SerializedName("titanium")
    @Expose
    private Boolean titanium;

    @SerializedName("titanium_signature")
    @Expose
    private Boolean titaniumSignature;

    public Integer getId() { return id; }

    public String getUid() { return uid; }

    public String getTripId() { return tripId; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public Dates getDates() { return dates; }

    public List<Content> getContent() { return content; }

    public Location getLocation() { return location; }

    public Price getPrice() { return price; }

    public List<Image> getImages() { return images; }

    public Integer getDuration() { return duration; }

    public Boolean getHideDuration() { return hideDuration; }

    public Boolean getHasMultipleDates() { return hasMultipleDates; }

    public Boolean getSoldOut() { return soldOut; }

    public Integer getRewardsLimit() { return rewardsLimit; }

    public Boolean getFeatured() { return featured; }

    public Boolean getPlatinum() { return platinum; }

    public Boolean getTitanium() { return titanium; }

    public Boolean getTitaniumSignature() { return titaniumSignature; }
}
