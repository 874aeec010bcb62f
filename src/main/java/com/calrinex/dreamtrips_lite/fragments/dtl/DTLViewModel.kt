/*
 * Holds the DTL screens' shared state in an androidx ViewModel: the merchant list and the selected
 * merchant, QR and bill data, location, paging counters, receipt data and the filter. clearData
 * resets most of it and sets the filter back to DTLUtils.dtlFilterSample. It keeps dtlList,
 * selectedDTL, geoPoint and searchedLocation. filterClear resets only the detail id and the paging
 * counters.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl

import android.location.Location

import androidx.lifecycle.ViewModel

import com.google.android.gms.vision.barcode.Barcode
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLUtils
import com.calrinex.dreamtrips_lite.models.dtl.DTLFilter
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse

import java.io.File

class DTLViewModel : ViewModel() {
    var dtlList: List<Merchant> = arrayListOf()
    var selectedDTL :Merchant? = null
    var qrCode :String? = null
    var billTotal :String? = null
    var myLocation :Location? = null
    var geoPoint: Barcode.GeoPoint? = null
    var searchedLocation :Boolean = false
    //DTL List Pagination
    var detailedDTLId :String? = null
    /**
     * The paging counters start at 0, and both clearData and filterClear set them back to 0.
     */
    var activatedPageNumber :Int = 0
    var activatedTotalPages :Int = 0
    //DTL Receipt Points
    var capturedReceiptFile :File? = null
    var receiptFileURL :String? = null
    var qrPoints :QRResponse? = null
    var dtlFilter: DTLFilter = DTLUtils.dtlFilterSample

    fun clearData(){
        myLocation = null
        detailedDTLId = null
        activatedPageNumber = 0
        activatedTotalPages = 0
        capturedReceiptFile = null
        billTotal = null
        receiptFileURL = null
        qrPoints = null
        qrCode = null
        dtlFilter = DTLUtils.dtlFilterSample
    }
    fun filterClear(){
        detailedDTLId = null
        activatedPageNumber = 0
        activatedTotalPages = 0
    }
    companion object{

    }
}
