package app.util

import android.content.Context
import app.config.AccessibilityUtils

/** [AccessibilityUtils.dpToPx] as a top-level function. */
fun dpToPx(dp: Float, context: Context): Int = AccessibilityUtils.dpToPx(dp, context)
