/*
 * Fetches the country list from the shared services API without any token or headers and emits it
 * on the Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.locale.Countries
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetCountriesHandler {
    fun execute(): Observable<List<Countries>>{
        return SharedServicesApiService.sharedServicesApi.getCountries().flatMap {
            // A 200 with no body also fails, with the message "200 is not valid".
            if (it.code() == 200 && it.body() != null) {
                Observable.just(it.body()!!)
            } else {
                Observable.error(IllegalStateException("${it.code()} is not valid"))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
