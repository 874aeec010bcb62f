/*
 * Loads the user's membership benefits for a locale with an access token. The raw response is
 * narrowed to the list or an error.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.profile.benefits.BenefitsResponse
import com.calrinex.dreamtrips_lite.network.manageMembershipAPI.ManageMembershipApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetBenefitsHandler(private val wvAccessToken: String, private val userLocale: String) {

  /**
   * A 200 with a non-null body emits the list as-is, even when it is empty. Any other code, for
   * example a 500, fails with "500 is not valid.".
   */
  fun execute():  Observable<List<BenefitsResponse>> {
    return ManageMembershipApiService
        .manageMembershipApi
        .getBenefits(wvAccessToken,
            userLocale
        )
        .flatMap { if (it.code() == 200 && it.body() != null) Observable.just(it.body()!!) else Observable.error(IllegalStateException("${it.code()} is not valid.")) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
