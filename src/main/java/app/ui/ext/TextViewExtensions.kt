/*
 * Sets up to four compound drawables on a TextView from one parameter object. Each axis size is
 * resolved first: explicit pixels, then that axis's dimension resource, then the shared size
 * resource. Each drawable is taken as an object or loaded from its resource id. It is then resized
 * to the shared size and tinted the same way. Start and end are swapped for right-to-left. Padding
 * uses the same order: pixels first, then a resource.
 */
package app.ui.ext

import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.ui.model.VectorTextViewParams

fun TextView.setVectorDrawables(vectorTextViewParams: VectorTextViewParams) {
    // If either dimension stays null, resizeTo leaves every drawable at its own size, because it
    // needs both values.
    val height = vectorTextViewParams.heightPx ?: vectorTextViewParams.heightRes?.let {
        context.resources.getDimensionPixelSize(it)
    } ?: vectorTextViewParams.sizeRes?.let {
        context.resources.getDimensionPixelSize(it)
    }
    val width = vectorTextViewParams.widthPx ?: vectorTextViewParams.widthRes?.let {
        context.resources.getDimensionPixelSize(it)
    } ?: vectorTextViewParams.sizeRes?.let {
        context.resources.getDimensionPixelSize(it)
    }

    val start = (vectorTextViewParams.startDrawable ?: vectorTextViewParams.startDrawableRes?.let {
        AppCompatResources.getDrawable(context, it)
    })?.resizeTo(context, width, height)?.tint(vectorTextViewParams.tint)

    val end = (vectorTextViewParams.endDrawable ?: vectorTextViewParams.endDrawableRes?.let {
        AppCompatResources.getDrawable(context, it)
    })?.resizeTo(context, width, height)?.tint(vectorTextViewParams.tint)

    val bottom = (vectorTextViewParams.bottomDrawable ?: vectorTextViewParams.bottomDrawableRes?.let {
        AppCompatResources.getDrawable(context, it)
    })?.resizeTo(context, width, height)?.tint(vectorTextViewParams.tint)

    val top = (vectorTextViewParams.topDrawable ?: vectorTextViewParams.topDrawableRes?.let {
        AppCompatResources.getDrawable(context, it)
    })?.resizeTo(context, width, height)?.tint(vectorTextViewParams.tint)

    // This call takes left, top, right, bottom. In RTL the end drawable therefore goes on the left
    // and the start drawable on the right.
    if (vectorTextViewParams.isRtl) {
        setCompoundDrawablesWithIntrinsicBounds(end, top, start, bottom)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
    }

    // When neither padding value is set, the view's existing compoundDrawablePadding is kept.
    vectorTextViewParams.drawablePadding?.let {
        compoundDrawablePadding = it
    } ?: vectorTextViewParams.drawablePaddingRes?.let {
        compoundDrawablePadding = context.resources.getDimensionPixelSize(it)
    }
}
