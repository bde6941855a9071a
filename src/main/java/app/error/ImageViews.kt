/*
 * Loads a possibly null url into an ImageView with Glide. The two profile variants show a default
 * drawable when the url is null, the toolbar one with a cross-fade. loadImageWithFallback
 * circle-crops and shows resId when loading fails.
 */
package app.error

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import fr.torrolix.romeairportbus.R

fun ImageView.loadProfileImage(url: String?) {
    Glide.with(this)
        .load(url)
        .fallback(R.drawable.ic_profile_default)
        .into(this)
}

fun ImageView.loadImageWithFallback(
    url: String?,
    @DrawableRes resId: Int = 0,
) {
    Glide.with(this)
        .load(url)
        .error(resId)
        .fitCenter()
        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
        .into(this)
}

fun ImageView.loadToolbarProfileImage(url: String?) {
    Glide.with(this)
        .load(url)
        .fallback(R.drawable.ic_profile_default_toolbar)
        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
        .into(this)
}
