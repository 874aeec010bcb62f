/*
 * Gson model of a token reply: token, sso_token and locale map to nullable fields that stay null
 * when missing.
 */
package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TokenResponse {

    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("sso_token")
    @Expose
    var ssoToken: String? = null

    @SerializedName("locale")
    @Expose
    var locale: String? = null

}
