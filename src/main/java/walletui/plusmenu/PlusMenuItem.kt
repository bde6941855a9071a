package walletui.plusmenu

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/** A tile of the "plus" screen's grids: the PlusMenu the adapter shows. */
typealias PlusMenuItem = PlusMenu

/**
 * A [PlusMenu] under the names the plus screen builds its tiles with (always by name; icon comes
 * before iconRes so this does not clash with PlusMenu's own constructor).
 */
fun PlusMenuItem(
    label: String,
    icon: Drawable? = null,
    @DrawableRes iconRes: Int? = null,
    externalLink: String? = null
): PlusMenuItem = PlusMenu(label, iconRes, icon, externalLink)
