package com.calrinex.dreamtrips_lite.models.locale

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One GetLocales entry, {country: {full_name, country_code}}; the payment form lists country.fullName.
 */
data class Countries(
    @SerializedName("country") @Expose val country: Country = Country()
) {
    /** The country's display name and its code (the value sent as the billing country). */
    data class Country(
        @SerializedName("full_name") @Expose val fullName: String? = null,
        @SerializedName("country_code") @Expose val countryCode: String? = null
    )
}
