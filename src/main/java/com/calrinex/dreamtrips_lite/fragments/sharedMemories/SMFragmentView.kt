/*
 * Shows the shared-memories feed in a swipe-to-refresh list or grid, with a deal-of-the-day
 * header, and lets the user like, share, delete, filter and add photo or video posts. Requests go
 * through the presenter, which reports back through the View callbacks such as
 * populateRecyclerView, handleEmptyList and handleError. Paging counters and the selected feed
 * live in an activity-scoped SMViewModel, so they outlast this view. Adding media runs a menu
 * choice, a permission check, a camera or gallery intent, onActivityResult, and then an upload
 * call. The refresh spinner doubles as a busy flag: the scroll listener starts no new page while
 * it spins, and showLoadingAnimation(false) clears it.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import cn.pedant.SweetAlert.SweetAlertDialog

import com.facebook.drawee.view.SimpleDraweeView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.FeedsAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails.DTDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails.DTLDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM.DetailedSMFragmentView
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.smUtils.ActionMediaPick
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.smUtils.SMEnum
import com.calrinex.dreamtrips_lite.models.dreamtrips.TheDeal
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.models.sharedMemories.isPhoto
import com.calrinex.dreamtrips_lite.utils.NetworkUtils

import io.reactivex.disposables.Disposable

import java.io.File

import timber.log.Timber

class SMFragmentView : BaseFragment(), SMFragmentContract.View {
    /**
     * Built with this fragment at construction; setPresenter can replace it, so every call goes to
     * whichever presenter was set last.
     */
    private var sMPresenter: SMFragmentContract.Presenter = SMFragmentPresenter(this)
    /**
     * Taken from the activity's ViewModelProvider in onCreateView, so it is shared with other
     * fragments of the same activity and survives this view being destroyed.
     */
    lateinit var viewModel: SMViewModel
    @BindView(R.id.sm_swipe_container)
    lateinit var smRecyclerViewLayout: SwipeRefreshLayout

    @BindView(R.id.sm_recycler_view)
    lateinit var listRecyclerView: RecyclerView

    @BindView(R.id.sm_progress_bar)
    lateinit var smProgressBar: ProgressBar

    @BindView(R.id.view_deal_of_day)
    lateinit var theDealHeader: ConstraintLayout

    @BindView(R.id.sd_deal_of_the_day)
    lateinit var theDealImage: SimpleDraweeView

    @BindView(R.id.tv_deal_of_the_day)
    lateinit var theDealTitle: TextView

    @BindView(R.id.iv_the_deal_arrow)
    lateinit var theDealArrow: ImageView

    @BindView(R.id.sm_toolbar)
    lateinit var toolbar: Toolbar

    lateinit var adapter: FeedsAdapter
    /**
     * The feed list last handed to the adapter. populateRecyclerView either appends to it or
     * replaces it, and the refresh, filter and upload paths clear it before reloading.
     */
    private var mediaList: MutableList<FeedPhoto> = ArrayList()
    /**
     * Set only in handleTheDealResponse, which is also where the header becomes visible;
     * openTheDeal reads it and throws if no deal has arrived yet.
     */
    lateinit var myDeal: TheDeal
    private var layoutManager: GridLayoutManager? = null
    /**
     * True while only the user's own feeds are shown. It picks getUserFeeds or getFeeds on every
     * load and turns off appending in populateRecyclerView.
     */
    private var isFiltered = false
    var isPaginatedCall = false
    /**
     * The file the camera writes into. It is kept in the saved state so that onActivityResult can
     * still find it if the fragment is rebuilt while the camera app is open.
     */
    private lateinit var mCapturedFile: File
    private var progressDialog: SweetAlertDialog? = null
    /**
     * Chooses between the image upload and the video upload in onActivityResult.
     */
    private var isFileAVideo = false
    override fun setPresenter(presenter: SMFragmentContract.Presenter) {
        sMPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shared_memories_view, container, false)
        // Throws if the fragment has no activity; scoping to the activity lets paging state and
        // the selected feed persist.
        viewModel = activity?.let { ViewModelProvider(it).get(SMViewModel::class.java) } ?: throw Exception("Invalid Activity")
        savedInstanceState?.getString(CAPTURED_FILE_KEY)?.let { mCapturedFile = File(it) }
        ButterKnife.bind(this, view)
        setToolBar()
        handleOnBackPressedForFragment()
        setHasOptionsMenu(true)
        // Starts with one column; the grid menu item switches between 1 and 2.
        layoutManager = GridLayoutManager(context, 1)
        handleScrollToBottom()
        this.getTheDeal()
        // A new instance starts unfiltered, but if the same instance rebuilds its view, for
        // example after returning from the back stack, the last filter choice is kept.
        if (isFiltered) this.getUserFeeds() else this.getFeeds()
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit file has no value until a capture starts, so reading it unchecked here
        // would throw.
        if (::mCapturedFile.isInitialized) {
            outState.putString(CAPTURED_FILE_KEY, mCapturedFile.absolutePath)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listRecyclerView.layoutManager = layoutManager
        // The adapter reports each tap as an SMEnum action, and each branch routes it to
        // navigation, like, share or delete.
        adapter = FeedsAdapter(layoutManager) { feed, x ->
            when (x) {
                SMEnum.NAVIGATE_FEED -> {
                    navigateAndPassUid(feed)
                }
                SMEnum.LIKE_FEED -> {
                    callFeedLike(feed)
                }
                SMEnum.SHARE_FEED -> {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    // Photos share the images.original URL and videos share the URI of their HD
                    // quality; the link is sent as plain text through the system chooser.
                    val uri = if (feed.isPhoto()) {
                        feed.item.images?.original?.url
                    } else {
                        // A missing "HD" quality or a null qualities list shares a null text.
                        feed.item.qualities?.firstOrNull { quality -> quality.quality == "HD" }?.uri
                    }
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, uri)
                    sharingIntent.type = "text/plain"
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.title_sharedMemories)))
                }
                SMEnum.DELETE_FEED -> {
                    callDeleteFeed(feed)
                }
            }
        }
        listRecyclerView.adapter = adapter
    }

    private fun getTheDeal() {
        sMPresenter.getTheDeal(context!!)
    }

    override fun handleTheDealResponse(theDeal: TheDeal) {
        myDeal = theDeal
        // Uses the thumbnail; a null thumb passes a null URI to the view.
        theDealImage.setImageURI(myDeal.images.thumb?.url)
        theDealHeader.visibility = VISIBLE
        theDealTitle.text = theDeal.title

    }

    @OnClick(R.id.sd_deal_of_the_day)
    fun showTheDeal() {
        // Hiding rotates the arrow from 180 to 0 degrees and showing rotates it back, so the arrow
        // follows the image's visibility.
        if (theDealImage.visibility == VISIBLE) {
            rotate(180.toFloat(), 0.toFloat())
            theDealImage.visibility = GONE
        } else {
            rotate(0.toFloat(), 180.toFloat())
            theDealImage.visibility = VISIBLE
        }
    }

    @OnClick(R.id.tv_deal_of_the_day)
    fun openTheDeal() {
        val bundle = Bundle()

        // Each test is a case-insensitive substring match, run in this order. A type containing
        // both "trip" and "merchant" opens trip details, and a type matching none does nothing.
        if (myDeal.target_type.contains("trip", true)) {
            Timber.tag(TAG).v(myDeal.target_id)
            bundle.putString(EXTRA_UID, myDeal.target_id)
            // Replaces the main navigation host and adds the change to the back stack so Back
            // returns here; the target id is passed in the arguments under EXTRA_UID.
            parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
                    DTDetailsFragmentView().apply {
                        this.arguments = bundle
                    }).addToBackStack(null).commit()

        } else if (myDeal.target_type.contains("merchant", true)) {
            bundle.putString(EXTRA_UID, myDeal.target_id)
            parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
                    DTLDetailsFragmentView().apply {
                        this.arguments = bundle
                    }).addToBackStack(null).commit()
        } else if (myDeal.target_type.contains("AnytimeEscape", true)) {
            NetworkUtils().openAnytimeEscape(context!!)
        }
    }

    private fun rotate(from: Float, to: Float) {
        // Animates the arrow's rotation property over 300 ms from the start angle to the end
        // angle.
        val rotate = ObjectAnimator.ofFloat(theDealArrow, "rotation", from, to)
        rotate.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.play(rotate)
        animatorSet.start()
    }

    override fun getFeeds(): Disposable {
        // Turning the spinner on also stops the scroll listener from starting another page until a
        // response clears it.
        smRecyclerViewLayout.isRefreshing = true
        // Throws if the fragment is detached, because the null from let is forced with !!.
        return context?.let { sMPresenter.getFeeds(it, viewModel) }!!
    }

    private fun getUserFeeds(): Disposable {
        smRecyclerViewLayout.isRefreshing = true

        return context?.let { sMPresenter.getUserFeeds(it, viewModel) }!!
    }

    override fun populateRecyclerView(feeds: List<FeedPhoto>, isPaginated: Boolean) {
        setNestedScrolling()
        showLoadingAnimation(false)
        Timber.tag(TAG).v("isPage: $isPaginated")

        // Only a paginated response to the unfiltered feed is appended; a filtered list, a first
        // page or a refresh replaces the whole list. distinct() drops repeats by equality, so an
        // overlapping page such as [a,b] plus [b,c] gives [a,b,c].
        if (isPaginated && !isFiltered) {
            mediaList.addAll(feeds)
            mediaList = mediaList.distinct().toMutableList()
        } else {
            mediaList.clear()
            mediaList = feeds as MutableList<FeedPhoto>
        }

        // Raised on each response delivered here, which keeps the total one ahead of the page
        // number. After a refresh both are 1. The first page makes the total 2, so scrolling to
        // the end asks for page 2, and its response makes the total 3. handleEmptyList does not
        // raise it, so an empty page ends paging.
        viewModel.activatedTotalPages++

        adapter.submitData(mediaList)
    }

    override fun handleEmptyList() {
        showLoadingAnimation(false)
        setNestedScrolling()
    }


    private fun navigateAndPassUid(media: FeedPhoto) {
        // The detail fragment gets no arguments; the chosen feed is handed over through the
        // activity-scoped view model instead.
        viewModel.selectedMedia = media

        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
                DetailedSMFragmentView()
        ).addToBackStack(null).commit()
    }

    private fun callFeedLike(media: FeedPhoto): Disposable {
        // When the like goes through, the presenter answers with likeSuccessful, which updates
        // that item in the adapter.
        return sMPresenter.likeFeed(context!!, media)
    }

    override fun likeSuccessful(media: FeedPhoto) {
        adapter.likeItem(media)
    }

    private fun callDeleteFeed(feed: FeedPhoto): Disposable {
        // The spinner started here is cleared by deleteSuccessful or handleError.
        smRecyclerViewLayout.isRefreshing = true

        return sMPresenter.makeCallDeleteFeed(context!!, feed)
    }

    override fun deleteSuccessful(media: FeedPhoto) {
        showLoadingAnimation(false)
        adapter.deleteItem(media)
    }

    private fun setNestedScrolling() {
        listRecyclerView.isNestedScrollingEnabled = true
    }

    private fun handleSwipeRefreshLogic() {
        smRecyclerViewLayout.setOnRefreshListener {
            // Resetting both counters to 1 restarts paging from the first page, and the next
            // response raises the total to 2.
            viewModel.activatedPageNumber = 1
            viewModel.activatedTotalPages = 1
            mediaList.clear()
            if (isFiltered) this.getUserFeeds() else this.getFeeds()
        }
    }

    private fun handleScrollToBottom() {
        // Does nothing when detached, which leaves neither swipe refresh nor paging wired up.
        if (context != null) {
            smRecyclerViewLayout.isEnabled = true
            handleSwipeRefreshLogic()
            listRecyclerView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                            val totalItemCount = layoutManager!!.itemCount

                            // Loads the next page once the last item is visible while scrolling down
                            if (layoutManager!!.findLastVisibleItemPosition() == totalItemCount - 1 && !smRecyclerViewLayout.isRefreshing && dy > 0) {

                                // Asks for a page only while the total is ahead of the page
                                // number; see populateRecyclerView for how the two move.
                                if ((viewModel.activatedTotalPages > viewModel.activatedPageNumber)) {
                                    recyclerView.isNestedScrollingEnabled = true
                                    isPaginatedCall = true
                                    // The page number is raised before the request, and the
                                    // presenter is given the view model that holds it.
                                    viewModel.activatedPageNumber++

                                    Timber.tag(TAG).v("YSBH Page: ${viewModel.activatedPageNumber}")
                                    // Setting the spinner here keeps further scroll events from
                                    // sending duplicate requests until the response clears it.
                                    smRecyclerViewLayout.isRefreshing = true
                                    if (isFiltered) {
                                        sMPresenter.getUserFeeds(context!!, viewModel)
                                    } else {
                                        sMPresenter.getFeeds(context!!, viewModel)
                                    }
                                }
                            }
                        }
                    }
            )
        }
    }

    private fun addNewMedia() {
        val builder = AlertDialog.Builder(context!!)
        val arrayAdapter = ArrayAdapter<String>(
                requireActivity(),
                android.R.layout.select_dialog_item,
                resources.getStringArray(R.array.feed_request_option)
        )
        // The indexes follow the order of the feed_request_option string array: 0 takes a photo, 1
        // records a video and 2 opens the gallery. Reordering the array changes the actions.
        builder.setAdapter(arrayAdapter) { _: DialogInterface, i: Int ->
            when (i) {
                0 -> checkPermissionAndOpenCamera(ActionMediaPick.TAKE_PHOTO)
                1 -> checkPermissionAndOpenCamera(ActionMediaPick.RECORD_VIDEO)
                2 -> checkPermissionAndOpenGallery()
            }
        }
        builder.create().show()
    }

    private fun checkPermissionAndOpenGallery() {
        if (
                ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            // Once the permission is granted, the gallery opens from onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_STORAGE_GALLERY)
        } else {
            openGallery()
        }
    }

    private fun checkPermissionAndOpenCamera(mediaPick: ActionMediaPick) {
        if (
                ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            openCamera(mediaPick)
        } else {
            // Both permissions are asked for together. The request code records photo or video so
            // the grant callback can resume the right capture, and the results come back in this
            // array's order, storage first and then camera.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                    if (mediaPick == ActionMediaPick.TAKE_PHOTO) REQUEST_CODE_STORAGE_CAMERA else REQUEST_CODE_RECORD_OR_CAMERA)
        }
    }

    private fun openCamera(mediaPick: ActionMediaPick) {
        val intent = Intent(
                when (mediaPick) {
                    ActionMediaPick.TAKE_PHOTO -> {
                        MediaStore.ACTION_IMAGE_CAPTURE
                    }
                    else -> {
                        MediaStore.ACTION_VIDEO_CAPTURE
                    }
                }
        )
        val folder = File("storage/emulated/0/dreamtrips_lite")
        if (!folder.exists()) {
            folder.mkdir()
        }
        // The name is the current time in milliseconds plus .jpg for photos or .mp4 for videos,
        // for example 12345.jpg.
        val imageName = if (mediaPick == ActionMediaPick.TAKE_PHOTO) System.currentTimeMillis().toString() + ".jpg" else System.currentTimeMillis().toString() + ".mp4"
        mCapturedFile = File(folder, imageName)
        mCapturedFile.let {
            // The file exists before the camera starts. Its content URI comes from FileProvider
            // under this authority, which has to match the provider declared in the app manifest.
            if (!it.exists()) it.createNewFile()
            val photoURI: Uri = FileProvider.getUriForFile(
                    activity!!.applicationContext,
                    "com.calrinex.dreamtrips.provider",
                    mCapturedFile
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        }
        // The request code tells onActivityResult whether to upload an image or a video.
        startActivityForResult(intent, if (mediaPick == ActionMediaPick.TAKE_PHOTO) REQUEST_CODE_CAMERA_TAKE_PHOTO else REQUEST_CODE_CAMERA_RECORD_VIDEO)
    }

    private fun openGallery() {
        val getPhotoIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        getPhotoIntent.type = "*/*"
        startActivityForResult(getPhotoIntent, REQUEST_CODE_STORAGE_GALLERY)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_STORAGE_GALLERY) {
            // Only a grant resumes the action; a denial, or the empty result of a cancelled
            // request, does nothing.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openGallery()
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_CAMERA) {
            // Index 0 is storage and index 1 is camera, matching the order requested in
            // checkPermissionAndOpenCamera.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                openCamera(ActionMediaPick.TAKE_PHOTO)
            }
        } else if (requestCode == REQUEST_CODE_RECORD_OR_CAMERA) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                openCamera(ActionMediaPick.RECORD_VIDEO)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun uriToImageFile(uri: Uri): File? {
        // Reads the file path from the DATA column. Returns null when the query gives no cursor or
        // no rows, and closes the cursor on both paths.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = context!!.contentResolver.query(uri, projection, null, null, null)
        cursor?.let {
            if (it.moveToFirst()) {
                val columnIndex: Int = it.getColumnIndex(projection[0])
                val picturePath: String = it.getString(columnIndex)
                it.close()
                return File(picturePath)
            }
            it.close()
        }
        return null
    }

    private fun isVideo(uri: Uri): Boolean {
        Timber.tag(TAG).v("URI: $uri")
        // A MIME type such as video/mp4 matches case-insensitively; an unknown type counts as not
        // a video.
        return context!!.contentResolver.getType(uri)?.contains("Video", true) ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var file: File? = null
        // Any result other than RESULT_OK, such as a cancelled camera, is ignored, so no upload
        // starts.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CODE_STORAGE_GALLERY -> {
                        // Throws if the picker returns no intent or no URI.
                        val uri = data!!.data!!
                        isFileAVideo = isVideo(uri)
                        file = uriToImageFile(uri)
                    }
                    REQUEST_CODE_CAMERA_TAKE_PHOTO -> {
                        isFileAVideo = false
                        // With EXTRA_OUTPUT set, the camera returns no file path in the result, so
                        // the file remembered in openCamera, or restored from the saved state, is
                        // used.
                        file = mCapturedFile
                    }
                    REQUEST_CODE_CAMERA_RECORD_VIDEO -> {
                        isFileAVideo = true
                        file = mCapturedFile

                    }
                }

                Timber.tag(TAG).v("FILE IS A VIDEO?: $isFileAVideo")
                // With no file, for example a gallery item without a path, the upload is skipped
                // and only an open progress dialog is dismissed.
                file?.let {
                    if (!isFileAVideo) {
                        Timber.tag(TAG).v("upload image")
                        this.makeUploadImageCall(it)
                    } else {
                        Timber.tag(TAG).v("upload video")
                        this.makeUploadVideoCall(it)
                    }
                } ?: progressDialog?.dismissWithAnimation()
            }
        }
    }

    private fun makeUploadImageCall(photoFile: File): Disposable? {
        // The dialog stays up until the presenter answers; handleUpdatePhotoResponse dismisses it,
        // and so does showLoadingAnimation when called from handleError.
        showProgressDialog(getString(R.string.uploading), SweetAlertDialog.PROGRESS_TYPE)
        return sMPresenter.makeUploadImageCall(context!!, photoFile, viewModel)
    }

    private fun makeUploadVideoCall(videoFile: File): Disposable? {
        // For videos, handleSuccessUploadVideo or showLoadingAnimation dismisses the dialog.
        showProgressDialog(getString(R.string.uploading), SweetAlertDialog.PROGRESS_TYPE)
        return sMPresenter.makeUploadVideoCall(context!!, videoFile, viewModel)
    }

    override fun handleUpdatePhotoResponse(newFeed: FeedPhoto) {
        progressDialog?.dismissWithAnimation()
        // An uploaded photo is added to the adapter directly, while a video upload reloads the
        // whole feed in handleSuccessUploadVideo.
        adapter.addData(newFeed)
    }

    override fun handleError(e: Any) {
        // Through showLoadingAnimation this also dismisses any upload dialog.
        showLoadingAnimation(false)
        setNestedScrolling()
        Toast.makeText(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    private fun setToolBar() {
        // Requires the host to be an AppCompatActivity, because the cast throws otherwise. The
        // home and up buttons are turned off.
        if (context != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar!!.setHomeButtonEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayShowCustomEnabled(false)
        }
    }

    private fun handleOnBackPressedForFragment() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
                OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                mediaList.clear()
                viewModel.clearData()
                parentFragmentManager.popBackStack()
            }
        })
    }

    private fun showLoadingAnimation(show: Boolean) {
        smRecyclerViewLayout.isRefreshing = show
        // Any progress dialog is dismissed as well, so ending a load also closes an upload dialog.
        progressDialog?.dismissWithAnimation()

        if (show) {
            smProgressBar.visibility = VISIBLE
        } else if (!show) {
            smProgressBar.visibility = GONE
        }
    }

    private fun showProgressDialog(title: String, progressType: Int) {
        // A dialog that is already up is only retitled; otherwise a new non-cancelable progress
        // dialog in the theme colour is shown.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.setTitle(getString(R.string.uploading))
        } else {
            progressDialog = SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE)
            progressDialog?.progressHelper?.setBarColor(ContextCompat.getColor(context!!, R.color.theme_main))
            progressDialog!!.setTitleText(title).setCancelable(false)
            progressDialog?.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (context != null) {
            inflater.inflate(R.menu.menu_shared_memories, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                addNewMedia()
                true
            }
            R.id.action_filter -> {
                // Both the list and the view model data are cleared before switching, so the other
                // feed starts from a clean state.
                mediaList.clear()
                viewModel.clearData()
                if (this.isFiltered) {
                    this.isFiltered = false
                    // The icon is grey with the filter off and white with it on.
                    item.icon.setTint(context!!.getColor(R.color.grey))
                    this.getFeeds()
                } else {
                    this.isFiltered = true
                    item.icon.setTint(context!!.getColor(R.color.white))
                    this.getUserFeeds()
                }
                true
            }
            R.id.action_grid_view -> {
                // Toggles between one and two columns. The icon shows the mode a tap will switch
                // to, and all items are rebound so they pick up the new span count.
                if (layoutManager?.spanCount == 1) {
                    layoutManager?.spanCount = 2
                    item.setIcon(context!!.getDrawable(R.drawable.ic_m_list_view))
                } else {
                    layoutManager?.spanCount = 1
                    item.setIcon(context!!.getDrawable(R.drawable.ic_m_grid_view))
                }
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun handleLogout() {
        logout()
    }

    override fun handleSuccessUploadVideo() {
        // A finished video upload reloads the feed from scratch instead of inserting the item, and
        // clears the local list and the view model data first.
        smRecyclerViewLayout.refreshDrawableState()
        progressDialog?.dismissWithAnimation()
        mediaList.clear()
        viewModel.clearData()
        this.getFeeds()
        adapter.notifyDataSetChanged()
    }

    override fun handleVideoError() {
        showLoadingAnimation(false)
        showInfoDialog(object : ButtonSelection {
            // Pressing OK reloads the feed, but unlike after a successful upload the view model
            // data is not cleared here.
            override fun okButton() {
                mediaList.clear()
                getFeeds()
                adapter.notifyDataSetChanged()
            }
        }, getString(R.string.ysbh_video_error_title), getString(R.string.ysbh_video_error_message))
    }


    override fun handleFailedUploadVideo() {
        // The warning is only dismissed on confirm; nothing is reloaded.
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(R.string.failed_to_upload_media_file)
                .setConfirmText(getString(R.string.okay))
                .setConfirmClickListener { it.dismissWithAnimation() }
                .show()
    }

    companion object {
        /**
         * Log tag used for all Timber output in this fragment.
         */
        const val TAG = "YouShouldBeHere"
        private const val CAPTURED_FILE_KEY = "captured_file"

        /**
         * Permission request codes and activity result codes share the values 1002 and 1003, but
         * they arrive in separate callbacks, so they do not collide. The gallery uses 1001 for
         * both its permission request and its picker result.
         */
        private const val REQUEST_CODE_STORAGE_GALLERY = 1001
        private const val REQUEST_CODE_STORAGE_CAMERA = 1002
        private const val REQUEST_CODE_CAMERA_TAKE_PHOTO = 1002
        private const val REQUEST_CODE_CAMERA_RECORD_VIDEO = 1003
        private const val REQUEST_CODE_RECORD_OR_CAMERA = 1003

        private const val EXTRA_UID = "uid"


    }

}
