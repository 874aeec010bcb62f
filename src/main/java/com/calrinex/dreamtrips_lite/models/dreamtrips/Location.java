package com.calrinex.dreamtrips_lite.models.dreamtrips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trip location; Java so Kotlin callers can use both location.name and getName().
 */
public class Location {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
