/*
 * Base activity that gives each screen a scoped account view model, sends launch and new intents
 * through two deep-link handlers, and offers shared UI helpers for the toolbar, loading overlay,
 * status bar and soft keyboard. Navigation goes through a nav host fragment that is found lazily,
 * so the subclass layout must contain navHostFragment before navController is first read. The
 * toolbar and overlay getters call findViewById on each access and return null when the layout
 * lacks those views.
 */
package com.renravia.labellevie.ui

import app.account.AccountViewModel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

import app.cart.CartManager

import com.renravia.labellevie.ui.components.ToolbarLbv

import deeplink.DeeplinkHandler
import deeplink.FirebaseDeeplinkHandler

import com.renravia.labellevie.R

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
    lateinit var authViewModel: AccountViewModel
    private val deepLinkHandler = DeeplinkHandler()
    private val sessionTracker = FirebaseDeeplinkHandler()
    /**
     * Lazy, so the lookup waits for the first navController read, after the layout is set; if the
     * fragment is missing, the cast of null throws.
     */
    private val navHostFragmentLazy = lazy { findNavHostFragment(this) }
    private val loadingOverlay: View?
        get() = findViewById(R.id.loadingOverlay)
    private val navHostFragment: NavHostFragment
        get() = navHostFragmentLazy.value
    val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar)
    val navController: NavController
        get() = navHostFragment.findNavController()
    val customToolbar: ToolbarLbv?
        get() = findViewById(R.id.toolbarLbv)

    /**
     * Login state comes from CartManager's current user, not from authViewModel.
     */
    val isUserLoggedIn: Boolean
        get() = CartManager.getCurrentUser() != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("=======> onCreate ${hashCode()}")

        // Scoped to this activity, so the same instance is returned across configuration changes.
        authViewModel = ViewModelProvider(this)[AccountViewModel::class]

        // Subscribes both handlers before the launch intent is checked below.
        initHelpers()

        // The && short-circuits: once CartManager reports a deep link as handled, isOneLinkIntent
        // is not called and sessionTracker gets nothing; onNewIntent has no such check.
        val intent = this.intent
        // Falls back to the second handler when the first one does not take the intent
        if (!CartManager.isDeepLinkHandled() && !deepLinkHandler.isOneLinkIntent(this, intent)) {
            sessionTracker.handleIntent(this, intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A link sent to the running activity goes to the same handlers as the launch intent's.
        if (!deepLinkHandler.isOneLinkIntent(this, intent)) {
            sessionTracker.handleIntent(this, intent)
        }
    }

    private fun findNavHostFragment(activity: BaseActivity): NavHostFragment {
        return activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    }

    private fun initHelpers() {
        deepLinkHandler.subscribeForDeepLinks(this)
        sessionTracker.initialize(this)
    }

    fun showToolbar() {
        toolbar?.isVisible = true
    }

    fun hideToolbar() {
        toolbar?.isGone = true
    }

    fun setActionBarTitle(title: String) {
        Timber.d("=====> setActionBarTitle = $title")
        (supportActionBar)?.let {
            it.title = title
            invalidateOptionsMenu()
        }
    }

    fun setStatusBarColor(color: Int) {
        (window)?.run {
            statusBarColor = color
        }
    }

    open fun hideKeyboard(view: View? = null) {
        Timber.d("=====> hideKeyboard")
        val iMMManager = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // With no view given, the focused view's token is used; with no focus as well, the call
        // gets a null token.
        view?.let {
            iMMManager.hideSoftInputFromWindow(it.windowToken, 0)
        } ?: run {
            iMMManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    fun showLoadingOverlay() {
        loadingOverlay?.let { overlay ->
            overlay.isVisible = true
        }
        // Showing the overlay also switches the status bar color, and hideLoadingOverlay restores
        // the statusBar color, so the two calls should stay paired.
        setStatusBarColor(ContextCompat.getColor(this, R.color.overlayStatusBar))
    }

    fun hideLoadingOverlay() {
        loadingOverlay?.let { overlay ->
            overlay.isGone = true
        }
        setStatusBarColor(ContextCompat.getColor(this, R.color.statusBar))
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    open fun onSessionStart() {}

    open fun onSessionEnd() {}

    fun showKeyboard(textfield: EditText?, setCursorAtEndOfText: Boolean = false) {
        // Posts the tap to the main looper after 200 ms, so the focus change happens later on the
        // main thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            tapTextField(textfield, setCursorAtEndOfText)
        }, 200)
    }

    // Simulates a tap on the field so it takes focus and opens the keyboard
    private fun tapTextField(text: EditText?, setCursorAtEndOfText: Boolean) {
        // Sends ACTION_DOWN then ACTION_UP at (0,0) with the current uptime, which the field
        // handles as a tap.
        text?.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0f, 0f, 0
            )
        )
        text?.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0f, 0f, 0
            )
        )
        if (setCursorAtEndOfText) {
            // Runs after the tap so it overrides where the tap placed the cursor; for the text
            // "abc" the selection becomes 3.
            text?.setSelection(text.text.toString().length)
        }
    }

    open fun onViewReady() {}
}
