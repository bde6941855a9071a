/*
 * Lists the tutorials and opens the chosen one through navigation. Items from TutorialMenu fill a
 * vertical list, and each row gets a title, description and icon for its page, plus a "New" label
 * until that tutorial is viewed. Tapping a row first stores the page as viewed in
 * TutorialPreferences, then navigates with that page as the argument. The start button opens the
 * general tutorial without storing anything.
 */
package fr.torrolix.grandlac.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.arch.BaseFragment
import app.config.TutorialPreferences
import app.error.setVisibleOrInvisible
import app.binding.TutorialsMenuBinding as FragmentTutorialsMenuBinding
import app.binding.TutorialItemBinding as LayoutTutorialItemBinding
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage
import fr.torrolix.romeairportbus.R
import recycler.BindingAdapter
import recycler.BindingViewHolder
import app.tutorial.TutorialMenu
import tutorial.TutorialMenuDirections
import tutorial.pages.TutorialMenuItem

class TutorialMenuFragment : BaseFragment<FragmentTutorialsMenuBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTutorialsMenuBinding
        get() = FragmentTutorialsMenuBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This path bypasses trackPage, so opening the general tutorial never sets any viewed flag
        // from this screen.
        binding.startButton.setOnClickListener { onGeneralClick(it) }

        // Fetched once per view creation and given to the adapter; no code here reloads it after a
        // tap.
        val menuItems = TutorialMenu.getMenuItems()

        // The list is vertical and not reversed, so rows appear in the order getMenuItems returns
        // them.
        binding.tutorialList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Every bind sets a new click listener that captures that row's item, so a recycled holder
        // never keeps the previous item's click target.
        binding.tutorialList.adapter = BindingAdapter(
            inflateViewBinding = LayoutTutorialItemBinding::inflate,
            items = menuItems,
            bindData = { holder: BindingViewHolder<LayoutTutorialItemBinding>, tutorial: TutorialMenuItem, _: Int ->
                when(tutorial.tutorialPage) {
                    // Only these four pages set a title, description and icon; any other page
                    // falls to the empty branch and sets none of them.
                    TutorialPage.BUY -> {
                        holder.binding.tvTutorialTitle.setText(R.string.tutorial_manager_label_purchase_title)
                        holder.binding.tvTutorialDescription.setText(R.string.tutorial_manager_label_purchase_description)
                        holder.binding.ivTutorialIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_bottom_basket))
                    }

                    TutorialPage.VALIDATE -> {
                        holder.binding.tvTutorialTitle.setText(R.string.tutorial_manager_label_validation_title)
                        holder.binding.tvTutorialDescription.setText(R.string.tutorial_manager_label_validation_description)
                        holder.binding.ivTutorialIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tuto_qr_code))
                    }

                    TutorialPage.PROFILE -> {
                        holder.binding.tvTutorialTitle.setText(R.string.tutorial_manager_label_account_title)
                        holder.binding.tvTutorialDescription.setText(R.string.tutorial_manager_label_account_description)
                        holder.binding.ivTutorialIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_profile_default))
                    }

                    TutorialPage.TRANSFER -> {
                        holder.binding.tvTutorialTitle.setText(R.string.tutorial_manager_label_transfer_title)
                        holder.binding.tvTutorialDescription.setText(R.string.tutorial_manager_label_transfer_description)
                        holder.binding.ivTutorialIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_plus_transfers))
                    }
                    else -> {}
                }
                // Hide "New" label once the tutorial has been viewed
                holder.binding.tvNew.setVisibleOrInvisible(!tutorial.isTutorialViewed)
                holder.binding.root.setOnClickListener { onItemClick(tutorial, it) }
            },
        )
    }

    /**
     * The page set on the generated action travels to the destination as its navigation argument.
     */
    private fun openPage(page: TutorialPage) {
        val action = TutorialMenuDirections.tutorialPageAction()
        action.setPage(page)
        findNavController().navigate(action)
    }

    private fun onItemClick(tutorial: TutorialMenuItem, view: View) {
        // The page is marked before navigating, so the flag is stored even if the tutorial is
        // closed right away.
        trackPage(tutorial.tutorialPage)
        openPage(tutorial.tutorialPage)
    }

    /**
     * Marks the tutorial page as viewed.
     */
    private fun trackPage(page: TutorialPage) {
        // Only the same four pages that get their own row content have a stored flag; any other
        // page, such as GENERAL_FROM_TUTORIAL_MENU, is ignored.
        when (page) {
            TutorialPage.BUY -> TutorialPreferences.markBuyTutorialViewed()
            TutorialPage.VALIDATE -> TutorialPreferences.markValidateTutorialViewed()
            TutorialPage.PROFILE -> TutorialPreferences.markProfileTutorialViewed()
            TutorialPage.TRANSFER -> TutorialPreferences.markTransferTutorialViewed()
            else -> Unit
        }
    }

    private fun onGeneralClick(view: View) {
        openPage(TutorialPage.GENERAL_FROM_TUTORIAL_MENU)
    }

}
