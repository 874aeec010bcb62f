/*
 * Runs the shared-memories screen's network work and reports each outcome to the presenter. Every
 * public call first goes through getIsSSOTokenValid, which checks the stored SSO token and runs
 * the real request only when the server answers "True". Feed list results go to the presenter as
 * lists or as an empty-list signal. A photo upload is a two-step chain: an upload, then an update
 * call. A video upload is longer: upload, update, social post, then repeated status checks until
 * the asset completes or fails, with the asset ID kept in a field between the first and last
 * steps.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories

import android.content.Context
import android.graphics.BitmapFactory

import com.calrinex.dreamtrips_lite.models.dreamtrips.TheDeal
import com.calrinex.dreamtrips_lite.models.sharedMemories.Attachments
import com.calrinex.dreamtrips_lite.models.sharedMemories.CheckStatusResponse
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhotoResponse
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhotoUpdateBody
import com.calrinex.dreamtrips_lite.models.sharedMemories.Item
import com.calrinex.dreamtrips_lite.models.sharedMemories.Photos
import com.calrinex.dreamtrips_lite.models.sharedMemories.SocialPostRequest
import com.calrinex.dreamtrips_lite.models.sharedMemories.UpdateVideoRequest
import com.calrinex.dreamtrips_lite.models.sharedMemories.VideoUploadResponse
import com.calrinex.dreamtrips_lite.models.sharedMemories.isPhoto
import com.calrinex.dreamtrips_lite.network.handlers.DeleteFeedHandler
import com.calrinex.dreamtrips_lite.network.handlers.DeleteLikeFeedHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetCheckStatusHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetFeedsHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetTheDealHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetUserFeedsHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostFeedPhotoHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostFeedVideoHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostLikeFeedHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostSocialVideoHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostUpdateFeedPhotoHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostUpdateFeedVideoHandler
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

import timber.log.Timber

/**
 * Holds the presenter as a var so that setPresenter can swap it later; every result and error from
 * the calls below goes to whichever presenter is set when the response arrives.
 */
class SMFragmentModel(private var sMFragmentPresenter: SMFragmentContract.Presenter): SMFragmentContract.Model {
    /**
     * Collects the token-check subscriptions and the feed-list subscriptions; the public calls
     * that return a Disposable hand back this same shared instance.
     */
    val disposable: CompositeDisposable = CompositeDisposable()

    companion object {
        // Page size sent with both feed requests, and also used to work out the page flag passed
        // to handleFeedsResponse.
        const val PER_PAGE = 20
        private const val TAG = "YouShouldBeHere"
    }

    private var context: Context? = null
    /**
     * Set from the video upload response and read later by callCheckStatus, so only one video
     * upload's ID is kept at a time.
     */
    private var assetId: String? = null

    override fun setPresenter(presenter: SMFragmentContract.Presenter) {
        sMFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * Gate for every public request. With no stored token, it goes straight to logout and makes no
     * network call. Otherwise, it validates the token off the main thread and runs onValid on the
     * main thread only when the response is 200 with body "True".
     */
    override fun getIsSSOTokenValid(context: Context, onValid: () -> Unit) {
        val ssoToken = PreferenceUtils.getInstance(context).getSSOToken

        if (ssoToken != null) {

            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(ssoToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Observer<Response<String>> {
                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) { disposable.add(d) }
                        override fun onNext(value: Response<String>) {
                            // A non-200 response is reported only when it has an error body; with
                            // none, the presenter is not told anything.
                            if(value.code() != 200) {
                                value.errorBody()?.let { sMFragmentPresenter.handleError(it) }
                            } else if(value.body() == "True") {
                                onValid()
                            } else {
                                Timber.tag(TAG).v("ssoToken is NOT Valid")
                                sMFragmentPresenter.handleLogout()
                            }
                        }

                        override fun onError(e: Throwable) {
                            sMFragmentPresenter.handleError(e)
                        }
                    })

        } else {
            sMFragmentPresenter.handleLogout()
        }
    }

    /**
     * Reports the deal only when the response is 200 and has a body. Other responses are dropped
     * without a call to the presenter, and errors are only logged.
     */
    override fun getTheDeal(context: Context) {
        getIsSSOTokenValid(context) {
            try {
                val observable: Observable<Response<TheDeal>>? = GetTheDealHandler(
                        "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}"
                ).execute()

                observable?.subscribe({ theDealResponse ->
                    if (theDealResponse.body() != null && theDealResponse.code() == 200) {
                        sMFragmentPresenter.handleTheDealResponse(theDealResponse.body()!!)
                    }
                }, { e: Throwable ->
                    Timber.tag(TAG).e(e)
                })
            } catch (e: Exception) {
                Timber.tag(TAG).v(e, "Failed Getting The Deal: e: ${e.message}")
            }
        }
    }

