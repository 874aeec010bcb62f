/*
 * Declares the MVP contract for the shared memories screen. The view calls into the presenter, and
 * the presenter forwards requests to the model. The model reports results through the presenter's
 * handle and success methods, which pass them on to the view. Many calls return an RxJava
 * Disposable so the caller can cancel the pending work.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamtrips.TheDeal
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import io.reactivex.disposables.Disposable
import java.io.File

interface SMFragmentContract {

    interface Model : BaseModel<Presenter> {
        fun getTheDeal(context: Context)
        /**
         * Feed calls take the SMViewModel, which carries the page number and total page count used
         * for paging. The nullable Disposable lets a model return no subscription.
         */
        fun getFeeds(context: Context, viewModel: SMViewModel): Disposable?
        fun getUserFeeds(context: Context, viewModel: SMViewModel): Disposable?
        fun likeFeed(context: Context, media: FeedPhoto): Disposable
        fun makeCallDeleteFeed(context: Context, feed: FeedPhoto): Disposable?
        fun makeUploadImageCall(context: Context,photoFile: File, viewModel: SMViewModel): Disposable?
        fun makeUploadVideoCall(context: Context,photoFile: File, viewModel: SMViewModel): Disposable?
        fun getIsSSOTokenValid(context: Context, onValid: () -> Unit)
    }

    /**
     * Methods named like the model's calls start requests, while the handle and Successful methods
     * are the model's route back toward the view.
     */
    interface Presenter : BasePresenter {
        fun getTheDeal(context: Context)
        fun handleTheDealResponse(theDeal: TheDeal)
        fun getFeeds(context: Context, viewModel: SMViewModel): Disposable
        fun getUserFeeds(context: Context, viewModel: SMViewModel): Disposable
        fun handleVideoError()
        fun likeFeed(context: Context, media: FeedPhoto): Disposable
        fun likeSuccessful(media: FeedPhoto)
        fun deleteSuccessful(media: FeedPhoto)
        fun handleUpdatePhotoResponse(newFeed: FeedPhoto)
        /**
         * isPaginated travels unchanged to the view's populateRecyclerView.
         */
        fun handleFeedsResponse(feeds: List<FeedPhoto>, isPaginated:Boolean)
        fun handleError(e: Any)
        fun makeUploadImageCall(context: Context,photoFile: File, viewModel: SMViewModel): Disposable?
        fun makeUploadVideoCall(context: Context, videoFile: File, viewModel: SMViewModel):Disposable?
        fun makeCallDeleteFeed(context: Context, feed: FeedPhoto): Disposable
        fun handleLogout()
        fun handleSuccessUploadVideo()
        fun handleFailedUploadVideo()
        fun handleEmptyList()

    }

    /**
     * getFeeds takes no arguments here, unlike the presenter's version, so the view must supply
     * the context and SMViewModel itself.
     */
    interface View : BaseView<Presenter> {
        fun handleTheDealResponse(theDeal: TheDeal )
        fun getFeeds(): Disposable?
        fun handleVideoError()
        fun likeSuccessful(media: FeedPhoto)
        fun deleteSuccessful(media: FeedPhoto)
        fun handleError(e: Any )
        fun populateRecyclerView(feeds: List<FeedPhoto>, isPaginated: Boolean)
        fun handleUpdatePhotoResponse (newFeed: FeedPhoto)
        fun handleLogout()
        fun handleSuccessUploadVideo()
        fun handleFailedUploadVideo()
        fun handleEmptyList()

    }

}
