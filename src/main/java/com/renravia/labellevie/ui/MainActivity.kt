package com.renravia.labellevie.ui

import alert.dialog.DeeplinkHandler
import alert.dialog.ToolbarMode
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.NavHostFragment
import app.cart.CartManager
import app.cart.CartViewModel
import app.chat.CrispChatSettings
import app.resources.NavigationActions
import app.util2.navigateToDestinationSafely
import app.util2.navigateToDirectionsSafely
import app.util2.openTrustpilotAction
import app.databinding.HomeLayoutBinding
import app.recipe.ui.RecipeListViewModel
import app.viewmodels.AnnouncementViewModel
import com.google.android.material.navigation.NavigationBarView
import app.viewmodels.PushBannerViewModel
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.ui.categoriesBam.CategoriesHomeFragment
import com.renravia.labellevie.ui.categoriesBam.CategoriesViewPagerFragment
import com.renravia.labellevie.ui.components.AnnouncementBanner
import com.renravia.labellevie.ui.components.NavigationMenu
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.components.LgepPushBanner
import com.renravia.labellevie.ui.pages.cart.v2.CartFragment
import com.renravia.labellevie.ui.pages.cart.CartNotLoggedFragment
import com.renravia.labellevie.data.repositories.MemberRepository
import ui.widgets.PendingOrderBannerController
import ui.widgets.PushBannerController
import timber.log.Timber
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget

/**
 * The app's screens after the launch: the navigation host (res/navigation/nav_graph.xml) in the
 * first frame of the home layout, a content dialog in the second, the cart drawer in the third,
 * the side menu in the fourth, with the announcement and pending-order banners and the bottom
 * navigation (res/menu/bottom_navigation.xml) around them.
 */
class MainActivity : BaseActivity(), NavigationMenu.NavigationMenuListener, ToolbarLbv.ToolbarLbvListener {
    private lateinit var binding: HomeLayoutBinding
    private lateinit var navigationMenu: NavigationMenu

    /**
     * Set by the guest cart's sign-up button: once signed in, the cart opens again, as the member's.
     */
    private var reopenCartDrawerAfterSignIn = false

    val cartViewModel: CartViewModel by viewModels()
    val recipeListViewModel: RecipeListViewModel by lazy { recipesViewModel("recipes") }
    val favoriteRecipesViewModel: RecipeListViewModel by lazy { recipesViewModel("favoriteRecipes") }
    val orderedRecipesViewModel: RecipeListViewModel by lazy { recipesViewModel("orderedRecipes") }
    private val announcementViewModel: AnnouncementViewModel by viewModels()

    /**
     * Set by markReopenCartDrawerOnBack: the back stack entry of the page under the cart, and whether
     * the cart has opened its page yet. That page left back to the one under it (back, up arrow,
     * popBackStack), the cart opens again; left for any other page, the mark ends.
     */
    private var pageUnderCart: String? = null
    private var pageFromCartShown = false

