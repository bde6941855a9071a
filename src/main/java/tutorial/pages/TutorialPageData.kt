package tutorial.pages

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One tutorial slide. Only the first and last slides have a description; a slide is a screenshot
 * (IMAGE) unless told otherwise.
 */
class TutorialPageData(
    @DrawableRes drawableId: Int,
    @StringRes val titleId: Int,
    @StringRes descId: Int? = null,
    type: TutorialPageType = TutorialPageType.IMAGE
) {
    @DrawableRes
    val imageId: Int = drawableId

    @StringRes
    val descriptionId: Int? = descId

    val pageType: TutorialPageType = type
}
