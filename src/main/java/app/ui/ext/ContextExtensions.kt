/*
 * Reads a dimension resource as an unrounded float, scaled by the display metrics.
 */
package app.ui.ext

import android.content.Context

fun Context.getDimensionValue(dimenRes: Int) = this.resources.getDimension(dimenRes)
