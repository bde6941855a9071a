package app.ui.model

import android.graphics.drawable.Drawable

/**
 * The compound drawables of a TextView, each given as a drawable or a resource id, with their
 * size (pixels or dimension resources), tint and padding.
 */
data class VectorTextViewParams(
    val startDrawable: Drawable? = null,
    val startDrawableRes: Int? = null,
    val endDrawable: Drawable? = null,
    val endDrawableRes: Int? = null,
    val topDrawable: Drawable? = null,
    val topDrawableRes: Int? = null,
    val bottomDrawable: Drawable? = null,
    val bottomDrawableRes: Int? = null,
    val heightPx: Int? = null,
    val heightRes: Int? = null,
    val widthPx: Int? = null,
    val widthRes: Int? = null,
    val sizeRes: Int? = null,
    val tint: Int? = null,
    val drawablePadding: Int? = null,
    val drawablePaddingRes: Int? = null,
    val isRtl: Boolean = false,
)
