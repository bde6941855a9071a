/*
 * Holds one menu entry: a title, an icon as a resource id or a drawable, and an optional link.
 */
package walletui.plusmenu

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

data class PlusMenu (
    val title: String,
    @DrawableRes val drawableRes: Int? = null,
    val drawable: Drawable? = null,
    val externalLink: String? = null
)
