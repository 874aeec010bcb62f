/*
 * Declares the endpoints for feeds, single media, likes, deletion, social posts, photo and video
 * updates, uploads and upload status. FeedsAPIService and FeedsUploadAPIService both use this one
 * interface with different base URLs, so the host a call reaches depends on which service's
 * feedsAPI it is invoked on. Paths starting with a slash resolve against the host root and drop
 * any path in the base URL. Paths without one, such as daily_deal, social/posts and
 * v1/Asset/Status, resolve beneath it. Most methods give Accept a default and several give
 * Content-Type one; Kotlin fills these in before the Retrofit proxy sees the call.
 */
package com.calrinex.dreamtrips_lite.network.feedsAPI

import com.calrinex.dreamtrips_lite.models.dreamtrips.TheDeal
import com.calrinex.dreamtrips_lite.models.sharedMemories.Attachments
import com.calrinex.dreamtrips_lite.models.sharedMemories.CheckStatusResponse
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhotoResponse
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhotoUpdateBody
import com.calrinex.dreamtrips_lite.models.sharedMemories.Item
import com.calrinex.dreamtrips_lite.models.sharedMemories.SocialPostRequest
import com.calrinex.dreamtrips_lite.models.sharedMemories.UpdateVideoRequest
import com.calrinex.dreamtrips_lite.models.sharedMemories.VideoUploadResponse

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedsAPI {

    /**
     * Unlike every other method here, no header has a default, so the caller must pass all five.
     */
    @GET("daily_deal")
    fun getTheDeal(
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Header("DT-App-Platform") platform: String,
        @Header("DT-App-Version") version: String
    ): Observable<Response<TheDeal>>

    /**
     * With the defaults, a bare call asks for page 1 with per_page 20. A rejected token comes back
     * as an emitted Response with a null body, not as onError, so callers must check it before
     * reading the list.
     */
    @GET("/api/multimedia")
    fun getFeeds(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Query("per_page") pp: Int = 20,
        @Query("page") page: Int = 1
    ): Observable<Response<List<FeedPhoto>?>?>

    /**
     * userDbId fills one percent-encoded path segment, so a value containing a slash cannot add
     * segments to the path.
     */
    @GET("/api/users/{userDbId}/multimedia")
    fun getUserFeeds(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Path("userDbId") userId: String,
        @Query("per_page") pp: Int = 20,
        @Query("page") page: Int = 1
    ): Observable<Response<List<FeedPhoto>?>?>

    /**
     * media_uid becomes the single segment after /api; a slash inside it is sent as %2F.
     */
    @GET("/api/{media_uid}")
    fun getFeed(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Path("media_uid") mediaUID: String
    ): Observable<Response<FeedPhoto?>?>

    /**
     * This uses the same path as dislikeFeed; only the POST verb versus DELETE tells adding a like
     * from removing it. The body is parsed untyped as Any?, and a 204 reply yields a null body
     * without calling Gson.
     */
    @POST("/api/{media_uid}/likes")
    fun likeFeed(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Path("media_uid") mediaUID: String
    ): Observable<Response<Any?>?>

    @DELETE("/api/{media_uid}/likes")
    fun dislikeFeed(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Path("media_uid") mediaUID: String
    ): Observable<Response<Any?>?>

    /**
     * Both path values are encoded as separate segments; mediaType photos with mediaUID abc gives
     * /api/photos/abc.
     */
    @DELETE("/api/{media_type}/{media_uid}")
    fun deleteFeed(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Path("media_type") mediaType: String,
        @Path("media_uid") mediaUID: String
    ): Observable<Response<Any?>?>

    /**
     * There is no Content-Type parameter, so the body carries the Gson converter's JSON media
     * type. The relative path resolves under the base URL's path.
     */
    @POST("social/posts")
    fun socialPostVideo(
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Body body: SocialPostRequest
    ): Observable<Response<Any?>?>

    /**
     * The defaulted Content-Type of application/json replaces the converter's media type, which
     * includes a charset parameter.
     */
    @POST("/api/photos")
    fun updatePhoto(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Body body: FeedPhotoUpdateBody
    ): Observable<Response<List<Item>?>?>

    /**
     * Unlike updatePhoto, no Content-Type header is set, so the converter's JSON media type
     * applies to the body.
     */
    @POST("/api/videos")
    fun updateVideo(
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Body body: UpdateVideoRequest
    ): Observable<Response<Attachments?>?>

    @Multipart
    @POST("/upload")
    fun uploadPhoto(
        @Header("Accept") accept: String = "application/json",
        @Header("Authorization") sharedToken: String,
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Part image: MultipartBody.Part,
    ): Observable<Response<FeedPhotoResponse?>?>

    ///----------------------UPLOAD API-----------------///

    @Multipart
    @POST("/api/v1/Async/Asset")
    fun uploadVideo(
        @Header("Accept") accept: String = "application/json",
        @Header("DT-App-Version") appVersion: String,
        @Header("DT-App-Platform") appPlatform: String,
        @Header("Accept-Language") acceptLanguage: String = "en-US",
        @Part body:  Array<MultipartBody.Part>
    ): Observable<Response<VideoUploadResponse?>?>

    /**
     * The token and member go as the ssoToken and memberId query parameters instead of an
     * Authorization header. The single assetId string is sent under the plural key assetIds. With
     * no leading slash, this path resolves beneath the base URL's path, while uploadVideo's path
     * resolves from the host root.
     */
    @GET("v1/Asset/Status")
    fun checkStatusVideo(
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Query("ssoToken") ssoToken: String,
        @Query("memberId") memberId: String,
        @Query("assetIds") assetId: String
    ): Observable<Response<CheckStatusResponse?>?>

}
