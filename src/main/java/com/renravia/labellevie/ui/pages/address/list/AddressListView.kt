/*
 * Wraps an address list screen: a progress bar, an add button, an empty-state text, a title and a
 * RecyclerView fed by an AddressListAdapter. Item and edit clicks are relayed from the adapter to
 * the outer listener, which also receives add-button clicks. The view starts in the loading state.
 * Calling setLoading(false) and then setItems leaves only one of the empty text and the list
 * visible.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.RecyclerProgressBinding
import com.renravia.labellevie.domain.entities.Address
import timber.log.Timber

class AddressListView(context: Context): RelativeLayout(context) {
    private val binding = RecyclerProgressBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = AddressListAdapter()

    interface SelectionListener : AddressListAdapter.AddressClickListener {
        fun onAddClicked()
    }

    /**
     * SelectionListener extends the adapter's click interface, so one object handles item, edit
     * and add events.
     */
    var listener: SelectionListener? = null
    /**
     * This is only read inside setLoading, so a change shows up in the title's visibility on the
     * next setLoading call.
     */
    var selectMode: Boolean = false

    init {
        setupButton()
        setupAdapter()
        setLoading(loading = true)
    }

    private fun setupButton() {
        binding.button.setOnClickListener(::onButtonClick)
    }

    private fun onButtonClick(view: View) {
        listener?.onAddClicked()
    }

    private fun setupAdapter() {
        adapter.listener = object : AddressListAdapter.AddressClickListener {
            override fun onItemClicked(address: Address) {
                Timber.d("====> AddressListView.onItemClicked address: ${address}")
                listener?.onItemClicked(address)
            }

            override fun onEditClicked(address: Address) {
                listener?.onEditClicked(address)
            }
        }

        binding.recyclerView.adapter = adapter
    }

    fun setItems(items: List<Address>) {
        adapter.setItems(items)

        binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // These lines override the empty text and list visibility set by setLoading, but they
        // leave the progress bar and button unchanged.
        binding.recyclerView.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setLoading(loading: Boolean) {
        binding.button.visibility = if (!loading) View.VISIBLE else View.GONE
        binding.emptyText.visibility = if (!loading) View.VISIBLE else View.GONE
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (!loading) View.VISIBLE else View.GONE
        binding.titleText.visibility = if (!loading && selectMode) View.VISIBLE else View.GONE
    }
}
