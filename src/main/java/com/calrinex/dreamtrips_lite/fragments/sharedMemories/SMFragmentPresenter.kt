/*
 * Relays between the shared memories view and SMFragmentModel without changing any data. Requests
 * from the view go to the model, which is constructed with this presenter and calls the handle and
 * success methods back. Most of those forward straight to the matching view method. Request
 * methods hand back the model's Disposable so the view can cancel the RxJava work.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories

import android.content.Context
import com.calrinex.dreamtrips_lite.models.dreamtrips.TheDeal
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import io.reactivex.disposables.Disposable
import java.io.File

class SMFragmentPresenter (private var sMFragmentView: SMFragmentContract.View) : SMFragmentContract.Presenter{
    private lateinit var context: Context
    /**
     * Created with this presenter so that the model's results can reach the view through the
     * callbacks below.
     */
    private val sMFragmentModel = SMFragmentModel(this)

    /**
     * Only stores the context and does not set up the model, which instead receives a context on
     * each call.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
    }

    override fun getTheDeal(context: Context){
        sMFragmentModel.getTheDeal(context)
    }

    override fun handleTheDealResponse(theDeal: TheDeal) {
        sMFragmentView.handleTheDealResponse(theDeal)
    }
    /**
     * Returns the model's subscription unchanged, and the caller holds it to dispose the load.
     */
    override fun getFeeds(context: Context, viewModel: SMViewModel): Disposable {
        return sMFragmentModel.getFeeds(context,viewModel)
    }

    override fun getUserFeeds(context: Context, viewModel: SMViewModel): Disposable {
        return sMFragmentModel.getUserFeeds(context,viewModel)
    }

    override fun handleFeedsResponse(feeds: List<FeedPhoto>, isPaginated:Boolean){
        sMFragmentView.populateRecyclerView(feeds,isPaginated)
    }

    override fun handleUpdatePhotoResponse(newFeed: FeedPhoto) {
        sMFragmentView.handleUpdatePhotoResponse(newFeed)
    }

    /**
     * The error is untyped, so the view decides how to present throwables, strings and any other
     * value.
     */
    override fun handleError(e: Any) {
        sMFragmentView.handleError(e)
    }

    override fun handleVideoError() {
        sMFragmentView.handleVideoError()
    }

    override fun likeFeed(context: Context, media: FeedPhoto): Disposable {
        return sMFragmentModel.likeFeed(context,media)
    }

    override fun likeSuccessful(media: FeedPhoto) {
        sMFragmentView.likeSuccessful(media)
    }

    override fun deleteSuccessful(media: FeedPhoto) {
        sMFragmentView.deleteSuccessful(media)
    }

    override fun handleLogout(){
        sMFragmentView.handleLogout()
    }

    override fun makeUploadImageCall(context: Context,photoFile: File, viewModel: SMViewModel): Disposable? {
        return sMFragmentModel.makeUploadImageCall(context,photoFile,viewModel)
    }

    override fun makeUploadVideoCall(context: Context, videoFile: File, viewModel: SMViewModel): Disposable? {
        return sMFragmentModel.makeUploadVideoCall(context,videoFile,viewModel)
    }

    override fun makeCallDeleteFeed(context: Context, feed: FeedPhoto): Disposable {
        return sMFragmentModel.makeCallDeleteFeed(context,feed)
    }

    override fun handleSuccessUploadVideo() {
        sMFragmentView.handleSuccessUploadVideo()
    }

    /**
     * The failure reaches the view through handleError with a fixed message string, so the view
     * treats it like any other error.
     */
    override fun handleFailedUploadVideo() {
        sMFragmentView.handleError("Failed to Upload Media File")
    }

    override fun handleEmptyList() {
        sMFragmentView.handleEmptyList()
    }


}
