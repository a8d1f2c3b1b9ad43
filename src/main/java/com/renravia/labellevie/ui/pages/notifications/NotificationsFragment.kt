/*
 * Shows notifications in a NotificationsView built in code, fed by LiveData from the view model.
 * onViewCreated first attaches a scroll listener and turns loading on. It then observes the
 * notifications and asks for a refresh. Each emission turns loading off and replaces the shown
 * list. Scrolling asks for another load whenever the view model reports cached notifications.
 */
package com.renravia.labellevie.ui.pages.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.ListScreenBinding
import com.renravia.labellevie.R
import alert.dialog.ToolbarMode
import com.renravia.labellevie.ui.fragments.BaseFragment3
import notifications.NotificationsView
import notifications.NotificationsViewModel
import scroll.ScrollCallback

class NotificationsFragment : BaseFragment3<ListScreenBinding>() {
    private val viewModel: NotificationsViewModel by viewModels()
    /**
     * Assigned in onCreateView, so setupScrollListener and observeNotifications must run after it,
     * as onViewCreated does.
     */
    private lateinit var view: NotificationsView

    private fun setupScrollListener() {
        // Every scroll callback goes through loadMoreIfAvailable, whatever its dx and dy, so one
        // scroll gesture can request several loads.
        view.binding.list.setOnScrollListener(ScrollCallback { dx, dy ->
            loadMoreIfAvailable()
        })
        // Loading stays on until the first observed emission below turns it off.
        view.setLoading(true)
    }

    /**
     * Returns true only when a load was actually requested, that is when hasCachedNotifications is
     * true.
     */
    private fun loadMoreIfAvailable(): Boolean {
        if (viewModel.hasCachedNotifications()) {
            viewModel.loadNotifications()
            return true
        }
        return false
    }

    private fun observeNotifications() {
        viewModel.getNotifications().observe(viewLifecycleOwner) { notifications ->
            view.setLoading(false)
            // A null emission is shown as an empty list.
            view.setNotifications(if (notifications == null) emptyList() else notifications)
        }
        // The observer is registered first, so the result of this refresh reaches it.
        viewModel.refreshNotifications()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = NotificationsView(requireContext())
        return view
    }

    override fun onViewCreated(view1: View, savedInstanceState: Bundle?) {
        setupScrollListener()
        observeNotifications()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.notificationsTitle)
        }
    }
}
