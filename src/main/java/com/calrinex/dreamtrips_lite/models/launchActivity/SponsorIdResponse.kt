/*
 * Gson model of a sponsor lookup holding a customer id, an active flag, a name and a company; the
 * name and company fields are private and are read and written through explicit methods.
 */
package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SponsorIdResponse {
    @Expose
    @SerializedName("company")
    private var company: String? = null
    @Expose
    @SerializedName("customerId")
    var customerId: Int? = null
    @Expose
    @SerializedName("firstName")
    private var firstName: String? = null
    @Expose
    @SerializedName("isActive")
    @get:JvmName("getIsActive")
    @set:JvmName("setIsActive")
    var isActive: Boolean? = null
    @Expose
    @SerializedName("lastName")
    private var lastName: String? = null

    fun getFirstName(): String? = firstName

    /**
     * These setters take only non-null strings, so they cannot reset a field to null.
     */
    fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    fun getLastName(): String? = lastName

    fun setLastName(lastName: String) {
        this.lastName = lastName
    }

    fun getCompany(): String? = company

    fun setCompany(company: String) {
        this.company = company
    }
}
