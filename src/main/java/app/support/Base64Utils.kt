package app.support

import android.util.Base64

class Base64Utils {
    companion object Base64Decoder {
        /**
         * Decodes with the default alphabet and falls back to the URL-safe one.
         */
        @Throws(IllegalArgumentException::class)
        fun decode(value: String): ByteArray {
            return try {
                Base64.decode(value, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                // Reached only when the default alphabet rejects the input; a second failure
                // propagates.
                Base64.decode(value, Base64.URL_SAFE)
            }
        }
    }
}