    /**
     * Enabled while the cart drawer shows: back (the drawer's own back arrow too) closes it.
     * Added again each time it opens, so it is asked before the page's own callbacks (search's).
     */
    private val closeCartOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = closeCartDrawer()
    }

    /**
     * Enabled while the side menu shows: back closes it. Added again each time it opens, as closeCartOnBack.
     */
    private val closeMenuOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = closeNavigationMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("=====> MainActivity onCreate")
        binding = HomeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        addNavHost(savedInstanceState)

        binding.announcementBanner.isVisible = false
        binding.announcementBanner.listener = object : AnnouncementBanner.AnnouncementListener {
            override fun onDismissed() {
                announcementViewModel.markAnnouncementSeen()
            }
        }
        PendingOrderBannerController(binding.pendingOrderBanner, this)
        val pushBannerViewModel = ViewModelProvider(this)[PushBannerViewModel::class.java]
        PushBannerController(findViewById(R.id.pushBanner), supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager, pushBannerViewModel)
        findViewById<LgepPushBanner>(R.id.pushBanner).listener = object : LgepPushBanner.LgepPushBannerListener {
            override fun onDismissed() = pushBannerViewModel.hideBanner()
            // Its link opens as the home's banners' links do.
            override fun onUrlSelected(url: String) = DeeplinkHandler.parseUrlForDeepLink(this@MainActivity, url, false)
        }

        navigationMenu = NavigationMenu(this, null).apply {
            listener = this@MainActivity
            setBackgroundResource(R.color.toolbarBackground)
        }
        binding.fourthFrame.addView(navigationMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.fourthFrame.isVisible = false
        binding.bottomNavigation.inflateMenu(R.menu.bottom_navigation)
        binding.bottomNavigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.bottomHome -> onHomeClick()
                R.id.bottomSearch -> onSearchClick()
                R.id.bottomCart -> onCartClick()
                R.id.bottomMenu -> openNavigationMenu()
            }
            // Not chosen here: the destination listener below highlights the item of the screen shown.
            false
        }
        customToolbar?.listener = this
        // A screen that sets no title shows none, rather than the title of the screen before.
        navController.addOnDestinationChangedListener { controller, _, _ ->
            supportActionBar?.title = null
            followCartMark(controller.currentBackStackEntry?.id)
            // The bottom navigation highlights search on the search page and the pages it opened, home elsewhere.
            val searching = runCatching { controller.getBackStackEntry(R.id.searchDestination) }.isSuccess
            binding.bottomNavigation.menu.findItem(if (searching) R.id.bottomSearch else R.id.bottomHome).isChecked = true
        }
        // The cart's badge follows the cart's lines.
        CartManager.observeCartItems().asLiveData().observe(this) { showCartCount() }
        authViewModel.meFetchedEvent.observe(this) {
            if (reopenCartDrawerAfterSignIn && MemberRepository.isLoggedIn()) {
                reopenCartDrawerAfterSignIn = false
                openCartDrawer()
            }
        }
        openPendingDeepLink()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openPendingDeepLink()
    }

    /**
     * The link BaseActivity's handlers keep in CartManager (their lookups answer on the main
     * thread's next turn) opens its screen over the home.
     */
    private fun openPendingDeepLink() {
        Handler(Looper.getMainLooper()).post { CartManager.pendingUri?.let { DeeplinkHandler.parseUrlForDeepLink(this) } }
    }

    /**
     * The menu shows the session as it is when it opens.
     */
    private fun openNavigationMenu() {
        val isLoggedIn = MemberRepository.isLoggedIn()
        navigationMenu.setUserIsLoggedIn(isLoggedIn)
        ConfigRepository.sponsor?.let { navigationMenu.setSponsorshipGodfatherAmount(it.godparent) }
        if (isLoggedIn) navigationMenu.setTrustpilotConfig(ConfigRepository.trustpilot)
        binding.fourthFrame.isVisible = true
        closeMenuOnBack.isEnabled = true
        closeMenuOnBack.remove()
        onBackPressedDispatcher.addCallback(this, closeMenuOnBack)
    }

    private fun closeNavigationMenu() {
        binding.fourthFrame.isVisible = false
        closeMenuOnBack.isEnabled = false
    }

    /**
     * The toolbar's up arrow (screens with ToolbarMode.TOOLBAR_BACK) goes back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * The menu and the cart drawer close as an item leads to another screen.
     */
    private fun leaveFor(destinationId: Int) {
        closeNavigationMenu()
        closeCartDrawer()
        navigateToDestinationSafely(destinationId)
    }

    private fun leaveFor(directions: androidx.navigation.NavDirections) {
        closeNavigationMenu()
        closeCartDrawer()
        navigateToDirectionsSafely(directions)
    }

    /**
     * Both listeners name it: the menu's back button closes the menu, the toolbar's goes back.
     */
    override fun onBackClick() {
        if (binding.fourthFrame.isVisible) closeNavigationMenu() else onBackPressedDispatcher.onBackPressed()
    }

    override fun onMenuCloseClick() = closeNavigationMenu()

    override fun onTouchUp() = leaveFor(R.id.searchDestination)

    override fun onHomeClick() = leaveFor(R.id.homePage)

    override fun onSearchClick() = leaveFor(R.id.searchDestination)

    override fun onCartClick() {
        closeNavigationMenu()
        openCartDrawer()
    }

    override fun onFavoritesClick() = leaveFor(R.id.wishlistPage)

    override fun onLoginClick() = leaveFor(NavigationActions.login(false, null))

    override fun onSignUpClick() = leaveFor(NavigationActions.login(true, null))

    override fun onLogoutClick() {
        closeNavigationMenu()
        val email = MemberRepository.getMember()?.email ?: ""
        AppDialogs.showRemoveMemberDialog(this, email, DialogInterface.OnClickListener { _, _ -> authViewModel.logout() })
    }

    /**
     * The chat opens as the account hub opens it.
     */
    override fun onSupportClick() {
        closeNavigationMenu()
        AnalyticsTracker.saveCurrentPathForAnalytics(NavigationTarget.SUPPORT, this)
        CrispChatSettings.getCrispSettings().launch(this)
        val member = MemberRepository.getMember()
        AnalyticsTracker.trackLead(NavigationTarget.SUPPORT, member, AnalyticsTracker.buildLeadReference(NavigationTarget.SUPPORT, member))
    }

    override fun onMyAccountClick() = leaveFor(R.id.profile)

    override fun onMyAddressesClick() = leaveFor(NavigationActions.addressList())

    override fun onMyMessagesClick() = leaveFor(R.id.myMessages)

    override fun onMyOrdersClick() = leaveFor(R.id.myOrders)

    override fun onMyPaymentMethodClick() = leaveFor(R.id.paymentMethods)

    override fun onSponsorshipClick() = leaveFor(R.id.sponsorship)

    override fun onTrustpilotActionClick(action: TrustpilotAction) {
        closeNavigationMenu()
        action.openTrustpilotAction(this)
    }

    /**
     * The host is made once; after a re-creation the fragment manager restores it into the same
     * container.
     */
    private fun addNavHost(savedInstanceState: Bundle?) {
        if (findViewById<FragmentContainerView>(R.id.navHostFragment) == null) {
            val container = FragmentContainerView(this).apply { id = R.id.navHostFragment }
            binding.firstFrame.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        if (savedInstanceState == null && supportFragmentManager.findFragmentById(R.id.navHostFragment) == null) {
            val host = NavHostFragment.create(R.navigation.nav_graph)
            supportFragmentManager.beginTransaction()
                .replace(R.id.navHostFragment, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }

    private fun recipesViewModel(key: String): RecipeListViewModel =
        ViewModelProvider(this)[key, RecipeListViewModel::class.java]

    fun setToolbarId(toolbarId: ToolbarMode) {
        // The layout's toolbar is the action bar (again after a screen that set its own); installing
        // it puts the app's label back, so the screen's title is cleared again.
        if (supportActionBar == null) {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.title = null
        }
        if (toolbarId == ToolbarMode.NONE) {
            hideToolbar()
            supportActionBar?.hide()
        } else {
            showToolbar()
            supportActionBar?.show()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(toolbarId == ToolbarMode.TOOLBAR_BACK)
    }

    /**
     * The work address's announcement shows over the category screens until it is dismissed once.
     */
    fun updateAnnouncementBanner(fragment: Fragment) {
        val announcement = if (fragment is CategoriesHomeFragment || fragment is CategoriesViewPagerFragment) {
            announcementViewModel.takeNewAnnouncement()
        } else null
        if (announcement != null) {
            binding.announcementBanner.setAnnouncement(announcement)
        } else {
            binding.announcementBanner.isVisible = false
        }
    }

    fun setContentDialogVisible(visible: Boolean) {
        binding.bottomNavigation.isVisible = visible
    }

    fun showBottomNavigation(visible: Boolean) = setContentDialogVisible(visible)

    fun showContentDialog(fragment: Fragment) {
        binding.secondFrame.isVisible = true
        supportFragmentManager.beginTransaction().replace(binding.secondFrame.id, fragment).commit()
    }

    fun hideContentDialog() {
        supportFragmentManager.findFragmentById(binding.secondFrame.id)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        binding.secondFrame.isVisible = false
    }

    fun openCartDrawer() {
        binding.thirdFrame.isVisible = true
        closeCartOnBack.isEnabled = true
        closeCartOnBack.remove()
        onBackPressedDispatcher.addCallback(this, closeCartOnBack)
        val cart = if (MemberRepository.isLoggedIn()) CartFragment() else CartNotLoggedFragment()
        supportFragmentManager.beginTransaction().replace(binding.thirdFrame.id, cart).commit()
    }

    fun closeCartDrawer(reopenAfterSignIn: Boolean = false) {
        reopenCartDrawerAfterSignIn = reopenAfterSignIn
        supportFragmentManager.findFragmentById(binding.thirdFrame.id)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        binding.thirdFrame.isVisible = false
        closeCartOnBack.isEnabled = false
    }

    fun markReopenCartDrawerOnBack() {
        pageUnderCart = navController.currentBackStackEntry?.id
        pageFromCartShown = false
    }

    /**
     * The first page after the mark is the one the cart opened; the next page ends the mark, and
     * opens the cart if it is the page under the cart.
     */
    private fun followCartMark(page: String?) {
        val under = pageUnderCart ?: return
        if (!pageFromCartShown && page != under) {
            pageFromCartShown = true
            return
        }
        pageUnderCart = null
        if (page == under) openCartDrawer()
    }

    /**
     * Fetches a member's cart again (a guest's cart is the local one); the bottom navigation's cart
     * shows the count known until the new cart arrives, then the cart's (onCreate).
     */
    fun updateVisibleCartInfo() {
        showCartCount()
        if (MemberRepository.isLoggedIn()) cartViewModel.fetchCartInMainActivity()
    }

    private fun showCartCount() {
        val count = CartManager.getProductsCount()
        binding.bottomNavigation.getOrCreateBadge(R.id.bottomCart).apply { number = count; isVisible = count > 0 }
    }

    /**
     * The pending-order banner follows the repository's list.
     */
    fun refreshPendingOrdersBadge() {
        PendingOrderRepository.fetchPendingOrders(ignoreFetchInterval = true)
    }

    fun showCmpIfNeeded() {
        App.getInstance()?.consentManager?.showBannerIfNeeded(this)
    }

    /**
     * The categories and the cart depend on the catalogue, so both are fetched again.
     */
    fun reloadCatalogue(catalogue: Catalogue) {
        AppState.currentCatalogue = catalogue
        CategoryRepository.clearCache()
        updateVisibleCartInfo()
    }

    /**
     * Leaves the splash screen for the first screen of the app.
     */
    fun initAfterSplashScreen() {
        setContentDialogVisible(true)
        navController.navigate(R.id.initialDestination)
    }

    override fun onViewReady() = showLoadingOverlay()

    override fun onSessionStart() = hideLoadingOverlay()

    fun hideProgress() = hideLoadingOverlay()
}
