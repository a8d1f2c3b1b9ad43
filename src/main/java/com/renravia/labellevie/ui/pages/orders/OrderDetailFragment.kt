/*
 * Loads one order through the view model using its navigation id and renders it, showing a
 * progress indicator until the first value arrives. onViewCreated sets the list's layout manager,
 * registers the observer and starts the fetch, then turns loading on. The observer hides loading
 * and passes any non-null order to bindOrder, which fills each optional label/value pair through
 * bindField and hands the products to the list adapter.
 */
package com.renravia.labellevie.ui.pages.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DetailScreenBinding
import com.renravia.labellevie.R
import alert.dialog.ToolbarMode
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.ui.fragments.BaseFragment3
import orders.OrderDetailFragmentArgs
import orders.OrderProductAdapter
import orders.OrdersViewModel

class OrderDetailFragment : BaseFragment3<DetailScreenBinding>() {

    private val vm: OrderDetailFragmentArgs by navArgs()
    /**
     * Scoped to this fragment, so the loaded order is kept for the fragment's lifetime, not only
     * for its view's.
     */
    private val detailVm: OrdersViewModel by viewModels()

    private fun setLoading(isLoading: Boolean) {
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.scrollView.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private fun bindOrder(order: Order) {
        val shipping = order.shippingAddress
        // A null shipping address gives null, and two empty names give an empty string; either
        // case hides contentLayout.
        val names = shipping?.let { it.firstname + it.lastname }
        binding.contentLayout.visibility =
            if (names.isNullOrEmpty()) View.GONE else View.VISIBLE
        bindField(binding.status, binding.date, shipping?.firstname)
        bindField(binding.code, binding.note, shipping?.lastname)
        bindField(binding.footerText, binding.footerPrice, shipping?.toString())
        bindField(binding.subtitle, binding.price, order.billingAddress?.toString())
        bindField(binding.discount, binding.delivery, order.shippingTimeFormated)
        bindField(binding.quantity, binding.total, shipping?.company)
        binding.title.text = getString(R.string.order_products_count, order.products.size)
        binding.itemList.adapter = OrderProductAdapter(order.products)
        // Appends the euro sign directly, so "12.50" becomes "12.50€".
        binding.footerStatus.text = order.amountRounded + "€"
    }

    private fun setupRecycler() {
        binding.itemList.layoutManager = LinearLayoutManager(context)
    }

    private fun observeOrder() {
        detailVm.order.observe(viewLifecycleOwner) { order ->
            setLoading(false)
            // A null order still ends the loading state but leaves every field as it was inflated.
            bindOrder(order ?: return@observe)
        }
        detailVm.fetchOrder(vm.orderId.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DetailScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycler()
        observeOrder()
        // This call runs after the fetch has started, yet a delivered order does not undo it,
        // because LiveData only notifies the observer once the view lifecycle has started.
        setLoading(true)
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.order_detail_title)
        }
    }

    companion object {
        /**
         * Affiche (ou masque) le libellé et la valeur selon que la valeur est non nulle / non blanche.
         */
        private fun bindField(label: TextView?, value: TextView?, data: String?) {
            // The text is still set while the views are hidden; a blank value such as " " hides
            // both the label and the value.
            label?.visibility = if (data.isNullOrBlank()) View.GONE else View.VISIBLE
            value?.visibility = if (data.isNullOrBlank()) View.GONE else View.VISIBLE
            value?.text = data
        }
    }
}
