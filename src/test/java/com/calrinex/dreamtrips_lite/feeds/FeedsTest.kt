/*
 * Exercises the "You Should Be Here" feed of the main activity: listing and paging, the filter to
 * the member's own items, grid view, refresh, likes, delete, share, the full view, the deal of the
 * day, and adding a camera photo or a gallery video. signIn resets the StandInServer and its
 * FeedsArea, stores ALICE's session with DreamGiver turned off and a tripImages permission, and
 * grants camera and storage permissions so the add-media paths are not stopped by a prompt. Each
 * test first calls openFeed, which walks the main menu to the feed. Helpers then read the
 * adapter's backing list by reflection, run toolbar menu items and hand activity results back
 * through the Robolectric shadow. Files written under the relative storage folder are removed in
 * cleanUp.
 */
package com.calrinex.dreamtrips_lite.feeds

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails.DTDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.SMFragmentView
import com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM.DetailedSMFragmentView
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.FeedsArea
import stubs.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    private lateinit var server: StandInServer
    private lateinit var feeds: FeedsArea
    private lateinit var activity: MainDreamtripsActivityView
    private val app get() = RuntimeEnvironment.getApplication()

    /** The gallery: a picked file's path in the MediaStore `_data` column, its type from the name. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(uri.path)) }
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".mp4")) "video/mp4" else "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Before
    fun signIn() {
        server = StandIn.reset()
        feeds = server.areas.filterIsInstance<FeedsArea>().first().apply { reset() }
        StandIn.storeSession(server.store.member(ALICE)!!).apply {
            saveIsDreamGiverAllowed(false); permissions = """[{"name":"tripImages"}]"""
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun cleanUp() { File("storage").deleteRecursively() }

    /** Main screen → menu → "You Should Be Here" → confirm. */
    private fun openFeed() {
        activity = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        activity.findViewById<View>(R.id.bmb)!!.performClick()
        // The menu entry is found by its visible m_ysbh label, and a confirmation dialog must be
        // accepted before the feed opens.
        click(StandIn.withText(activity.window.decorView, activity.getString(R.string.m_ysbh)))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_positive))
        StandIn.settle()
    }

    private fun sm() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()
    /**
     * Laid out 4000 pixels tall so that enough rows are bound for row(i) to find holders at
     * positions 0 to 2.
     */
    private fun list(): RecyclerView = sm().requireView().findViewById<RecyclerView>(R.id.sm_recycler_view)!!.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }
    /**
     * Reads the adapter's private field "list" by reflection, so the field's name is tied to this
     * helper; it returns the uids in display order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun uids() = (list().adapter!!.let { a -> a.javaClass.getDeclaredField("list").apply { isAccessible = true }.get(a) } as List<FeedPhoto>)
        .map { it.item.uid }
    private fun row(i: Int): View = list().findViewHolderForAdapterPosition(i)!!.itemView
    private fun menu(id: Int) {
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // menu.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.sm_toolbar)!!.menu.performIdentifierAction(id, 0)
        StandIn.settle()
    }
    private fun click(v: View?) { v!!.performClick(); StandIn.settle() }
    /**
     * option is the row index in the list that the add action shows; the tests use 0 for the
     * camera and 2 for a gallery video, and performItemClick with a null view still fires the item
     * listener.
     */
    private fun addMedia(option: Int) {
        menu(R.id.action_add)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView!!.performItemClick(null, option, 0)
        StandIn.settle()
    }

    @Test
    fun feedShowsAllOrMineAsListOrGridPagesAndRefreshes() {
        openFeed()
        // The first page holds 20 items, m22 down to m03, newest first; "%02d" pads numbers to two
        // digits, and scrolling to the end brings the last two for 22.
        assertEquals((22 downTo 3).map { "m%02d".format(it) }, uids())
        assertEquals("1 like", row(0).findViewById<TextView>(R.id.tv_likes)!!.text.toString())
        list().scrollBy(0, 100000); StandIn.settle()
        assertEquals(22, uids().size)
        menu(R.id.action_filter)
        // The filter leaves only ALICE's items, m21 and m05.
        assertEquals(listOf("m21", "m05"), uids())
        menu(R.id.action_grid_view)
        assertTrue(row(0).findViewById<View>(R.id.gr_media_view) != null)
        menu(R.id.action_filter)
        feeds.items.removeAll { it.uid != "m01" }
        val swipe = sm().requireView().findViewById<SwipeRefreshLayout>(R.id.sm_swipe_container)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StandIn.settle()
        assertEquals(listOf("m01"), uids())
    }

    @Test
    fun emptyFeedStopsLoading() {
        feeds.items.clear()
        openFeed()
        assertEquals(emptyList<String>(), uids())
        // An empty first page must still end the refreshing state.
        assertEquals(false, sm().requireView().findViewById<SwipeRefreshLayout>(R.id.sm_swipe_container)!!.isRefreshing)
    }

    @Test
    fun cameraPhotoIsUploadedAndShownFirst() {
        openFeed()
        // mkdirs runs first so that the app can create its picture file inside this folder.
        File("storage/emulated/0").mkdirs() // the camera's folder, relative as the code names it
        addMedia(0)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val jpeg = "a camera picture".toByteArray()
        // The EXTRA_OUTPUT URI is the com.calrinex.dreamtrips.provider authority, "/root", then
        // the canonical path of the one file made in dreamtrips_lite; single() fails if there are
        // none or several.
        assertEquals("content://com.calrinex.dreamtrips.provider/root" + File("storage/emulated/0/dreamtrips_lite").listFiles()!!.single().canonicalPath,
            started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString())
        File("storage/emulated/0/dreamtrips_lite").listFiles()!!.single().writeBytes(jpeg) // the camera writes the picture there
        // RESULT_OK comes with no data intent, so the picture can only be read from the file named
        // in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        StandIn.settle()
        // The FeedsArea gives uploaded photos a uid starting with "p"; single() fails unless
        // exactly one such item of ALICE's exists.
        val made = feeds.items.single { it.owner == ALICE && it.type == "Photo" && it.uid.startsWith("p") }
        assertEquals(made.uid, uids().first())
        // nameOf turns the item's URL back into a stored file name, whose bytes must match the
        // ones written.
        assertTrue(server.store.files.get(server.store.files.nameOf(made.url!!)!!)!!.bytes.contentEquals(jpeg))
    }

    private fun pickVideo(bytes: ByteArray) {
        Robolectric.setupContentProvider(Gallery::class.java, "test.gallery")
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(bytes); deleteOnExit() }
        addMedia(2)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The data URI's path is the temp file's absolute path, which Gallery returns as _data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.gallery${file.path}")))
        StandIn.settle()
    }

    @Test
    fun galleryVideoIsProcessedThenTheFeedReloads() {
        openFeed()
        // These bytes pass the server's processing, unlike the plain text in
        // videoThatFailsProcessingShowsTheErrorDialog.
        pickVideo(byteArrayOf(0, 0, 0, 24) + "ftypmp42".toByteArray() + ByteArray(64))
        // The status endpoint is polled until the FeedsArea reports the video done after
        // POLLS_TO_FINISH calls; >= allows extra polls.
        assertTrue(server.calls.count { it.path == "/api/v1/Asset/Status" } >= FeedsArea.POLLS_TO_FINISH)
        val video = feeds.items.single { it.owner == ALICE && it.type == "Video" }
        assertEquals(video.uid, uids().first())
    }

    @Test
    fun videoThatFailsProcessingShowsTheErrorDialog() {
        openFeed()
        pickVideo("not a video".toByteArray())
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.ysbh_video_error_title), dialog.findViewById<TextView>(R.id.dialog_title)!!.text.toString())
    }

    @Test
    fun likeThenUnlike() {
        openFeed()
        // Row 1 is m21, which starts with one like; the first click adds ALICE's like (2 likes)
        // and the second takes it away (1 like), and the server's likes set is checked each time.
        click(row(1).findViewById(R.id.sm_like))
        assertEquals("2 likes", row(1).findViewById<TextView>(R.id.tv_likes)!!.text.toString())
        assertTrue(ALICE in feeds.items.first { it.uid == "m21" }.likes)
        click(row(1).findViewById(R.id.sm_like))
        assertEquals("1 like", row(1).findViewById<TextView>(R.id.tv_likes)!!.text.toString())
        assertTrue(ALICE !in feeds.items.first { it.uid == "m21" }.likes)
    }

    @Test
    fun deleteOwnItemOnly() {
        openFeed()
        // Row 0 is m22, which is not ALICE's, so its delete button is hidden; m21 in row 1 is
        // hers.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.sm_delete)!!.visibility)
        click(row(1).findViewById(R.id.sm_delete))
        assertTrue(feeds.items.none { it.uid == "m21" })
        // With m21 gone, the list shifts and m20 moves up to index 1.
        assertEquals("m20", uids()[1])
    }

    @Test
    fun shareSendsTheItemsLink() {
        openFeed()
        click(row(0).findViewById(R.id.sm_share))
        // The started activity is a chooser whose EXTRA_INTENT carries the ACTION_SEND intent.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(server.url + "/media/m22.jpg", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun fullViewPlaysTheVideo() {
        openFeed()
        // The back-stack depth is kept so the return from the full view can be checked against it
        // exactly.
        val depth = sm().parentFragmentManager.backStackEntryCount
        // Row 2 is m20, whose media is an mp4 video.
        click(row(2).findViewById(R.id.sm_media_view))
        val detail = sm() as DetailedSMFragmentView
        assertEquals("1 like", detail.requireView().findViewById<TextView>(R.id.dtv_likes)!!.text.toString())
        click(detail.requireView().findViewById(R.id.dm_video_play_icon))
        val video = detail.requireView().findViewById<android.widget.VideoView>(R.id.dm_video_view)!!
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(server.url + "/media/m20.mp4", shadowOf(video).videoURIString)
        // back leaves the full view for the feed it came from
        activity.onBackPressedDispatcher.onBackPressed(); StandIn.settle()
        assertTrue(sm() is SMFragmentView)
        assertEquals(depth, sm().parentFragmentManager.backStackEntryCount)
    }

    @Test
    fun dealOfTheDayOpensItsTrip() {
        openFeed()
        val view = sm().requireView()
        assertEquals("Seven nights in Lisbon", view.findViewById<TextView>(R.id.tv_deal_of_the_day)!!.text.toString())
        click(view.findViewById(R.id.sd_deal_of_the_day))
        val trip = sm()
        assertTrue(trip is DTDetailsFragmentView)
        // The trip screen gets the deal's uid as its "uid" argument.
        assertEquals("lisbon-7n", trip.requireArguments().getString("uid"))
    }

    companion object {
        const val ALICE = 1000101L
    }
}
