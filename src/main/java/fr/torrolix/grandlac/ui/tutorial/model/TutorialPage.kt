/*
 * Lists the six tutorial pages as plain enum constants, with no other data.
 */
package fr.torrolix.grandlac.ui.tutorial.model

enum class TutorialPage {
    GENERAL,
    GENERAL_FROM_TUTORIAL_MENU,
    BUY,
    VALIDATE,
    PROFILE,
    TRANSFER
}
