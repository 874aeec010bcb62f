/*
 * Asks the membership API for version-control data so the caller can decide on a forced update. No
 * token is needed.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.launchActivity.ForceUpdateResponse
import com.calrinex.dreamtrips_lite.network.manageMembershipAPI.ManageMembershipApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForceUpdateHandler() {

  /**
   * The arguments "2" and "2.2.0" are fixed, so each call sends the same query. A result is
   * emitted only for a 200 with a non-null body. Otherwise the error message holds just the status
   * code.
   */
  fun execute(): Observable<ForceUpdateResponse> {
    return ManageMembershipApiService
        .manageMembershipApi
        .getVersionControl("2",
            "2.2.0")
        .flatMap {
          if (it.code() == 200 && it.body() != null) Observable.just(it.body()!!) else Observable.error(
              IllegalStateException("${it.code()} is not valid \n")
          )
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
