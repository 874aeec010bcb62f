/*
 * Does the data work for the profile screen. It reads and saves the user object and
 * background-photo URI in PreferenceUtils, and fetches session info when no user is cached. It
 * loads pending orders through RxJava and uploads avatar and cover images as multipart requests
 * with Retrofit callbacks. Results go back to the presenter asynchronously, and every callback
 * dereferences it with !!, so the presenter must be set through the constructor or setPresenter
 * before any call.
 */
package com.calrinex.dreamtrips_lite.fragments.profile

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.calrinex.dreamtrips_lite.models.launchActivity.Errors
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserInfoObject
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse
import com.calrinex.dreamtrips_lite.network.avatar.upload.ProfileImagesApiService
import com.calrinex.dreamtrips_lite.network.handlers.GetSessionInfoHandler
import com.calrinex.dreamtrips_lite.network.signupApi.SignupApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

class ProfileFragmentModel(private var profileFragmentPresenter: ProfileFragmentContract.Presenter?) : ProfileFragmentContract.Model {
    private var context: Context? = null
    /**
     * Both branches end in passUserDataToView. A cached user arrives at once; otherwise it arrives
     * after the network session call completes.
     */
    override fun getUserData(context: Context) {
        val pref = PreferenceUtils.getInstance(context)
        val tempUserObject = pref.getUserObj
        if (tempUserObject != null) {
            profileFragmentPresenter!!.passUserDataToView(tempUserObject)
        } else {
            getSessionInfo(context, pref)
        }
    }

    override fun saveBackgroundPhotoURI(context: Context, uri: String) {
        val pref = PreferenceUtils.getInstance(context)
        pref.saveProfileBackgroundPhoto(uri)
    }

    override fun getProfileBackgroundPhoto(context: Context): String? {
        val pref = PreferenceUtils.getInstance(context)
        return pref.getProfileBackgroundPhoto
    }

    override fun updateUserInfo(context: Context, info: String) {
        val pref = PreferenceUtils.getInstance(context)
        // Stores the string as-is. The upload callbacks pass the server's response body here, so
        // the saved user object becomes whatever that body contains.
        pref.saveUserObj(info)
    }

    /**
     * Creates one form field named by type, with the file's own name as its filename.
     * asRequestBody is called without a media type, so the part carries no content type. The file
     * is read only when the request body is written.
     */
    private fun getMultiPartData(avatarPath: String, type: String): MultipartBody.Part {
        val file = File(avatarPath)
        return MultipartBody.Part.createFormData(type,
                file.name, file.asRequestBody())
    }

    /**
     * Fetches the session info using the user ID and SSO token saved in shared preferences.
     */
    private fun getSessionInfo(context: Context, pref: PreferenceUtils) {
        // These !! checks throw at once, to the caller, if either value was never saved, instead
        // of reaching handleError.
        val userID = pref.getUserID!!
        val token = pref.getSSOToken!!
        val getSessionInfoHandler = GetSessionInfoHandler(context, userID, token)
        // No schedulers are applied here, so the thread the callbacks run on depends on the
        // observable that the handler returns.
        getSessionInfoHandler.execute().subscribe(object : Observer<UserInfoObject> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(value: UserInfoObject) {
                profileFragmentPresenter!!.passUserDataToView(value.user!!)
            }

            override fun onError(e: Throwable) {
                profileFragmentPresenter!!.handleError(e)
            }

            override fun onComplete() {}
        })
    }

    override fun setPresenter(presenter: ProfileFragmentContract.Presenter) {
        profileFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getPendingOrdersList(customerId: String) {
        try {
            val sharedToken = "<SHARED_SERVICES_TOKEN>"
            val signupApi = SignupApiService.serviceInstance()
            val pendingOrdersCall = signupApi.getPendingOrders(customerId, sharedToken)
            // The request runs on the io scheduler, and results come back on the main thread so
            // the presenter can update views.
            pendingOrdersCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<PendingOrdersResponse>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(value: Response<PendingOrdersResponse>) {
                            // Any status other than exactly 200, including other 2xx codes, counts
                            // as an error. The ResponseBody error body is not an IOException, so
                            // the presenter shows its toast.
                            if (value.code() != 200) {
                                profileFragmentPresenter!!.handleError(value.errorBody())
                            } else {
                                profileFragmentPresenter!!.passResponseToPresenter(value.body())
                            }
                        }

                        override fun onError(e: Throwable) {
                            // For an HttpException, the error body is read as JSON into Errors,
                            // and any IOException raised while reading it is only printed. In
                            // every case the throwable then goes to handleError.
                            if (e is HttpException) {
                                val body = e.response()!!.errorBody()
                                val gson = Gson()
                                val adapter: TypeAdapter<Errors> = gson.getAdapter(Errors::class.java)
                                try {
                                    val error = adapter.fromJson(body!!.string())
                                } catch (ex: IOException) {
                                    ex.printStackTrace()
                                }
                            }
                            if (e is IOException) {
                                e.printStackTrace()
                            }
                            profileFragmentPresenter!!.handleError(e)
                        }

                        override fun onComplete() {}
                    })
        } catch (e: Exception) {
            profileFragmentPresenter!!.handleError(e)
        }
    }

    override fun uploadAvatarCall(context: Context, file: File) {
        val service = ProfileImagesApiService.serviceInstance()
        // The header value is the saved shared-services token with "Token token=" in front of it.
        val token = "Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken
        val body = getMultiPartData(file.getAbsolutePath(), "avatar")
        val uploadAvatarResponse = service.uploadAvatar(token, "application/com.dreamtrips.api+json;version=2", body)
        // Retrofit runs the call in the background and delivers the callbacks on the Android main
        // thread. Both paths hide the progress bar first, so it is cleared whatever the outcome.
        uploadAvatarResponse.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                profileFragmentPresenter!!.hideProgressBar()
                if (response.isSuccessful) {
                    profileFragmentPresenter!!.updateUserInfo(context, response.body()!!.string())
                } else {
                    // A failed response is only logged. The saved user is left unchanged, and the
                    // view gets no error.
                    Log.v("preview", "response Error " + response.errorBody())
                    Log.v("preview", "response Message " + response.message())
                }
            }

            // A network failure only hides the progress bar. No message reaches the user.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                profileFragmentPresenter!!.hideProgressBar()
            }
        })
    }

    override fun uploadCoverCall(context: Context, file: File) {
        // Builds a separate part named "photo" just to log its content type. That part is not
        // sent.
        Timber.tag("DTLCalls").v("MultiPart: " + getMultiPartData(file.getAbsolutePath(), "photo").body.contentType())
        val service = ProfileImagesApiService.serviceInstance()
        val token = "Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken
        // The server receives the cover image under the form field background_photo.
        val body = getMultiPartData(file.getAbsolutePath(), "background_photo")
        val uploadCoverResponse = service.uploadCover(token, "application/com.dreamtrips.api+json;version=2", body)
        uploadCoverResponse.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                profileFragmentPresenter!!.hideProgressBar()
                if (response.isSuccessful) {
                    profileFragmentPresenter!!.updateUserInfo(context, response.body()!!.string())
                } else {
                    Log.v("marlow", "response Error " + response.errorBody())
                    Log.v("marlow", "response Message " + response.message())
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                profileFragmentPresenter!!.hideProgressBar()
            }
        })
    }
}
