package utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.google.zxing.BarcodeFormat
import android.graphics.Color
import com.google.zxing.qrcode.QRCodeWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date written with the given pattern, e.g. "'Expires' dd/MM/yyyy HH:mm". */
fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/** The time of day in the device's short time format (12 or 24 h as the user set it). */
fun Date.formatTime(context: Context): String = android.text.format.DateFormat.getTimeFormat(context).format(this)

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun View.showView() {
    visibility = View.VISIBLE
}

/** The QR code of the text, 512 px square; null when it cannot be encoded. */
fun toBitmap(text: String): Bitmap? = try {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
    Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
    }
} catch (e: Exception) {
    timber.log.Timber.e(e)
    null
}
