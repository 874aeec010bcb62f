/*
 * Declares the three roles of the detailed shared-memory screen. The View starts requests and the
 * Presenter forwards them to the Model. The Model reports each outcome back through Presenter
 * methods of the same name, which pass it on to the View.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto

import io.reactivex.disposables.Disposable

interface DetailedSMFragmentContract {
    interface Model : BaseModel<DetailedSMFragmentContract.Presenter> {
        fun getFeed(context: Context, uid: String): Disposable
        fun getIsSSOTokenValid(context: Context, onValid: () -> Unit)
        fun likeFeed(context: Context, media: FeedPhoto): Disposable
        fun deleteFeed(context: Context, media: FeedPhoto): Disposable
    }
    interface Presenter : BasePresenter {
        fun getFeed(context: Context, uid: String): Disposable
        fun handleFeedResponse(feed: FeedPhoto)
        /**
         * Takes Any because the model passes a Throwable, a response error body or a plain message
         * String here.
         */
        fun handleError(e: Any)
        fun likeFeed(context: Context, media: FeedPhoto): Disposable
        fun likeSuccessful(media: FeedPhoto)
        fun deleteFeed(context: Context, media: FeedPhoto): Disposable
        fun deleteSuccessful()
        fun handleLogout()
    }
    interface View : BaseView<DetailedSMFragmentContract.Presenter> {
        fun getFeed(): Disposable
        fun handleFeedResponse(feed: FeedPhoto)
        fun handleError(e: Any)
        fun likeSuccessful(media: FeedPhoto)
        fun deleteSuccessful()
        fun handleLogout()
    }
}
