/*
 * Runs on the UI thread and submits the first barcode of a detection batch to the fragment.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode

import android.util.SparseArray

import com.google.android.gms.vision.barcode.Barcode

internal class DetectionsRunnable(val processor: DTLQRCodeProcessor, private val qrCodes: SparseArray<Barcode>) : Runnable {
    override fun run() {
        // getAndSet is atomic, so even when many runnables are queued, only the first one to run
        // stores and checks a code.
        if (!processor.fragment.isScanned.getAndSet(true)) {
            // Cache barcode only if it isn't already scanned
            processor.fragment.viewModel.qrCode = qrCodes.valueAt(0).displayValue
            processor.fragment.textScanResult.text = qrCodes.valueAt(0).displayValue
            processor.fragment.checkQR(qrCodes.valueAt(0).displayValue)
        }
    }
}
