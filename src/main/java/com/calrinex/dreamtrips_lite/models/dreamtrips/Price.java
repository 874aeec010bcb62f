package com.calrinex.dreamtrips_lite.models.dreamtrips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trip price; Java so Kotlin callers can use both price.amount and getAmount(). An amount of 0.0 means "not loaded".
 */
public class Price {
    @SerializedName("amount")
    @Expose
    private Double amount;

    @SerializedName("currency")
    @Expose
    private String currency;

    public Double getAmount() { return amount; }

    public void setAmount(Double amount) { this.amount = amount; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }
}
