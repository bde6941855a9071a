/*
 * Drawable helpers meant for chaining with nullable inputs. resizeTo returns the receiver
 * unchanged unless both sizes are given. tint always returns the receiver.
 */
package app.ui.ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Rasterizes into a new ARGB bitmap of exactly width by height pixels. setBounds also changes the
 * receiver's own bounds.
 */
fun Drawable.resizeTo(context: Context, width: Int?, height: Int?): Drawable {
    var drawable = this
    if (width != null && height != null) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        drawable = BitmapDrawable(context.resources, bitmap)
    }

    return drawable
}

fun Drawable.tint(tintColor: Int?): Drawable {
    tintColor?.let {
        DrawableCompat.setTintList(DrawableCompat.wrap(this), ColorStateList.valueOf(it))
    }
    return this
}
