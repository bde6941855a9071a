package tutorial.pages

import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage

/**
 * One entry of the tutorial menu; an entry not yet viewed shows the "New" label.
 */
data class TutorialMenuItem(
    val tutorialPage: TutorialPage,
    val isTutorialViewed: Boolean
)
