/*
 * Declares two multipart POST uploads of a profile image, each taking its Authorization and Accept
 * header values from the caller.
 */
package com.calrinex.dreamtrips_lite.network.avatar.upload

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfileImagesApi {

    @POST("profile/avatar")
    @Multipart
    fun uploadAvatar(@Header("Authorization") authorization: String,
                     @Header("Accept") accept: String,
                     @Part image: MultipartBody.Part) : Call<ResponseBody>

    @POST("profile/background_photo")
    @Multipart
    fun uploadCover(@Header("Authorization") authorization: String,
                    @Header("Accept") accept: String,
                    @Part image: MultipartBody.Part) : Call<ResponseBody>

}
