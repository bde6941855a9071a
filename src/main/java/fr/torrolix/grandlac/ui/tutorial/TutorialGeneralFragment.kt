package fr.torrolix.grandlac.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.arch.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.error.setVisibleOrInvisible
import app.binding.TutorialImageBinding as FragmentTutorialImageBinding
import app.binding.TutorialPageBinding as FragmentTutorialPageBinding
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.makeInvisible
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import recycler.BindingAdapter
import recycler.BindingViewHolder
import tutorial.TutorialGeneralArgs
import app.tutorial.TutorialSlides
import tutorial.pages.TutorialPageData
import tutorial.pages.TutorialPageType
import fr.torrolix.grandlac.views.hide as hideView

/**
 * Fragment displaying a general tutorial with multiple pages.
 * Requires [TutorialPage] argument to determine which tutorial to show.
 */
class TutorialGeneralFragment : BaseFragment<FragmentTutorialPageBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTutorialPageBinding
        get() = FragmentTutorialPageBinding::inflate

    private val args: TutorialGeneralArgs by navArgs()
    private var pages: List<TutorialPageData> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: pages must be loaded before the pager, tabs and page callback read them.
        // The adapter receives the list as it is at this point.
        loadPages()
        setupPager()
        setupTabs()
        registerPageChangeListener()
        setupClickListeners()
    }

    /**
     * Sets up click listeners for the control buttons.
     */
    private fun setupClickListeners() {
        binding.ivClose.setOnClickListener { onCloseClick() }
        binding.previousIcon.setOnClickListener { onPreviousClick() }
        binding.nextIcon.setOnClickListener { onNextClick() }
    }

    /**
     * Navigates to the previous page.
     */
    private fun onPreviousClick() {
        if (binding.viewPager.currentItem > 0) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
        }
    }

    /**
     * Navigates to the next page.
     */
    private fun onNextClick() {
        // The upper bound is the last index. With an empty list it is -1, so the pager never
        // moves.
        if (binding.viewPager.currentItem < pages.size - 1) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
        }
    }

    /**
     * Configures the ViewPager with the adapter and binds page data.
     */
    private fun setupPager() {
        val adapter = BindingAdapter(
            inflateViewBinding = FragmentTutorialImageBinding::inflate,
            items = pages,
            bindData = { holder: BindingViewHolder<FragmentTutorialImageBinding>, item: TutorialPageData, _: Int ->
                if(item.pageType == TutorialPageType.IMAGE) {
                    holder.binding.layoutIntro.hide()
                    holder.binding.layoutScreenshot.show()

                    holder.binding.screenshotImage.setImageResource(item.imageId)
                    holder.binding.screenshotTitle.setText(item.titleId)
                } else {
                    holder.binding.layoutScreenshot.hide()
                    holder.binding.layoutIntro.show()

                    holder.binding.introImage.setImageResource(item.imageId)
                    holder.binding.titleText.setText(item.titleId)
                    // A null descriptionId leaves the description text untouched.
                    item.descriptionId?.let {
                        holder.binding.descriptionText.setText(it)
                    }

                    // Any non-image page that is not INTRO gets the end button, which leaves the
                    // tutorial.
                    if(item.pageType == TutorialPageType.INTRO) {
                        holder.binding.button.setText(R.string.tutorial_manager_button_launch_tutorial)
                        holder.binding.button.setOnClickListener {
                            onLaunchClick(it)
                        }
                    } else {
                        holder.binding.button.setText(R.string.tutorial_end_label_button)
                        holder.binding.button.setOnClickListener {
                            onEndClick(it)
                        }
                    }
                }
            }
        )

        binding.viewPager.adapter = adapter
        // Keeps every slide bound at once, e.g. 5 slides give a limit of 5. An empty list would
        // give 0, which ViewPager2 rejects, so getSlides must return at least one page.
        binding.viewPager.offscreenPageLimit = pages.size
    }

    /**
     * Sets up TabLayoutMediator to sync tabs with ViewPager.
     */
    private fun setupTabs() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    /**
     * Configures a tab - hides its view for pages that are not image pages.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Intro and end pages keep their tab slot, so positions still map one-to-one to pages.
        // Their tab view is hidden, so only image pages show an indicator.
        val pageType = pages[position].pageType
        if(pageType != TutorialPageType.IMAGE) {
            tab.view.hideView()
        }
    }

    /**
     * Navigates back to the tutorial menu.
     */
    private fun onCloseClick() {
        findNavController().navigateUp()
    }

    private fun onLaunchClick(view: View) {
        // Assumes the intro is at position 0 and the first image slide at position 1.
        binding.viewPager.setCurrentItem(1, true)
    }

    private fun onEndClick(view: View) {
        findNavController().navigateUp()
    }

    /**
     * Registers a callback to show/hide controls based on current page.
     * Controls are visible for image pages and invisible otherwise.
     * Also manages the previous icon enabled state and close icon visibility.
     */
    private fun registerPageChangeListener() {
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Controls are only shown for image pages
                if(pages[position].pageType == TutorialPageType.IMAGE) {
                    binding.layoutTutorialControls.show()
                } else {
                    // On intro and end pages the page's own button drives navigation instead of
                    // the controls.
                    binding.layoutTutorialControls.makeInvisible()
                }
                
                // Enable/disable previous icon based on position
                binding.previousIcon.isEnabled = binding.viewPager.currentItem != 0
                if (binding.previousIcon.isEnabled) {
                    binding.previousIcon.alpha = 1.0f
                } else {
                    binding.previousIcon.alpha = 0.25f
                }
                
                // Hide close icon on end page
                val isEndPage = pages[position].pageType == TutorialPageType.END
                // The end page's button already navigates up, so the close icon is not needed
                // there.
                binding.ivClose.setVisibleOrInvisible(!isEndPage)
            }
        })
    }

    /**
     * Loads the pages based on the tutorial type argument.
     */
    private fun loadPages() {
        // args.page is the argument set by TutorialMenuFragment.openPage.
        pages = TutorialSlides.getSlides(args.page)
    }
}
