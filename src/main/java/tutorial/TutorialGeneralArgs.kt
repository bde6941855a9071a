package tutorial

import android.os.Bundle
import androidx.navigation.NavArgs
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage

/**
 * Arguments of navigation_tutorial_page (as Safe Args generates them): the tutorial to show,
 * GENERAL when none is given.
 */
data class TutorialGeneralArgs(val page: TutorialPage = TutorialPage.GENERAL) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("page", page) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TutorialGeneralArgs {
            bundle.classLoader = TutorialGeneralArgs::class.java.classLoader
            if (!bundle.containsKey("page")) return TutorialGeneralArgs()
            val page = bundle.get("page") as? TutorialPage
                ?: throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.")
            return TutorialGeneralArgs(page)
        }
    }
}
