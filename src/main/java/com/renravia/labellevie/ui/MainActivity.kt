package com.renravia.labellevie.ui

import alert.dialog.DeeplinkHandler
import alert.dialog.ToolbarMode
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
import androidx.navigation.fragment.NavHostFragment
import app.cart.CartManager
import app.cart.CartViewModel
import app.databinding.HomeLayoutBinding
import app.recipe.ui.RecipeListViewModel
import app.viewmodels.AnnouncementViewModel
import app.viewmodels.PushBannerViewModel
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.ui.categoriesBam.CategoriesHomeFragment
import com.renravia.labellevie.ui.categoriesBam.CategoriesViewPagerFragment
import com.renravia.labellevie.ui.components.AnnouncementBanner
import com.renravia.labellevie.ui.components.LgepPushBanner
import com.renravia.labellevie.ui.pages.cart.v2.CartFragment
import com.renravia.labellevie.ui.pages.cart.CartNotLoggedFragment
import com.renravia.labellevie.data.repositories.MemberRepository
import ui.widgets.PendingOrderBannerController
import ui.widgets.PushBannerController
import timber.log.Timber

/**
 * The app's screens after the launch: the navigation host (res/navigation/nav_graph.xml) in the
 * first frame of the home layout, a content dialog in the second, the cart drawer in the third,
 * with the announcement and pending-order banners and the bottom navigation around them.
 */
class MainActivity : BaseActivity() {
    private lateinit var binding: HomeLayoutBinding

    val cartViewModel: CartViewModel by viewModels()
    val recipeListViewModel: RecipeListViewModel by lazy { recipesViewModel("recipes") }
    val favoriteRecipesViewModel: RecipeListViewModel by lazy { recipesViewModel("favoriteRecipes") }
    val orderedRecipesViewModel: RecipeListViewModel by lazy { recipesViewModel("orderedRecipes") }
    private val announcementViewModel: AnnouncementViewModel by viewModels()

    /**
     * Enabled by markReopenCartDrawerOnBack: the next back goes back, then opens the cart again.
     */
    private val reopenCartDrawerOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            openCartDrawer()
        }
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
        onBackPressedDispatcher.addCallback(this, reopenCartDrawerOnBack)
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
        // The layout's toolbar is the action bar (again after a screen that set its own).
        if (supportActionBar == null) setSupportActionBar(binding.toolbar)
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
        val cart = if (MemberRepository.isLoggedIn()) CartFragment() else CartNotLoggedFragment()
        supportFragmentManager.beginTransaction().replace(binding.thirdFrame.id, cart).commit()
    }

    fun closeCartDrawer() {
        supportFragmentManager.findFragmentById(binding.thirdFrame.id)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        binding.thirdFrame.isVisible = false
    }

    fun markReopenCartDrawerOnBack() {
        reopenCartDrawerOnBack.isEnabled = true
    }

    /**
     * Fetches the cart again; the badge shows the count known until the new cart arrives.
     */
    fun updateVisibleCartInfo() {
        customToolbar?.setCartProductsCount(CartManager.getProductsCount())
        cartViewModel.fetchCartInMainActivity()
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
