// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner finds no barcode.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeScanner internal constructor(val options: BarcodeScannerOptions) : AutoCloseable {
    /** Completes at once with no barcode found. */
    fun process(image: InputImage): Task<List<Barcode>> = Tasks.forResult(emptyList())

    override fun close() {}
}
