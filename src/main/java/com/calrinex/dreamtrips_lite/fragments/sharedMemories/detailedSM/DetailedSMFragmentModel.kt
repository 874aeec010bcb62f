/*
 * Makes the network calls behind the detailed shared-memory screen and reports the results to its
 * presenter. Each request first runs getIsSSOTokenValid, which checks the stored SSO token. It
 * runs the passed block only when the server answers 200 with the body "True", and otherwise
 * routes to handleLogout or handleError. Inside that block the matching handler is executed with
 * the shared-services token. Its subscription is added to one CompositeDisposable that every call
 * shares.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM

import android.content.Context

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.models.sharedMemories.isPhoto
import com.calrinex.dreamtrips_lite.network.handlers.DeleteFeedHandler
import com.calrinex.dreamtrips_lite.network.handlers.DeleteLikeFeedHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetFeedHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostLikeFeedHandler
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

class DetailedSMFragmentModel(private var detailedSMFragmentPresenter: DetailedSMFragmentContract.Presenter) : DetailedSMFragmentContract.Model {
    private var context: Context? = null
    /**
     * Collects every subscription this model starts. getFeed, likeFeed and deleteFeed all return
     * this same object, so disposing it cancels all pending calls. After disposal, any
     * subscription added later is disposed at once.
     */
    val disposable = CompositeDisposable()

    override fun setPresenter(presenter: DetailedSMFragmentContract.Presenter) {
        detailedSMFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * Runs onValid on the main thread only after a 200 response whose body is exactly "True". A
     * missing token, or any other 200 body, leads to handleLogout. A non-200 code reports its
     * error body, so a non-200 reply without an error body reports nothing.
     */
    override fun getIsSSOTokenValid(context: Context, onValid: () -> Unit) {
        val ssoToken = PreferenceUtils.getInstance(context).getSSOToken
        if (ssoToken != null) {

            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(ssoToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<String>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onNext(value: Response<String>) {
                            if (value.code() != 200) {
                                if (value.errorBody() != null) {
                                    detailedSMFragmentPresenter.handleError(value.errorBody()!!)
                                }
                            } else {
                                if (value.body() == "True") {
                                    onValid()
                                } else {
                                    Timber.tag(TAG).v("ssoToken is NOT Valid")
                                    detailedSMFragmentPresenter.handleLogout()
                                }

                            }

                        }

                        // Network failures arrive here, while HTTP error codes arrive in onNext as
                        // a Response.
                        override fun onError(e: Throwable) {
                            detailedSMFragmentPresenter.handleError(e)
                        }

                        override fun onComplete() {

                        }
                    })
        } else {
            detailedSMFragmentPresenter.handleLogout()
        }
    }

    override fun likeFeed(context: Context, media: FeedPhoto): Disposable {

        val uId = media.item.uid

        getIsSSOTokenValid(context) {
            try {
                // Toggles the current state: an item with liked == false gets a POST like, and an
                // item with liked == true gets its like deleted.
                val likeMethod = when (media.item.liked) {
                    false -> PostLikeFeedHandler("Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken, uId).execute()
                    else -> DeleteLikeFeedHandler("Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken, uId).execute()
                }

                // If execute() returned null, nothing is subscribed, and neither likeSuccessful
                // nor handleError is called.
                likeMethod?.subscribe(
                        { detailedSMFragmentPresenter.likeSuccessful(media) },
                        { e ->
                            detailedSMFragmentPresenter.handleError("Failed 'Like Feed' call: e:" + e.message + " ")
                            Timber.tag(TAG).e(e)
                        })?.let { disposable.add(it) }
            } catch (e: Exception) {
                // Catches exceptions thrown while building or executing the handler, not errors
                // that the stream emits later.
                detailedSMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed Like Call '" + media.item.liked + "': e: " + e.message)
            }
        }

        // Returned before the token check completes, so it holds the like subscription only once
        // that callback has run and added it.
        return disposable
    }

    override fun deleteFeed(context: Context, media: FeedPhoto): Disposable {

        // Any media that isPhoto() rejects is deleted as "videos".
        val mediaType = if (media.isPhoto()) "photos" else "videos"


        getIsSSOTokenValid(context) {
            try {
                val deleteMethod = DeleteFeedHandler("Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken, mediaType, media.item.uid).execute()

                // deleteSuccessful carries no media, so the caller must keep track of which item
                // was deleted.
                deleteMethod?.subscribe(
                        { detailedSMFragmentPresenter.deleteSuccessful() },
                        { e ->
                            detailedSMFragmentPresenter.handleError("Failed Updating Feeds: e: " + e.message)
                            Timber.tag(TAG).e(e)
                        })?.let { disposable.add(it) }
            } catch (e: Exception) {
                detailedSMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: " + e.message)
            }
        }
        return disposable
    }


    override fun getFeed(context: Context, uid: String): Disposable {

        getIsSSOTokenValid(context) {
            try {
                // A null feed emitted by the handler is skipped without any callback, so the
                // presenter hears only of non-null feeds or errors.
                GetFeedHandler("Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken, uid)
                        .execute()
                        .subscribe(
                                { feed ->
                                    if (feed != null) {
                                        Timber.tag(TAG).v("Got Feeds")
                                        detailedSMFragmentPresenter.handleFeedResponse(feed)
                                    }
                                },
                                { e ->
                                    detailedSMFragmentPresenter.handleError("Failed getting Feeds: e: " + e.message)
                                    Timber.tag(TAG).e(e)
                                }).also { disposable.add(it) }
            } catch (e: Exception) {
                detailedSMFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Feeds: e: " + e.message)
            }
        }
        return disposable
    }


    companion object {
        private const val TAG = "YouShouldBeHere"
    }
}
