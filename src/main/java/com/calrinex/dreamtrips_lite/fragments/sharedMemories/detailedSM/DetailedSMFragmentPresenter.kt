/*
 * Forwards requests from the detailed shared-memory view to its model, and passes each result,
 * error or logout back to the view unchanged. It adds no logic of its own. The Disposable returned
 * from the request methods is the model's single shared CompositeDisposable.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM

import android.content.Context

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto

import io.reactivex.disposables.Disposable

class DetailedSMFragmentPresenter(private var detailedSMFragmentView: DetailedSMFragmentContract.View): DetailedSMFragmentContract.Presenter {

    private var context: Context? = null
    /**
     * Created with this presenter, so the model's callbacks come back here without setPresenter
     * being called.
     */
    private val detailedSMFragmentModel = DetailedSMFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
    }

    override fun getFeed(context: Context, uid: String): Disposable {
        return detailedSMFragmentModel.getFeed(context, uid)
    }

    override fun handleFeedResponse(feed: FeedPhoto) {
        detailedSMFragmentView.handleFeedResponse(feed)
    }

    override fun handleError(e: Any) {
        detailedSMFragmentView.handleError(e)
    }


    override fun likeFeed(context: Context, media: FeedPhoto): Disposable {
        return detailedSMFragmentModel.likeFeed(context, media)
    }

    override fun deleteFeed(context: Context, media: FeedPhoto): Disposable {
        return detailedSMFragmentModel.deleteFeed(context, media)
    }

    override fun likeSuccessful(media: FeedPhoto) {
        detailedSMFragmentView.likeSuccessful(media)
    }

    override fun deleteSuccessful() {
        detailedSMFragmentView.deleteSuccessful()
    }

    override fun handleLogout() {
       detailedSMFragmentView.handleLogout()
    }
}
