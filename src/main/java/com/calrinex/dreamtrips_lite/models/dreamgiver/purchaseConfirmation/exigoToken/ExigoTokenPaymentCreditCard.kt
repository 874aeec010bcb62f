package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Card data sent to the payment service to be tokenized; month and year are the strings picked in the form.
 */
data class ExigoTokenPaymentCreditCard(
    @SerializedName("cardNumber") @Expose val cardNumber: String? = null,
    @SerializedName("nameOnCard") @Expose val nameOnCard: String? = null,
    @SerializedName("cardSecurityCode") @Expose val cardSecurityCode: String? = null,
    @SerializedName("expireMonth") @Expose val expireMonth: String? = null,
    @SerializedName("expireYear") @Expose val expireYear: String? = null,
    @SerializedName("address1") @Expose val address1: String? = null,
    @SerializedName("address2") @Expose val address2: String? = null,
    @SerializedName("city") @Expose val city: String? = null,
    @SerializedName("stateOrProvince") @Expose val stateOrProvince: String? = null,
    @SerializedName("countryCode") @Expose val countryCode: String? = null,
    @SerializedName("zipCode") @Expose val zipCode: String? = null
)
