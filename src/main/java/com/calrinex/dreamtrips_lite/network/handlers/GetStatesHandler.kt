/*
 * Fetches the states of one country and turns the HTTP reply into a stream that emits the body or
 * fails. The request is subscribed on the io scheduler, and results are delivered on the Android
 * main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.locale.States
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetStatesHandler(private val country: String) {
    fun execute(): Observable<List<States>> {
       return SharedServicesApiService.sharedServicesApi
            .getStates(country)
           .flatMap { response ->
              if(response.code() == 200 && response.body() != null){
                  // The !! cannot throw here, because the condition above has already checked
                  // body() for null.
                  Observable.just(response.body()!!)
              } else{
                  // A 200 with an empty body also lands here, as does any other code, e.g. 404
                  // gives "404 is not valid".
                  Observable.error(IllegalStateException("${response.code()} is not valid"))
              }
           }.
           subscribeOn(Schedulers.io()).
           observeOn(AndroidSchedulers.mainThread())
    }
}
