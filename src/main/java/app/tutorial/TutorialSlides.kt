/*
 * Builds the ordered slide list for one tutorial page. Each slide pairs a drawable with a title
 * string, and only the intro and end slides also set a description and a TutorialPageType.
 * GENERAL, PROFILE, BUY, VALIDATE and TRANSFER each open with an INTRO slide followed by plain
 * screenshot slides. GENERAL_FROM_TUTORIAL_MENU reuses the GENERAL screenshots without the intro.
 * Every result, whatever the page, ends with the shared END slide, so any page not handled here
 * yields that single slide.
 */
package app.tutorial

import app.config.AppConfig
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage
import fr.torrolix.romeairportbus.R
import tutorial.pages.TutorialPageData
import tutorial.pages.TutorialPageType

/**
 * Holds only a companion object, so getSlides is called on the class name without creating an
 * instance.
 */
class TutorialSlides {
    companion object {
        /**
         * Builds a new list on every call. Its size is the chosen case's slides plus one end
         * slide; for example, PROFILE gives 5 + 1 = 6 slides.
         */
        fun getSlides(tutorialPage: TutorialPage): List<TutorialPageData> {
            val pages = mutableListOf<TutorialPageData>()

            // when is used here as a statement with an else branch, so a TutorialPage value not
            // listed adds nothing and goes straight to the end slide.
            when (tutorialPage) {
                // Full general tour: an intro slide followed by screenshot slides 2 to 7, which
                // gives 7 + 1 = 8 slides with the end slide.
                TutorialPage.GENERAL -> {
                    // Each tour's first slide is the only one in that tour typed INTRO and the
                    // only one given a description.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide1,
                            titleId = R.string.tutorial_redesign_lable_title_1,
                            descId = R.string.tutorial_redesign_label_description_1,
                            type = TutorialPageType.INTRO
                        )
                    )
                    // Plain slides set only drawableId and titleId, leaving descId and type to
                    // TutorialPageData's defaults.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide2,
                            titleId = R.string.tutorial_redesign_lable_title_2
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide3,
                            titleId = R.string.tutorial_redesign_label_title_3
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide4,
                            titleId = R.string.tutorial_redesign_label_title_4
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide5,
                            titleId = R.string.tutorial_redesign_label_title_5
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide6,
                            titleId = R.string.tutorial_redesign_label_title_6
                        )
                    )
                    // Last GENERAL screenshot; the end slide is appended after the when, not
                    // inside this case.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide7,
                            titleId = R.string.tutorial_redesign_label_title_7
                        )
                    )
                }

                // Same slides 2 to 7 as GENERAL, in the same order, but without the intro, which
                // gives 6 + 1 = 7 slides.
                TutorialPage.GENERAL_FROM_TUTORIAL_MENU -> {
                    // The two general lists are written out separately, so a change to any GENERAL
                    // slide after the intro must be repeated here to keep them alike.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide2,
                            titleId = R.string.tutorial_redesign_lable_title_2
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide3,
                            titleId = R.string.tutorial_redesign_label_title_3
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide4,
                            titleId = R.string.tutorial_redesign_label_title_4
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide5,
                            titleId = R.string.tutorial_redesign_label_title_5
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide6,
                            titleId = R.string.tutorial_redesign_label_title_6
                        )
                    )
                    // Last slide of this case; it must match GENERAL's final screenshot slide for
                    // the two tours to end the same way.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_general_screenshot_slide7,
                            titleId = R.string.tutorial_redesign_label_title_7
                        )
                    )
                }

                // Profile tour: an intro plus four screenshot slides, which gives 6 slides with
                // the end slide. getMenuItems lists PROFILE only when profiling is enabled, but
                // this case builds the slides regardless of that flag.
                TutorialPage.PROFILE -> {
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_profiling_screenshot_slide1,
                            titleId = R.string.tutorial_account_label_title_1,
                            descId = R.string.tutorial_account_label_description_1,
                            type = TutorialPageType.INTRO
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_profiling_screenshot_slide2,
                            titleId = R.string.tutorial_account_label_title_2
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_profiling_screenshot_slide3,
                            titleId = R.string.tutorial_account_label_title_3
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_profiling_screenshot_slide4,
                            titleId = R.string.tutorial_account_label_title_4
                        )
                    )
                    // Last PROFILE screenshot slide. Slide numbers in the drawable and string
                    // names run 1 to 5 with no gaps.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_profiling_screenshot_slide5,
                            titleId = R.string.tutorial_account_label_title_5
                        )
                    )
                }

                // BUY tour: an intro plus six screenshot slides, which gives 8 slides with the end
                // slide. It is always offered by getMenuItems.
                TutorialPage.BUY -> {
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide1,
                            titleId = R.string.tutorial_shop_label_title_1,
                            descId = R.string.tutorial_shop_label_description_1,
                            type = TutorialPageType.INTRO
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide2,
                            titleId = R.string.tutorial_shop_label_title_2
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide3,
                            titleId = R.string.tutorial_shop_label_title_3
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide4,
                            titleId = R.string.tutorial_shop_label_title_4
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide5,
                            titleId = R.string.tutorial_shop_label_title_5
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide6,
                            titleId = R.string.tutorial_shop_label_title_6
                        )
                    )
                    // Seventh and last BUY slide, matching the count of the full general tour.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_achat_screenshot_slide7,
                            titleId = R.string.tutorial_shop_label_title_7
                        )
                    )
                }

                // The VALIDATE tour length depends on AppConfig.isQrValidationEnabled. It has 5
                // slides plus the end slide when the flag is true, and 4 plus the end slide when
                // it is false.
                TutorialPage.VALIDATE -> {
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_validation_screenshot_slide1,
                            titleId = R.string.tutorial_validation_label_title_1,
                            descId = R.string.tutorial_validation_label_description_1,
                            type = TutorialPageType.INTRO
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_validation_screenshot_slide2,
                            titleId = R.string.tutorial_validation_label_title_2
                        )
                    )
                    // Slide 3 is added only when QR validation is enabled. When the flag is off,
                    // the list goes from slide 2 straight to slide 4, so resource numbers no
                    // longer match list positions.
                    if (AppConfig.isQrValidationEnabled) {
                        pages.add(
                            TutorialPageData(
                                drawableId = R.drawable.tutorial_validation_screenshot_slide3,
                                titleId = R.string.tutorial_validation_label_title_3
                            )
                        )
                    }
                    // Slides 4 and 5 are added in either case, and they come after the optional
                    // slide 3 so the numbered order holds.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_validation_screenshot_slide4,
                            titleId = R.string.tutorial_validation_label_title_4
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_validation_screenshot_slide5,
                            titleId = R.string.tutorial_validation_label_title_5
                        )
                    )
                }

                // TRANSFER tour: an intro plus five screenshot slides, which gives 7 slides with
                // the end slide. getMenuItems offers TRANSFER only when the network config has
                // transferable tickets, but this case builds the slides whatever that flag says.
                TutorialPage.TRANSFER -> {
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_transfert_screenshot_slide1,
                            titleId = R.string.tutorial_transfer_label_title_1,
                            descId = R.string.tutorial_transfer_label_description_1,
                            type = TutorialPageType.INTRO
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_transfert_screenshot_slide2,
                            titleId = R.string.tutorial_transfer_label_title_2
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_transfert_screenshot_slide3,
                            titleId = R.string.tutorial_transfer_label_title_3
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_transfert_screenshot_slide4,
                            titleId = R.string.tutorial_transfer_label_title_4
                        )
                    )
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_transfert_screenshot_slide5,
                            titleId = R.string.tutorial_transfer_label_title_5
                        )
                    )
                    // Sixth and last TRANSFER slide. Adding a slide here only needs another add
                    // call before the when closes, since the end slide is appended later.
                    pages.add(
                        TutorialPageData(
                            drawableId = R.drawable.tutorial_transfert_screenshot_slide6,
                            titleId = R.string.tutorial_transfer_label_title_6
                        )
                    )
                }

                else -> {}
            }

            // Added after the when, so it is the last slide of every list, including the
            // single-slide list for unhandled pages. Like the intro slides, it sets a description
            // and a type, here END.
            pages.add(
                TutorialPageData(
                    drawableId = R.drawable.tutorial_end_slide,
                    titleId = R.string.tutoriel_end_label_title,
                    descId = R.string.tutorial_end_label_description,
                    type = TutorialPageType.END
                )
            )

            // The list order is exactly the order of the add calls above, with the end slide
            // always last.
            return pages
        }
    }
}
