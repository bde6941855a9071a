/*
 * Callback interface that supplies a Bitmap on request, or null.
 */
package fr.torrolix.mticketsdk.ui

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
interface CB2DListener {
    fun generateCB2D(): Bitmap?
}
