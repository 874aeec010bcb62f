package com.calrinex.dreamtrips_lite.merchants

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.appyvet.materialrangebar.RangeBar
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails.DTLDetailsFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode.DTLQRCodeFragmentView
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode.DTLQRCodeProcessor
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt.DTLReceiptFragmentView
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import okhttp3.mockwebserver.MockResponse
import stubs.server.Area
import stubs.server.Call
import stubs.server.Member
import stubs.server.MerchantsArea
import java.io.File

/** Local merchants from the main screen's menu, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MerchantsTest {
    private lateinit var main: MainDreamtripsActivityView
    private lateinit var member: Member
    private val server get() = StandIn.server
    private val area get() = server.areas.filterIsInstance<MerchantsArea>().first()
    private val photos = File("storage/emulated/0")   // where the code's camera intent writes, relative to the working directory

    @Before
    fun signInAndOpenLocals() {
        StandIn.reset()
        val app = RuntimeEnvironment.getApplication()
        member = server.store.member(1000101)!!
        StandIn.storeSession(member)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java)!!)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.7767; longitude = -96.7970; accuracy = 5f; time = System.currentTimeMillis()
        })
        main = Robolectric.buildActivity(MainDreamtripsActivityView::class.java).setup().get()
        v<View>(R.id.bmb).performClick()
        click(StandIn.withText(main.window.decorView, main.getString(R.string.m_locals)))
        StandIn.settle()
    }

    @After
    fun removePhotos() {
        File("storage").deleteRecursively()
    }

    @Test
    fun findMerchantsNearbyPageAndFilterByPlace() {
        assertTrue(screen() is DTLFragmentView)
        val list = laidOut(v(R.id.recyclerView_dtls))
        assertEquals(20, list.adapter!!.itemCount)
        // the 50-mile default radius goes out once converted to km
        assertEquals("80.4", server.calls.first { it.path.endsWith("/thin_merchants") }.param("radius"))
        assertEquals("Taco Norte", text(list.getChildAt(0), R.id.tv_dtl_name))
        assertEquals("0.1 mi", text(list.getChildAt(0), R.id.tv_dtl_distance))
        assertEquals("$\$$$$", text(list.getChildAt(0), R.id.tv_dtl_price))
        assertEquals("Open", text(list.getChildAt(0), R.id.tv_dtl_status))
        assertEquals("Lone Star Bar", text(list.getChildAt(1), R.id.tv_dtl_name))
        assertEquals("Closed", text(list.getChildAt(1), R.id.tv_dtl_status))

        list.scrollBy(0, 100_000)   // to the last row: the next page loads
        StandIn.settle()
        assertEquals(21, list.adapter!!.itemCount)
        assertEquals("20", server.calls.last { it.path.endsWith("/thin_merchants") }.param("offset"))

        click(v(R.id.btn_search))
        v<RangeBar>(R.id.range_bar_price).setRangePinsByIndices(0, 1)      // $ to $$
        v<RangeBar>(R.id.range_bar_distance).setRangePinsByIndices(0, 1)   // up to 10 mi
        v<EditText>(R.id.et_location).setText("Aus")
        StandIn.settle()
        click(laidOut(v(R.id.recyclerView_location)).getChildAt(0))
        StandIn.settle()
        v<EditText>(R.id.search_for).setText("taco")   // typed after the place pick, which it keeps
        assertEquals("Austin, Texas", v<EditText>(R.id.et_location).text.toString())
        click(v(R.id.btn_dtl_filter_apply))
        StandIn.settle()

        val sent = server.calls.last { it.path.endsWith("/thin_merchants") }
        assertEquals(listOf("30.2672,-97.7431", "1", "2", "taco"), listOf("ll", "budget_min", "budget_max", "search").map { sent.param(it) })
        assertEquals(16.08, sent.param("radius")!!.toDouble(), 1e-9)
        laidOut(list)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Austin Taco Shack", text(list.getChildAt(0), R.id.tv_dtl_name))
    }

    @Test
    fun aSearchedPlaceWithNoDeviceFixSortsTheMerchantsFromThatPlace() {
        // the device fix is gone (nothing cached), so only the searched place is known
        shadowOf(main.getSystemService(LocationManager::class.java)!!).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        viewModel().myLocation = null
        click(v(R.id.btn_search))
        v<EditText>(R.id.et_location).setText("Aus")
        StandIn.settle()
        click(laidOut(v(R.id.recyclerView_location)).getChildAt(0))
        click(v(R.id.btn_dtl_filter_apply))
        StandIn.settle()

        val list = laidOut(v(R.id.recyclerView_dtls))
        assertEquals(listOf("Austin Taco Shack", "Austin Steakhouse"), (0 until list.childCount).map { text(list.getChildAt(it), R.id.tv_dtl_name) })
        assertEquals("0.1 mi", text(list.getChildAt(0), R.id.tv_dtl_distance))
    }

    @Test
    fun merchantDetailsShowHoursAndOpenDialerAndDirections() {
        openFirstMerchant()
        assertEquals("Taco Norte", text(main.window.decorView, R.id.tv_dtl_name))
        assertEquals("Mexican", text(main.window.decorView, R.id.tv_dtl_type))
        assertEquals("Street tacos and agua fresca.", text(main.window.decorView, R.id.tv_dtl_description))
        assertEquals("00:01 - 23:59", text(main.window.decorView, R.id.working_hours))

        click(v(R.id.hours_view_group))
        val hours = v<RecyclerView>(R.id.recyclerView_dtl_hours)
        assertEquals(View.VISIBLE, hours.visibility)
        assertEquals(7, hours.adapter!!.itemCount)

        click(v(R.id.tv_dtl_contact_phone))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+12145550101", dial.dataString)
        click(v(R.id.tv_dtl_contact_get_directions))
        assertEquals("google.navigation:q=32.778,-96.7985&avoid=tf", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun merchantDetailsThatFailToLoadStopLoadingAndSaySo() {
        val failing = object : Area {
            override fun handle(call: Call) = if (call.path.endsWith("/merchants/dtl-101")) MockResponse().setResponseCode(500) else null
        }
        server.areas.add(0, failing)
        try {
            click(laidOut(v(R.id.recyclerView_dtls)).getChildAt(0))   // and look before the message times out
        } finally {
            server.areas.remove(failing)
        }
        assertEquals(View.GONE, v<View>(R.id.dtl_details_progress_bar).visibility)
        StandIn.withText(main.window.decorView, main.getString(R.string.something_went_wrong))
    }

    @Test
    fun receiptUploadsAndVerifyNeedsAnAmount() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        openFirstMerchant()
        photographReceipt()
        assertTrue(screen() is DTLReceiptFragmentView)
        assertTrue(area.receipts[viewModel().receiptFileURL] === member)
        val verify = v<View>(R.id.verify_receipt)

        // verify pressed with no amount: the code keeps the user here and asks for the amount
        assertFalse(verify.isEnabled)
        click(verify)
        assertTrue(screen() is DTLReceiptFragmentView)
        assertEquals("Please enter amount", v<TextInputLayout>(R.id.er_receipt_amount).error)

        v<EditText>(R.id.et_receipt_amount).setText("42.50")
        assertTrue(verify.isEnabled)
        click(verify)
        assertTrue(screen() is DTLQRCodeFragmentView)
        assertEquals("42.50", viewModel().billTotal)
    }

    @Test
    fun scannedMerchantCodeCreditsPointsToTheDetailsCard() {
        val before = member.dreamTripsPoints.toInt()
        scan("QR-TACO-4471")
        assertTrue(screen() is DTLDetailsFragmentView)
        assertEquals(View.VISIBLE, v<View>(R.id.success_points_dialog).visibility)
        assertEquals("You earned 85 points", text(main.window.decorView, R.id.earned))
        assertEquals("Total: ${before + 85} points", text(main.window.decorView, R.id.total_earned))

        click(v(R.id.share_earned_point))
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("I earned 85 points at Taco Norte!", shared.getStringExtra(Intent.EXTRA_TEXT))
        click(v(R.id.continue_button))
        assertEquals(View.GONE, v<View>(R.id.success_points_dialog).visibility)
    }

    @Test
    fun pointsThatArriveAfterTheScannerHasGoneAreDropped() {
        val errors = StandIn.errorsOfAnswersAfter("/transactions") {
            scan("QR-TACO-4471")
            screen().parentFragmentManager.popBackStackImmediate()   // the scanner is gone before the points arrive
            StandIn.settle(4)
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun anotherMerchantsCodeIsRefused() {
        val count = area.transactions.size
        scan("QR-LONE-1180")
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertEquals(main.getString(R.string.merchant_code_error), dialog.contentText)
        assertEquals(count, area.transactions.size)
    }

    /** From the list to the first merchant's details. */
    private fun openFirstMerchant() {
        click(laidOut(v(R.id.recyclerView_dtls)).getChildAt(0))
        StandIn.settle()
        assertTrue(screen() is DTLDetailsFragmentView)
    }

    /** Earn → the code's camera intent (the camera allowed if asked); the test is the camera: it writes the photo and returns OK. */
    private fun photographReceipt() {
        photos.mkdirs()
        click(v(R.id.btn_earn_dtl))
        click(v(R.id.scan_receipt))
        shadowOf(main).lastRequestedPermission?.let { asked ->   // the user allows the camera, then taps again
            shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            click(v(R.id.scan_receipt))
        }
        val camera = shadowOf(main).nextStartedActivityForResult
        File(photos, "dreamtrips_lite").listFiles()!!.maxByOrNull { it.lastModified() }!!.writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3))
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null)
        StandIn.settle()
    }

    /** Details → receipt → bill total → the QR screen, whose detection processor gets [code] as the camera would. */
    private fun scan(code: String) {
        openFirstMerchant()
        photographReceipt()
        v<EditText>(R.id.et_receipt_amount).setText("42.50")
        click(v(R.id.verify_receipt))
        val barcode = Barcode().apply { rawValue = code; displayValue = code }
        DTLQRCodeProcessor(screen() as DTLQRCodeFragmentView)
            .receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, barcode) }, Frame.Metadata(), true))
        StandIn.settle()
    }

    private fun screen(): Fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

    private fun viewModel() = ViewModelProvider(main).get(DTLViewModel::class.java)

    private fun <T : View> v(id: Int): T = main.findViewById<T>(id)!!

    private fun click(view: View?) {
        view!!.performClick()
        StandIn.settle(4)
    }

    private fun text(root: View?, id: Int) = root!!.findViewById<TextView>(id)!!.text.toString()

    private fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

}