    /**
     * Loads the feed page held by viewModel.activatedPageNumber after the token check. It returns
     * at once, before any result arrives.
     */
    override fun getFeeds(context: Context, viewModel: SMViewModel): Disposable {
        getIsSSOTokenValid(context) {
            try {
                val observable: Observable<List<FeedPhoto>> = GetFeedsHandler(
                        "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                        PER_PAGE,
                        viewModel.activatedPageNumber
                ).execute()

                // A null or empty list goes to handleEmptyList, not handleFeedsResponse.
                disposable.add(observable.subscribe({ feedsResponse ->
                    if (feedsResponse != null && feedsResponse.isNotEmpty()) {
                        Timber.tag(TAG).v("Got Feeds")
                        Timber.tag(TAG).v("PP*AP: ${(viewModel.activatedPageNumber * PER_PAGE)}")
                        Timber.tag(TAG).v("AP: ${(viewModel.activatedPageNumber)}")
                        // The flag is true only when page × 20 is over 20. For example, page 1
                        // gives 20 ≤ 20, so false; page 2 gives 40 > 20, so true; page 0 or below
                        // gives false.
                        sMFragmentPresenter.handleFeedsResponse(feedsResponse, !(viewModel.activatedPageNumber * PER_PAGE <= PER_PAGE))
                    } else
                        sMFragmentPresenter.handleEmptyList()
                }, { e: Throwable ->
                    sMFragmentPresenter.handleError("Failed getting Feeds: e: ${e.message}")
                    Timber.tag(TAG).e(e)
                }))
            } catch (e: Exception) {
                sMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
            }
        }
        return disposable
    }

    override fun getUserFeeds(context: Context, viewModel: SMViewModel): Disposable {
        // The user DB ID is read before the token check, so a missing ID throws on the caller's
        // thread before any request is made.
        val userId = PreferenceUtils.getInstance(context).userDbId!!

        getIsSSOTokenValid(context) {
            try {
                val observable: Observable<List<FeedPhoto>> = GetUserFeedsHandler(
                        "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                        userId,
                        PER_PAGE,
                        viewModel.activatedPageNumber
                ).execute()

                // Same empty-list and page-flag handling as getFeeds, but for the stored user's
                // own feed.
                disposable.add(observable.subscribe({ feedsResponse ->
                    if (feedsResponse != null && feedsResponse.isNotEmpty()) {
                        Timber.tag(TAG).v("Got UserFeeds")
                        sMFragmentPresenter.handleFeedsResponse(feedsResponse, !(viewModel.activatedPageNumber * PER_PAGE <= PER_PAGE))
                    } else
                        sMFragmentPresenter.handleEmptyList()
                }, { e: Throwable ->
                    sMFragmentPresenter.handleError("Failed getting Feeds: e: ${e.message}")
                    Timber.tag(TAG).e(e)
                }))
            } catch (e: Exception) {
                sMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
            }
        }
        return disposable
    }

    /**
     * Toggles the like state: an unliked item gets a like request and a liked item gets an unlike
     * request, both keyed by the item's uid.
     */
    override fun likeFeed(context: Context, media: FeedPhoto): Disposable {
        val compositeDisposable = CompositeDisposable()
        val uid: String = media.item.uid


        getIsSSOTokenValid(context) {
            try {
                val observable: Observable<Int>? = if (!media.item.liked)
                    PostLikeFeedHandler(
                    "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                    uid
                    ).execute()
                else
                    DeleteLikeFeedHandler(
                    "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                    uid
                    ).execute()
                // Any emission counts as success, and the presenter receives the same media object
                // that was passed in, so updating its liked state is left to the presenter.
                observable?.subscribe({ _ -> sMFragmentPresenter.likeSuccessful(media)
                }, { e: Throwable ->
                    sMFragmentPresenter.handleError("Failed 'Like Feed' call: e:${e.message} ")
                    Timber.tag(TAG).e(e)
                })

            } catch (e: Exception) {
                sMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed Like Call '${media.item.liked}': e: ${e.message}")
            }
        }


        return compositeDisposable


    }

