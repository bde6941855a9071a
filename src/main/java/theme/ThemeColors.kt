package theme

import android.graphics.Color

/** Colours of the current theme that animations blend towards. */
object ThemeColors {
    /** The colour a view fades to when covered: a translucent black unless the theme sets one. */
    @JvmStatic
    var overlayColor: Int = Color.argb(0x66, 0, 0, 0)
}
