/*
 * Uploads a receipt image after confirming the stored SSO token. uploadReceipt wraps the file as a
 * multipart JPEG part with a random UUID name, then asks the shared-services API whether the token
 * is valid. Only a 200 reply whose body is exactly "True" lets the post go ahead. A missing or
 * rejected token leads to handleLogout, and any other reply or error leads to handleError. A
 * successful post stores the returned file location on the DTLViewModel before calling
 * handleResponse, so receiptFileURL is already set when that callback arrives.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt

import android.content.Context
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.network.handlers.PostMerchantReceipt
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import timber.log.Timber

class DTLReceiptFragmentModel(
        internal var dtlReceipttPresenter: DTLReceiptFragmentContract.Presenter
): DTLReceiptFragmentContract.Model {
    
    private var context: Context?= null
    var token:String? = null

    companion object {
        private const val TAG = "DTLCalls"
    }

    override fun setPresenter(presenter: DTLReceiptFragmentContract.Presenter) {
        this.dtlReceipttPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * The check is asynchronous, so this returns before onValid runs; onValid runs on the main
     * thread and only after a 200 reply with a "True" body.
     */
    fun getIsSSOTokenValid(context: Context, onValid: () -> Unit){
        val ssoToken = PreferenceUtils.getInstance(context).getSSOToken
        if (ssoToken !=null) {
            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(ssoToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Observer<Response<String>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(value: Response<String>) {
                            // A non-200 status passes the raw error body, not a Throwable, to
                            // handleError, which is why handleError takes Any?.
                            if (value.code() == 200) {
                                // The comparison is exact and case-sensitive: "true" or "TRUE"
                                // counts as invalid and triggers logout.
                                if (value.body() == "True") {
                                    Timber.tag(TAG).v("ssoToken is Valid")
                                    onValid.invoke()
                                } else {
                                    dtlReceipttPresenter.handleLogout()
                                }
                            } else {
                                dtlReceipttPresenter.handleError(value.errorBody())
                            }
                        }

                        override fun onError(e: Throwable) {
                            dtlReceipttPresenter.handleError(e)
                        }

                    })
        }else{
            // With no stored SSO token no request is made and the user goes straight to logout.
            dtlReceipttPresenter.handleLogout()
        }
    }

    override fun uploadReceipt(context: Context, file: File, viewModel: DTLViewModel) {
        // A fresh UUID per call gives every upload its own name, e.g. "<uuid>.jpeg"; the local
        // file name is never sent.
        val name = UUID.randomUUID().toString()

        // create RequestBody instance from file
        val requestFile =
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())

        // MultipartBody.Part is used to send also the actual file name
        val body =
                MultipartBody.Part.createFormData("photo", "$name.jpeg", requestFile)


        // The multipart body is built first, but the post is sent only inside onValid, after the
        // token check succeeds.
        getIsSSOTokenValid(context){
            try {
                // The shared-services token is read when the post is sent, after validation, not
                // when uploadReceipt was called.
                val observable = PostMerchantReceipt("Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",body).execute()
                // If execute() returns null, nothing subscribes and neither handleResponse nor
                // handleError is called.
                observable?.subscribe({ list ->
                    list?.apply {
                        Timber.tag(TAG).v("Got Merchants List")
                        val locations = list.file.location
                        viewModel.receiptFileURL = locations
                        dtlReceipttPresenter.handleResponse()
                    }
                },
                        { e ->
                            dtlReceipttPresenter.handleError("Failed getting Merchants: e: ${e.message}")
                            Timber.tag(TAG).e(e)
                        })
            }catch (e: Exception){
                dtlReceipttPresenter.handleError(e)
                Timber.tag(TAG).v(e,"Failed getting Merchants: e: ${e.message}")
            }
        }

    }


}