    /**
     * Starts the photo chain. The file is sent as a "photo" form part typed image/jpeg under a
     * random UUID file name, and on success makeUpdateImageCall runs with the upload response.
     */
    override fun makeUploadImageCall(context: Context, photoFile: File, viewModel: SMViewModel): Disposable {
        getIsSSOTokenValid(context) {
            val randomName = UUID.randomUUID().toString()
            val requestFile: RequestBody = photoFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
            val multipartBody = MultipartBody.Part.createFormData(
                    "photo", "$randomName.jpeg", requestFile)

            try {
                val observable: Observable<FeedPhotoResponse>? = PostFeedPhotoHandler(
                        "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                        multipartBody
                ).execute()


                // A null response ends the chain without telling the presenter.
                observable?.subscribe({ feedPhotoResponse ->
                    if (feedPhotoResponse != null) {
                        Timber.tag(TAG).v("Got Feeds")
                        makeUpdateImageCall(context, photoFile, feedPhotoResponse)
                    }
                }, { e: Throwable ->
                    sMFragmentPresenter.handleError("Failed getting Feeds: e: ${e.message}")
                    Timber.tag(TAG).e(e)
                })
            } catch (e: Exception) {
                sMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
            }
        }


        return disposable
    }

    /**
     * Second step of the photo chain: it sends the uploaded file's server location with the local
     * image's pixel size, then reports the first returned item as a new photo entry.
     */
    private fun makeUpdateImageCall(context: Context, file: File, response: FeedPhotoResponse) {

        // Only the image bounds are decoded, to read its dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)

        // BitmapFactory sets these to -1 when the file cannot be decoded, and those values would
        // be sent as is.
        val width = options.outWidth
        val height= options.outHeight

        // The location comes from the upload response, so this step needs that step's result.
        val photosBody = Photos(
                response.file.location,
                "",
                null,
                width,
                height,
                null
        )

        val listPhotos = ArrayList<Photos>()
        listPhotos.add(photosBody)

        val updateRequest = FeedPhotoUpdateBody(
                listPhotos
        )

        try {
            val observable: Observable<List<Item>>? = PostUpdateFeedPhotoHandler(
                    "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                    updateRequest
            ).execute()

            observable?.subscribe({ listResponse ->
                if (listResponse.isNotEmpty()) {
                    Timber.tag(TAG).v("Update Feed Image Successfully")
                    // Only the first returned item is used, wrapped with the type string "Photo".
                    val feedPhoto = FeedPhoto(
                        "Photo",
                        listResponse[0]
                    )
                    sMFragmentPresenter.handleUpdatePhotoResponse(feedPhoto)
                }
            }, { e: Throwable ->
                sMFragmentPresenter.handleError("Failed Updating Feeds: e: ${e.message}")
                Timber.tag(TAG).e(e)
            })
        } catch (e: Exception) {
            sMFragmentPresenter.handleError(e)
            Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
        }

    }



    /**
     * Starts the video chain: upload, then makeUpdateVideoCall, makeSocialPostCall and status
     * checks. The stored user ID, SSO token and locale must all exist, or the !! reads throw
     * inside the token callback.
     */
    override fun makeUploadVideoCall(context: Context, videoFile: File, viewModel: SMViewModel): Disposable {
        getIsSSOTokenValid(context) {
            val userId = PreferenceUtils.getInstance(context).getUserID!!
            val ssoToken = PreferenceUtils.getInstance(context).getSSOToken!!
            val requestFile: RequestBody = videoFile.asRequestBody("video/*".toMediaTypeOrNull())
            // The member ID and SSO token go in the form fields with the file part "files[0]".
            // This request carries the user locale instead of the "Token token=" header the other
            // calls use.
            val requestBody = MultipartBody.Builder()
                    .addFormDataPart("AssetType", "video")
                    .addFormDataPart("MemberId", userId)
                    .addFormDataPart("SSOToken", ssoToken)
                    .addFormDataPart("files[0]", "video", requestFile)
                    .build()

            // The handler takes the individual parts, so the built body is split back into its
            // parts.
            val parts: Array<MultipartBody.Part> = requestBody.parts.toTypedArray()

            val userLocale = PreferenceUtils.getInstance(context).getUserLocale!!

            try {
                val observable: Observable<VideoUploadResponse>? = PostFeedVideoHandler(
                        userLocale,
                        parts
                ).execute()


                observable?.subscribe({ videoUploadResponse ->
                    if (videoUploadResponse != null) {
                        Timber.tag(TAG).v("Got Feeds")
                        // Stored for callCheckStatus, which runs later in the chain and reads this
                        // field, not the response.
                        assetId = videoUploadResponse.content.assetId
                        makeUpdateVideoCall(context, videoFile, videoUploadResponse)
                    }
                }, { e: Throwable ->
                    sMFragmentPresenter.handleError("Failed getting Feeds: e: ${e.message}")
                    Timber.tag(TAG).e(e)
                })
            } catch (e: Exception) {
                sMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
            }
        }




        return disposable
    }

