/*
 * Declares the Retrofit calls for membership benefits and the forced-upgrade check. Each call
 * returns an RxJava Observable of the raw Retrofit Response, so non-2xx statuses arrive as values
 * that the caller must check.
 */
package com.calrinex.dreamtrips_lite.network.manageMembershipAPI

import com.calrinex.dreamtrips_lite.models.launchActivity.ForceUpdateResponse
import com.calrinex.dreamtrips_lite.models.profile.benefits.BenefitsResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ManageMembershipApi {

    @GET("Benefits/mobile")
    fun getBenefits(@Header("Authorization") wvAccessToken: String, @Query("userLocale")userLocale: String):
            Observable<Response<List<BenefitsResponse>>>

    /**
     * Callers that omit the arguments send AppPlatformID=2 and AppVersionValue=2.2.0 exactly as
     * written.
     */
    @GET("Environment/forceupgrade")
    fun getVersionControl(@Query("AppPlatformID") platform : String = "2",@Query("AppVersionValue") versionCode : String = "2.2.0" ):Observable<Response<ForceUpdateResponse>>
}
