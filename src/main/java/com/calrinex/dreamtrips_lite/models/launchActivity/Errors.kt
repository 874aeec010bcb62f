package com.calrinex.dreamtrips_lite.models.launchActivity

/**
 * An error body of the sign-up API: `{"errors":[{"code":1003,"message":"…"}]}`.
 */
data class Errors(val errors: List<Error>?) {
    data class Error(val code: Int?, val message: String?)
}
