package com.renravia.labellevie.ui.fragments

import com.renravia.labellevie.R

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarLbv

import alert.dialog.ToolbarMode

import timber.log.Timber

open class BaseFragment : Fragment() {
  // Get toolbar from MainActivity
  protected val toolbar: Toolbar?
    get() = (activity as? MainActivity)?.toolbar

  override fun onResume() {
    Timber.d("====> onResume")
    super.onResume()
    // Runs on every resume, so the subclass toolbar setup is reapplied whenever the fragment
    // returns to the foreground.
    setupToolbar()
    applyActivityToolbar()
    registerWithMainActivity()
  }

  // Consumes system back presses while this fragment's lifecycle is active
  protected fun disableSystemBackNavigation() {
    Timber.d("====> disableSystemBackNavigation")
    // Each call adds one more callback, and each is removed when this fragment is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this) {
      // Consume the back event and do nothing.
    }
  }

  private fun registerWithMainActivity() {
    (activity as? MainActivity)?.updateAnnouncementBanner(this)
  }

  private fun applyActivityToolbar() {
    (activity as? BaseActivity)?.customToolbar?.let { setupToolbarLbv(it) }
  }

  /**
   * These defaults hide cart and search; overrides that skip super must set each property
   * themselves.
   */
  protected open fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
    toolbarLbv.apply {
      setCartVisible(false)
      setNavigationIcon(R.drawable.navigationIcon)
      setSearchVisible(false)
    }
  }

  protected fun setActivityToolbar(toolbarId: ToolbarMode) {
    (activity as? MainActivity)?.run { setToolbarId(toolbarId = toolbarId) }
  }

  /**
   * Throws ClassCastException when detached or when the host is not an AppCompatActivity.
   */
  protected fun requireAppCompatActivity(): AppCompatActivity = activity as AppCompatActivity

  // Base implementation to be overridden by subclasses
  open fun setupToolbar() {
  }

  // Show progress on the hosting activity
  open fun showProgress() {
    Timber.d("====> showProgress")
    (context as? BaseActivity)?.onViewReady()
  }

  // Hide progress on the hosting activity
  open fun hideProgress() {
    Timber.d("====> hideProgress")
    (context as? BaseActivity)?.onSessionStart()
  }

  // Delegates back handling to the hosting activity
  open fun onBackPressed() {
    Timber.d("====> onBackPressed fragment name=${this::class.java.simpleName}")
    // requireActivity throws IllegalStateException once detached; the catch logs it rather than
    // crashing.
    try {
      requireActivity().onBackPressed()
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  protected fun setBottomNavigationVisible(visible: Boolean) {
    (activity as? MainActivity)?.setContentDialogVisible(visible)
  }
}
