/*
 * Shows one shared-memory feed item, either a photo or a video, and lets the user play, like,
 * share or delete it. When the view is created, it reads the selected item from an activity-scoped
 * SMViewModel. Otherwise the presenter supplies the item through handleFeedResponse after getFeed.
 * Both paths end in setupUI, which stores the item in mediaFeed. The like and delete clicks show a
 * progress bar and pass mediaFeed to the presenter, and its callbacks likeSuccessful,
 * deleteSuccessful or handleError hide the bar again.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.facebook.drawee.view.SimpleDraweeView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.SMViewModel
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.models.sharedMemories.isPhoto
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DetailedSMFragmentView : BaseFragment(), DetailedSMFragmentContract.View {
    /**
     * Assigned only in getFeed, from the UID argument.
     */
    private var mediaUid: String? = null
    lateinit var viewModel: SMViewModel
    /**
     * Set by setupUI and replaced by likeSuccessful; every click handler reads it, so touching it
     * before setupUI has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaFeed: FeedPhoto

    @BindView(R.id.dm_video_layout)
    lateinit var videoLayout: ConstraintLayout

    @BindView(R.id.dm_video_view)
    lateinit var videoView: VideoView

    @BindView(R.id.dm_media_view)
    lateinit var mediaView: SimpleDraweeView

    @BindView(R.id.dm_video_play_icon)
    lateinit var playIcon: ImageView

    @BindView(R.id.dm_delete)
    lateinit var ivDelete: ImageView

    @BindView(R.id.detailed_sm_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.d_sm_like)
    lateinit var ivLike: ImageView

    @BindView(R.id.dm_share)
    lateinit var ivShare: ImageView

    @BindView(R.id.dm_progress_bar)
    lateinit var dmProgressBar: ProgressBar

    @BindView(R.id.dtv_likes)
    lateinit var tvLikes: TextView

    /**
     * Replaces the default presenter that was built when the fragment was constructed.
     */
    override fun setPresenter(presenter: DetailedSMFragmentContract.Presenter) {
        detailedSMPresenter = presenter
    }

    /**
     * Built with this view at construction, so a presenter exists even if setPresenter is never
     * called.
     */
    private var detailedSMPresenter: DetailedSMFragmentContract.Presenter = DetailedSMFragmentPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_detailed_sm_view, container, false)
        activity?.let {
            // Scoping the ViewModel to the activity lets this fragment read the item that another
            // fragment of the same activity stored in selectedMedia.
            viewModel = ViewModelProvider(it).get(SMViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        // Binding must come before setToolBar and setupUI, because both touch the bound views.
        ButterKnife.bind(this, view)
        setToolBar()
        handleOnBackPressedForFragment()

        // When no item was selected, the views stay unfilled until handleFeedResponse delivers
        // one.
        viewModel.selectedMedia?.let {
            setupUI(it)
        }
        return view
    }

    private fun setToolBar() {
        // Does nothing while the fragment has no context; the cast requires the host activity to
        // be an AppCompatActivity.
        context?.let {
            (activity as AppCompatActivity).apply {
                setSupportActionBar(toolbar)
                supportActionBar!!.setHomeButtonEnabled(false) // disable the button
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                supportActionBar!!.setDisplayShowCustomEnabled(false)
            }
        }
    }

    /**
     * Without arguments, returns an empty CompositeDisposable and loads nothing. With arguments, a
     * missing UID string makes mediaUid!! throw.
     */
    override fun getFeed(): Disposable {
        val disposable = CompositeDisposable()
        if (arguments != null) {
            mediaUid = arguments!!.getString(UID)
            return detailedSMPresenter.getFeed(context!!, mediaUid!!)
        }
        return disposable
    }

    override fun handleFeedResponse(feed: FeedPhoto) {
        setupUI(feed)
    }

    private fun setupUI(feed: FeedPhoto) {
        mediaFeed = feed
        // A photo shows its thumb image and hides the play icon. A video shows its thumbnail and
        // leaves the play icon as the layout set it.
        if (mediaFeed.isPhoto()) {
            mediaView.setImageURI(mediaFeed.item.images?.thumb?.url)
            playIcon.visibility = View.GONE
        } else {
            mediaView.setImageURI(mediaFeed.item.thumbnail)
        }
        // The owner's numeric id is compared as text with the stored user id, so an id of 42
        // matches a stored "42"; only then can the owner delete the item.
        ivDelete.visibility =
            if (mediaFeed.item.user.id.toString() == PreferenceUtils.getInstance(context!!).getUserDbId()) View.VISIBLE else View.GONE

        setupLike(feed)
    }

    private fun setupLike(feed: FeedPhoto) {
        val likesCount = mediaFeed.item.likes_count
        // Only counts above 1 use the plural string, so 0 and 1 both use sm_like, while 2 uses
        // sm_likes.
        val likes: String = getString(if (likesCount > 1) R.string.sm_likes else R.string.sm_like, likesCount)
        // The liked flag comes from feed and the count from mediaFeed; both callers assign
        // mediaFeed first, so the two values describe the same item.
        ivLike.setBackgroundResource(if (feed.item.liked) R.drawable.ic_heart_solid else R.drawable.ic_heart_regular)
        tvLikes.text = likes
    }

    @OnClick(R.id.dm_video_play_icon)
    fun playVideo() {
        // If no quality is labelled "HD", the method returns before changing anything, and the
        // play icon stays visible.
        val hdUri = mediaFeed.item.qualities?.firstOrNull { it.quality == "HD" }?.uri ?: return
        playIcon.visibility = View.GONE
        mediaView.visibility = View.GONE
        videoView.visibility = View.VISIBLE
        videoLayout.visibility = View.VISIBLE
        // Puts the video surface above the window so it is not hidden behind the other views.
        videoView.setZOrderOnTop(true)
        val videoUri: Uri =
            Uri.parse(hdUri)
        videoView.setMediaController(MediaController(context))
        videoView.setVideoURI(videoUri)
        // Playback starts only once the video is prepared; calling start earlier would have
        // nothing loaded to play.
        videoView.setOnPreparedListener {
            videoView.start()
        }
    }


    @OnClick(R.id.d_sm_like)
    fun likeFeed() {
        callLike()
    }

    @OnClick(R.id.dm_share)
    fun shareMedia() {
        val mediaUri = Intent(android.content.Intent.ACTION_SEND)
        // A photo shares its original image URL and a video shares its HD uri; when neither
        // exists, the extra text is null.
        val url =
            if (mediaFeed.isPhoto()) mediaFeed.item.images?.original?.url else mediaFeed.item.qualities?.firstOrNull { it.quality == "HD" }?.uri
        mediaUri.putExtra(Intent.EXTRA_TEXT, url)
        mediaUri.type = "text/plain"
        startActivity(Intent.createChooser(mediaUri, getString(R.string.title_sharedMemories)))
    }


    @OnClick(R.id.dm_delete)
    fun deleteMedia() {
        callDeleteFeed()
    }

    /**
     * Whatever e holds, the bar is hidden and the same generic message is shown.
     */
    override fun handleError(e: Any) {
        showLoadingAnimation(false)
        Toast.makeText(requireContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    private fun callLike(): Disposable {
        // The progress bar stays visible until likeSuccessful, deleteSuccessful or handleError hides it.
        showLoadingAnimation(true)
        // The returned Disposable is also collected in disposables, so the request can be disposed
        // along with the others.
        return detailedSMPresenter.likeFeed(requireContext(), mediaFeed).also { disposables.add(it) }
    }

    private fun callDeleteFeed(): Disposable {
        showLoadingAnimation(true)
        return detailedSMPresenter.deleteFeed(requireContext(), mediaFeed).also { disposables.add(it) }
    }


    override fun likeSuccessful(media: FeedPhoto) {
        showLoadingAnimation(false)
        // Flips the state locally from the passed media: liked with 5 likes becomes unliked with
        // 4, and unliked with 5 becomes liked with 6. Storing the copy in mediaFeed means the next
        // like click sends the updated state.
        val newMedia = if (media.item.liked) media.copy(
            item = media.item.copy(
                liked = false,
                likes_count = media.item.likes_count - 1
            )
        )
        else media.copy(
            item = media.item.copy(
                liked = true,
                likes_count = media.item.likes_count + 1
            )
        )

        mediaFeed = newMedia
        setupLike(newMedia)
    }

    override fun deleteSuccessful() {
        showLoadingAnimation(false)
        // Leaves the detail screen after the delete, since the item it showed no longer exists.
        parentFragmentManager.popBackStack()
    }

    private fun showLoadingAnimation(showLoading: Boolean) {
        if (showLoading) {
            dmProgressBar.visibility = View.VISIBLE
        } else if (!showLoading) {
            dmProgressBar.visibility = View.GONE
        }

    }

    override fun handleLogout() {
        logout()
    }

    private fun handleOnBackPressedForFragment() {
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
               // Back pops this fragment off the back stack, returning to the list.
               parentFragmentManager.popBackStack()            }
        }
        // Passing the view's lifecycle owner ties the callback to the view, so it is removed when
        // the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    companion object {
        const val PHOTO = "photo"
        /**
         * UID is the argument key that getFeed reads the item's uid from.
         */
        const val TAG = "YouShouldBeHere"
        const val UID = "uid"
    }
}
