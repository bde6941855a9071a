/*
 * Hosts the app's screens under one activity that owns a toolbar, a bottom navigation bar, a
 * basket button with a count badge and a progress indicator. onCreate builds the view binding,
 * then sets up the toolbar, the navigation and the badge, in that order. The navigation graph is
 * inflated in code so the start screen can depend on a config flag. A destination listener decides
 * which bars and buttons show on each screen, and sends the ticket tab to login when no one is
 * logged in. Public methods let screens change the profile image, the progress indicator, the
 * selected tab and the badge count.
 */
package fr.torrolix.ticket

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.core.view.ViewCompat
import torrolix.auth.AccountApi
import auth.PassAuthProvider
import app.binding.PrincipalActivityBinding
import app.config.AccessibilityUtils
import app.config.AppConfig
import app.config.TutorialPreferences
import app.error.loadToolbarProfileImage
import app.error.observeVisibility
import app.error.setFabScrollBehavior
import app.error.setGone
import app.error.setVisible
import app.error.setVisibleOrGone
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage
import fr.torrolix.romeairportbus.R
import androidx.navigation.Navigation
import androidx.navigation.NavController
import androidx.navigation.NavGraph

class PrincipalActivity : AppCompatActivity() {
    private lateinit var binding: PrincipalActivityBinding
    private lateinit var navController: NavController
    /**
     * Created in setupBadge and then read by the nav-bar visibility observer and by every
     * updateBadgeState layout callback.
     */
    private lateinit var badgeDrawable: com.google.android.material.badge.BadgeDrawable
    private lateinit var navView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrincipalActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar must be the support action bar before setupNavigation, because
        // setupActionBarWithNavController drives that action bar. The profile click listener reads
        // navController only when tapped, so the later init is fine.
        setupToolbar()
        setupNavigation()
        setupBadge()
    }

    private fun setupNavigation() {
        binding.mainScrollview.setFabScrollBehavior(
            binding.fabScroll,
            20f
        )
        navView = binding.navView
        // Looks up the NavController of the host fragment, which exists only once setContentView
        // has run.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_principal)
        // Inside the nested shop_navigation graph the start screen is the itinerary when
        // AppConfig.isTripFilterEnabled is true, else the shop. The cast throws if that node is
        // not a NavGraph.
        navController.getNavInflater().inflate(R.navigation.mobile_navigation)
            .apply {
                (findNode(R.id.shop_navigation) as NavGraph).setStartDestination(
                    if (AppConfig.isTripFilterEnabled) R.id.navigation_itineration else R.id.navigation_shop
                )
                // The top-level start destination is the nested graph itself, so the app opens on
                // whichever screen was chosen just above.
                setStartDestination(R.id.shop_navigation)
            }.also { navController.setGraph(it) }
        // Destinations in this set are top-level, so the action bar shows no Up arrow on them.
        // That set holds most screens, and the custom navigationBack button toggled in the
        // listener below stands in for it. With no drawer, a failed Up falls back to the listener,
        // which returns false and so does not handle it.
        androidx.navigation.ui.AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_basket,
                R.id.navigation_ticket,
                R.id.navigation_shop,
                R.id.navigation_itineration,
                R.id.navigation_plus,
                R.id.navigation_profile_management,
                R.id.navigation_profile_management_deletion,
                R.id.navigation_profile_management_creation,
                R.id.navigation_profile_management_deletion_terms,
                R.id.navigation_profile_management_deletion_details,
                R.id.navigation_client,
                R.id.navigation_account_deletion_terms,
                R.id.navigation_account_deletion_authentication,
                R.id.navigation_login,
                R.id.navigation_register,
                R.id.navigation_forgot,
                R.id.navigation_profiles_selector,
                R.id.navigation_terms,
                R.id.navigation_privacy,
                R.id.navigation_contact,
                R.id.navigation_tutorials,
                R.id.navigation_history,
                R.id.navigation_map,
                R.id.navigation_qr_validation,
                R.id.navigation_payment_methods,
                R.id.navigation_replace_card,
                R.id.navigation_explanatory_page,
                R.id.navigation_personal_informations,
                R.id.navigation_change_password,
                R.id.navigation_create_password,
                R.id.navigation_email_modification,
                R.id.navigation_payment,
                R.id.navigation_ticket_config,
                R.id.navigation_biometric,
                R.id.navigation_account_verification,
                R.id.navigation_account_verification_requested,
                R.id.navigation_account_verification_succeeded,
                R.id.navigation_transfer_contract,
                R.id.navigation_transfer_history,
                R.id.navigation_tutorial_page,
                R.id.navigation_tutorial_menu,
                R.id.navigation_my_documents,
                R.id.navigation_my_requests,
                R.id.navigation_new_request,
                R.id.navigation_webview,
                R.id.navigation_booking
            )
        ).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build().also {
            androidx.navigation.ui.NavigationUI.setupActionBarWithNavController(this, navController, it)
            // Ties bottom-nav item selection to navigation by matching menu item ids to
            // destination ids.
            androidx.navigation.ui.NavigationUI.setupWithNavController(navView, navController)
        }
        // A no-op reselect listener means a tap on the tab that is already selected does not reach
        // the selection listener, so that tab does not navigate again.
        navView.setOnItemReselectedListener { }
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            when (destination.getId()) {
                // These screens run full screen, with both the toolbar and the bottom bar hidden.
                R.id.navigation_account_verification,
                R.id.navigation_account_verification_requested,
                R.id.navigation_account_verification_succeeded,
                R.id.navigation_qr_validation,
                R.id.navigation_tutorial_page,
                -> {
                    navView.setGone()
                    binding.toolbar.toolbarMain.setGone()
                }

                // Tab roots show both bars, with no back button since they sit at the top of their
                // tab.
                R.id.navigation_basket,
                R.id.navigation_plus,
                R.id.navigation_itineration,
                R.id.navigation_shop -> {
                    binding.toolbar.toolbarMain.setVisible()
                    navView.setVisible()
                    binding.toolbar.navigationBack.setGone()
                }

                R.id.navigation_ticket -> {
                    if (!AccountApi.isLogged()) {
                        // The ticket screen is popped with inclusive=true before login opens, so
                        // back from login does not return to a ticket screen that needs an
                        // account. In this branch the bars keep whatever state they had.
                        controller.popBackStack(R.id.navigation_ticket, true)
                        controller.navigate(R.id.navigation_login)
                    } else {
                        binding.toolbar.toolbarMain.setVisible()
                        navView.setVisible()
                        binding.toolbar.navigationBack.setGone()
                    }
                }

                R.id.navigation_profiles_selector -> {
                    binding.toolbar.toolbarMain.setVisible()
                    navView.setGone()
                    binding.toolbar.navigationBack.setGone()
                }

                else -> {
                    binding.toolbar.toolbarMain.setVisible()
                    navView.setGone()
                    binding.toolbar.navigationBack.setVisible()
                }
            }
            // The shared scroll view is reset to the top on every destination change, so a new
            // screen does not open at the previous screen's offset.
            binding.mainScrollview.scrollTo(0, 0)
        }
        // The basket button shows only when the bottom bar is visible and the badge count is above
        // zero. For example, opening the QR validation screen hides the bar, so the button goes
        // too even with 2 items in the basket.
        navView.observeVisibility {
            // The badge is created after the navigation setup
            if (::badgeDrawable.isInitialized) {
                val isVisible =
                    it.visibility == View.VISIBLE && badgeDrawable.getNumber() > 0
                binding.fabBasket.setVisibleOrGone(isVisible)
            }
        }
        // Runs after the graph is set, because it navigates.
        showTutorial()
    }

    /**
     * Opens the general tutorial page if it has not been viewed yet,
     * then marks it as viewed so it is shown only once.
     */
    private fun showTutorial() {
        val isFirstStart = !TutorialPreferences.isAppTutorialViewed()
        if (isFirstStart) {
            val args = bundleOf("page" to TutorialPage.GENERAL)
            navController.navigate(R.id.navigation_tutorial_page, args)
            // The tutorial is marked as viewed right after navigating, whether or not the user
            // reads it to the end.
            TutorialPreferences.markAppTutorialViewed()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbarMain)
        // The title is hidden because the toolbar layout supplies its own content.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // There are three cases: anonymous users get a fixed icon, logged-in users get their
        // picture, and everyone else gets no profile button. The anonymous check comes first.
        if (PassAuthProvider.passAuth.isAnonymous()) {
            binding.toolbar.profile.setImageResource(R.drawable.ic_anonymous)
        } else if (AccountApi.isLogged()) {
            val currentUser = AccountApi.getCurrentUser()
            // With no current user the URL is null and isParent falls back to false.
            updateProfileImage(currentUser?.userPictureUrl, currentUser?.isParent ?: false)
        } else {
            binding.toolbar.profile.setGone()
        }

        updateProfileContentDescription()

        binding.toolbar.profile.setOnClickListener {
            // The two checks exclude each other. A logged-in, non-anonymous user opens profile
            // management only when profiling is enabled, and a logged-in anonymous user goes to
            // login. When not logged in, a tap does nothing.
            if (AccountApi.isLogged() && !PassAuthProvider.passAuth.isAnonymous()) {
                if (AppConfig.isProfilingEnabled()) {
                    navController.navigate(R.id.navigation_profile_management)
                }
            }
            if (AccountApi.isLogged() && PassAuthProvider.passAuth.isAnonymous()) {
                navController.navigate(R.id.navigation_login)
            }
        }
        binding.toolbar.navigationBack.setOnClickListener {
            // Going through onBackPressed keeps the progress-indicator guard below in force for
            // the toolbar button too.
            onBackPressed()
        }
    }

    private fun updateProfileContentDescription() {
        // With no else branch, a user who is neither anonymous nor logged in keeps the previous
        // description. The anonymous case wins even when AccountApi also reports a login.
        when {
            PassAuthProvider.passAuth.isAnonymous() -> {
                binding.toolbar.profile.contentDescription =
                    getString(R.string.header_button_anonymous_profile_accessibility)
            }

            AccountApi.isLogged() -> {
                val currentUser = AccountApi.getCurrentUser()
                binding.toolbar.profile.contentDescription =
                    getString(R.string.header_button_connected_profile_accessibility)
                        .replace("\$(PARAM_1)", currentUser?.fullName ?: "")

                // Only the logged-in case relabels the click action with a hint. The anonymous
                // case keeps the default label.
                ViewCompat.replaceAccessibilityAction(
                    binding.toolbar.profile,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                    getString(R.string.header_button_profile_accessibility_hint),
                    null,
                )
            }
        }
    }

    fun hideProfileImage() {
        binding.toolbar.profile.setGone()
    }

    /** An expired session no longer shows the user's picture while the logout runs. */
    fun setSessionExpired(expired: Boolean) {
        // Passing false does nothing; it never re-shows a hidden picture.
        if (expired) hideProfileImage()
    }

    fun resetToTicketTab() {
        // Pops one level first, then selects the ticket tab. Setting selectedItemId goes through
        // the selection listener, which does the navigation.
        navController.navigateUp()
        navView.selectedItemId = R.id.navigation_ticket
    }

    fun selectShopTab() {
        // Selects by the nested graph id, so the shop menu item id must equal shop_navigation.
        navView.selectedItemId = R.id.shop_navigation
    }

    fun selectTicketTab() {
        navView.selectedItemId = R.id.navigation_ticket
    }

    fun setProgressVisible(isVisible: Boolean) =
        binding.progressIndicator.setVisibleOrGone(isVisible)

    /**
     * Always makes the profile view visible again, even after hideProfileImage. The parent marker
     * is updated only in the non-anonymous branch.
     */
    fun updateProfileImage(imageUrl: String?, isParent: Boolean, isAnonymous: Boolean = false) {
        binding.toolbar.profile.setVisible()
        if (isAnonymous) {
            binding.toolbar.profile.setImageResource(R.drawable.ic_anonymous)
        } else {
            binding.toolbar.profile.loadToolbarProfileImage(imageUrl)
            binding.toolbar.parent.setVisibleOrGone(isParent)
        }
        updateProfileContentDescription()
    }

    private fun setupBadge() {
        val size = 16
        val corner = 16
        this.badgeDrawable = com.google.android.material.badge.BadgeDrawable.create(this).apply {
            // With three characters allowed, counts above 99 show in shortened form.
            setMaxCharacterCount(3)
            setBackgroundColor(resources.getColor(R.color.c802))
            setBadgeTextColor(resources.getColor(R.color.white))
            // Reads the private field "shapeDrawable" by reflection; this throws if the field is absent or its
            // value is not an com.google.android.material.shape.MaterialShapeDrawable.
            val field = com.google.android.material.badge.BadgeDrawable::class.java.getDeclaredField("shapeDrawable")
            field.isAccessible = true
            val badgeDrawable = field.get(this) as com.google.android.material.shape.MaterialShapeDrawable
            badgeDrawable.setStrokeWidth(1f)
            badgeDrawable.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this@PrincipalActivity, R.color.white)))
            // The offsets are in pixels and move the badge in from the button's bottom-end corner.
            setBadgeGravity(com.google.android.material.badge.BadgeDrawable.BOTTOM_END)
            setHorizontalOffset(30)
            setVerticalOffset(20)
        }
        // The badge is attached on the first global layout, once the button has a size. The
        // listener then removes itself, so the badge is attached once.
        binding.fabBasket.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("UnsafeOptInUsageError")
            override fun onGlobalLayout() {
                com.google.android.material.badge.BadgeUtils.attachBadgeDrawable(badgeDrawable, binding.fabBasket, null)
                binding.fabBasket.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // The basket button works as a shortcut to the basket tab through the same selection path
        // as a tap on the bar.
        binding.fabBasket.setOnClickListener {
            navView.selectedItemId = R.id.navigation_basket
        }
        updateBadgeState()
    }

    /**
     * The count is applied on the next layout pass, not at once. Each call adds one listener,
     * which removes itself after it runs.
     */
    fun updateBadgeState() {
        binding.fabBasket.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("UnsafeOptInUsageError")
            override fun onGlobalLayout() {
                // The count comes from AccessibilityUtils.getBasketItemCount, and the badge shows only
                // when it is positive.
                badgeDrawable.setNumber(AccessibilityUtils.getBasketItemCount(this@PrincipalActivity))
                val isBadgeVisible = badgeDrawable.getNumber() > 0
                if (isBadgeVisible) {
                    (navView[0] as BottomNavigationMenuView).apply {
                        if (childCount != 0) {
                            this[0].setBackgroundResource(R.drawable.bottom_line_unselected)
                        }
                    }
                    // Even with items in the basket, the button stays hidden while the bottom bar
                    // is gone, matching the visibility observer in setupNavigation.
                    binding.fabBasket.setVisibleOrGone(navView.isVisible)
                } else {
                    (navView[0] as BottomNavigationMenuView).apply {
                        if (childCount != 0) {
                            this[0].setBackgroundResource(R.drawable.bottom_line)
                        }
                    }
                    binding.fabBasket.setGone()
                }
                binding.fabBasket.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onBackPressed() {
        // While the progress indicator is visible, back presses are dropped, so the user cannot
        // leave a screen while its work is running.
        if (binding.progressIndicator.isVisible) {
            return
        }
        super.onBackPressed()
    }
}
