// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner decodes the image with ZXing.
package com.google.mlkit.common

open class MlKitException(message: String, val errorCode: Int) : Exception(message)
