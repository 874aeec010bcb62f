package com.calrinex.dreamtrips_lite.models.dreamtrips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The trip details body {item: {...}}; Java because the details screen calls getItem().
 */
public class TripDetailsResponse {
    @SerializedName("item")
    @Expose
    private TripResponse item;

    public TripResponse getItem() { return item; }

    public void setItem(TripResponse item) { this.item = item; }
}
