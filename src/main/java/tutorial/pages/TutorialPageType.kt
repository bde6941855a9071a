package tutorial.pages

/**
 * INTRO opens a tutorial (picture, title, description and a launch button), IMAGE is a screenshot
 * slide with the pager controls, END closes the tutorial.
 */
enum class TutorialPageType {
    INTRO,
    IMAGE,
    END
}
