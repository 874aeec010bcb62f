package com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country of CountriesResponse; Java because the card form calls getName() and getCountryCode2() into a
 * HashMap&lt;String, String&gt;.
 */
public class Country {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("countryCode2")
    @Expose
    private String countryCode2;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCountryCode2() { return countryCode2; }

    public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
}
