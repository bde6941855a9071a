package extensions

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import walletui.utils.formatDateWithResource
import java.util.Date
import java.util.TimeZone

/** The date and time as the app writes them (R.string.dateFormat), in the device's time zone. */
fun Date.asText(context: Context): String = formatDateWithResource(context, TimeZone.getDefault())

/** The height the ticket screen's root takes: the whole display. */
fun getLayoutHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Replaces each placeholder (first) by its value (second), e.g. "$(PARAM_1)" to "Paris". */
fun String.replacePlaceholdersWith(vararg placeholders: Pair<String, String>): String =
    placeholders.fold(this) { text, (placeholder, value) -> text.replace(placeholder, value) }

fun ImageView.setTintColor(@ColorRes color: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}

/** Adds this subscription to the container, to be disposed with it. */
fun Disposable.disposeBy(disposables: CompositeDisposable) {
    disposables.add(this)
}
