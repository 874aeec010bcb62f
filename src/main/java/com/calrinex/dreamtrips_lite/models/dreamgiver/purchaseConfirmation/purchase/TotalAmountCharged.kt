/*
 * Reads one charged total from the totalAmountCharged key as a Double, which stays null when the
 * key is absent.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TotalAmountCharged {

    @SerializedName("totalAmountCharged")
    @Expose
    var totalAmountCharged: Double? = null


}
