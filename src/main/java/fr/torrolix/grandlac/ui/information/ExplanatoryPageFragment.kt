/*
 * Shows one explanatory page, picked by the page value in the navigation arguments, as an icon, a
 * title, a description and an optional button. onViewCreated chooses the resources for that page
 * and passes them to bindPage, which writes them into the view binding. On pages with a button, a
 * click calls openTutorial, which navigates to the tutorial page matching the explanation.
 */
package fr.torrolix.grandlac.ui.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.arch.BaseFragment
import app.error.setGone
import app.error.setVisible
import app.navigation.ExplanatoryPageArgs
import app.binding.ExplanatoryPageBinding as FragmentExplanatoryPageBinding
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage
import fr.torrolix.romeairportbus.R
import tutorial.TutorialMenuDirections

class ExplanatoryPageFragment : BaseFragment<FragmentExplanatoryPageBinding>() {

    /**
     * Despite its name, this holds the navigation arguments read through navArgs, not a view
     * model. Its page field is the only value used, and it picks the branch in onViewCreated.
     */
    private val viewModel: ExplanatoryPageArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each page maps to one icon, title and description. Only GUEST hides the action button;
        // the other three show the same tutorial label and open their matching tutorial.
        when (viewModel.page) {
            ExplanatoryPage.GUEST -> {
                bindPage(
                    iconRes = R.drawable.ic_profile_anonymous,
                    title = getString(R.string.func_guest_mode_label_title),
                    description = getString(R.string.func_guest_mode_label_description),
                    showAction = false,
                )
            }

            ExplanatoryPage.TRANSFER -> {
                bindPage(
                    iconRes = R.drawable.ic_plus_transfers,
                    title = getString(R.string.func_transfer_label_title),
                    description = getString(R.string.func_transfer_label_description),
                    showAction = true,
                    actionText = getString(R.string.func_button_launch_tutorial),
                    onClick = { openTutorial(TutorialPage.TRANSFER) },
                )
            }

            ExplanatoryPage.MULTIVALIDATION -> {
                bindPage(
                    iconRes = R.drawable.ic_info_multivalidation,
                    title = getString(R.string.func_multivalidation_label_title),
                    description = getString(R.string.func_multivalidation_label_description),
                    showAction = true,
                    actionText = getString(R.string.func_button_launch_tutorial),
                    onClick = { openTutorial(TutorialPage.VALIDATE) },
                )
            }

            ExplanatoryPage.POSTPAYMENT -> {
                bindPage(
                    iconRes = R.drawable.ic_info_postpayment,
                    title = getString(R.string.func_post_payment_label_title),
                    description = getString(R.string.func_post_payment_label_description),
                    showAction = true,
                    actionText = getString(R.string.func_button_launch_tutorial),
                    onClick = { openTutorial(TutorialPage.BUY) },
                )
            }
        }
    }

    /**
     * Fills the one layout that every page shares. actionText and onClick default to an empty
     * string and a no-op, so the GUEST call can leave them out; both are read only when showAction
     * is true.
     */
    private fun bindPage(
        iconRes: Int,
        title: String,
        description: String,
        showAction: Boolean,
        actionText: String = "",
        onClick: () -> Unit = {}
    ) {
        // The drawable is resolved with a null theme, so it is loaded from resources without any
        // theme applied.
        binding.ivInformationIcon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, iconRes, null)
        )

        binding.tvTitle.text = title
        binding.tvInformationText.text = description

        // The button is shown, labelled and given its listener only here, so its click always runs
        // the lambda of the page bound last.
        if (showAction) {
            binding.btnInformationAction.setVisible()
            binding.btnInformationAction.text = actionText
            binding.btnInformationAction.setOnClickListener { onClick() }
        } else {
            // With no action, the button is hidden through setGone and keeps no click listener
            // from this method.
            binding.btnInformationAction.setGone()
        }
    }

    /** Opens the tutorial page matching the explanation. */
    private fun openTutorial(page: TutorialPage) {
        // Builds the tutorial page action and sets the requested TutorialPage as its argument
        // before navigating. For example, the MULTIVALIDATION page passes TutorialPage.VALIDATE.
        findNavController().navigate(TutorialMenuDirections.tutorialPageAction().setPage(page))
    }

    /**
     * Gives BaseFragment the generated inflate function that creates the binding, which bindPage
     * then writes to.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentExplanatoryPageBinding
        get() = FragmentExplanatoryPageBinding::inflate
}