    /**
     * Registers the uploaded asset by its ID. A null assetId throws here and is reported through
     * the catch block.
     */
    private fun makeUpdateVideoCall(context: Context, videoFile: File, response: VideoUploadResponse) {

        try {
            val authToken = "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}"
            val requestBody = UpdateVideoRequest(
                    response.content.assetId!!
            )
            val observable: Observable<Attachments>? = PostUpdateFeedVideoHandler(
                    authToken,
                    requestBody
            ).execute()


            // A non-null Attachments result is passed on to the social post step.
            observable?.subscribe({ attachments ->
                if (attachments != null) {
                    Timber.tag(TAG).v("Update Feed Video Successfully")
                    makeSocialPostCall(context, videoFile, attachments)
                }
            }, { e: Throwable ->
                sMFragmentPresenter.handleError("Failed Updating Feeds: e: ${e.message}")
                Timber.tag(TAG).e(e)
            })
        } catch (e: Exception) {
            sMFragmentPresenter.handleError(e)
            Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
        }

    }

    /**
     * Posts the attachments from the update step as a one-item list, with an empty string as the
     * request's first field.
     */
    private fun makeSocialPostCall(context: Context, videoFile: File, attachments: Attachments) {
        val listAttachments = ArrayList<Attachments>()
        listAttachments.add(attachments)

        val requestBody = SocialPostRequest(
            "",
            listAttachments
        )

        try {
            val observable: Observable<Any>? = PostSocialVideoHandler(
                    "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                    requestBody
            ).execute()


            // Any emission starts status polling, and the response content is ignored.
            observable?.subscribe({ _ ->
                callCheckStatus(context)
            }, { e: Throwable ->
                sMFragmentPresenter.handleError("Failed Updating Feeds: e: ${e.message}")
                Timber.tag(TAG).e(e)
            })
        } catch (e: Exception) {
            sMFragmentPresenter.handleError(e)
            Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
        }

    }

    /**
     * Asks for the upload status of the stored assetId, falling back to an empty string when none
     * is stored. The stored SSO token and user ID are required, because the !! reads throw
     * otherwise.
     */
    private fun callCheckStatus(context: Context) {
        val ssoToken = PreferenceUtils.getInstance(context).getSSOToken!!
        val userId = PreferenceUtils.getInstance(context).getUserID!!
        val assetId = assetId ?: ""

        try {
            val observable: Observable<CheckStatusResponse>? = GetCheckStatusHandler(ssoToken, userId, assetId).execute()


            observable?.subscribe({ response ->
                if (response != null) {
                    checkStatus(response, context)
                }
            }, { e: Throwable ->
                sMFragmentPresenter.handleError("Failed Updating Feeds: e: ${e.message}")
                Timber.tag(TAG).e(e)
            })
        } catch (e: Exception) {
            sMFragmentPresenter.handleError(e)
            Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
        }

    }

    /**
     * Reads the first content entry before checking the status, so an empty content list makes
     * first() throw.
     */
    private fun checkStatus(checkStatusResponse: CheckStatusResponse, context: Context) {

        val assetStatus = checkStatusResponse.content.first().assetStatus
        Timber.tag(TAG).v("assetStatus: $assetStatus")

        // Status 0 is treated as success no matter what the asset status is. Any value other than
        // 0 or 1 ends polling without telling the presenter.
        when (checkStatusResponse.status) {
            0 -> {
                sMFragmentPresenter.handleSuccessUploadVideo()
            }
            1 -> {
                // Keeps polling until the uploaded video reaches a final state
                when {
                    "completed".equals(assetStatus, ignoreCase = true) -> {
                        sMFragmentPresenter.handleSuccessUploadVideo()
                    }
                    "error".equals(assetStatus, ignoreCase = true) -> {
                        sMFragmentPresenter.handleVideoError()
                    }
                    else -> {
                        // Each poll sends a new request right away, with no delay or retry limit,
                        // and it keeps going until the asset status is "completed" or "error" in
                        // any letter case.
                        callCheckStatus(context)
                    }
                }
            }
        }
    }

    override fun makeCallDeleteFeed(context: Context, media: FeedPhoto): Disposable {
        // The delete path segment depends on the media kind: "photos" for photos and "videos" for
        // everything else.
        val mediaType = if (media.isPhoto()) "photos" else "videos"

        getIsSSOTokenValid(context) {
            try {

                val observable: Observable<Int>? = DeleteFeedHandler(
                        "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}",
                        mediaType,
                        media.item.uid
                ).execute()

                // Any emission counts as success, and the same media object goes to the presenter
                // to remove.
                observable?.subscribe({ _ -> sMFragmentPresenter.deleteSuccessful(media)
                }, { e: Throwable ->
                    sMFragmentPresenter.handleError("Failed Updating Feeds: e: ${e.message}")
                    Timber.tag(TAG).e(e)
                })
            } catch (e: Exception) {
                sMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: ${e.message}")
            }
        }
        // Returns the shared disposable at once, before the token check or the delete finishes.
        return disposable
    }
}
