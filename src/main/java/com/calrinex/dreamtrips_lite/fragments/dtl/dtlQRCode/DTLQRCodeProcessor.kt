/*
 * Receives barcode results from the detector, off the UI thread. With no codes it clears the scan
 * text, and with codes it posts a DetectionsRunnable to the fragment's text view.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode

import android.util.SparseArray

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

import timber.log.Timber

/* Barcode processor that hands the first detected code to the fragment on the UI thread */
class DTLQRCodeProcessor(view: DTLQRCodeFragmentView) : Detector.Processor<Barcode> {

    internal val fragment = view

    override fun release() {
    }

    override fun receiveDetections(detections: Detector.Detections<Barcode>?) {
        if (detections == null || detections.detectedItems.size() == 0) {
            // Work is posted to the view because detections arrive on the detector's thread.
            fragment.textScanResult.post { fragment.textScanResult.text = "" }
        } else {
            val qrCodes = detections.detectedItems
            val code = qrCodes.valueAt(0)
            Timber.tag("QRQ").v("checkQR 0")
            fragment.textScanResult.post(DetectionsRunnable(this, qrCodes))
        }
    }
}
