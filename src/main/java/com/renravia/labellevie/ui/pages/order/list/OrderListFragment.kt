/*
 * Lists orders in a RecyclerView, with a progress bar and a title view shown when the list is
 * empty. Orders come from the state LiveData of the view model, whose type is imported under an
 * alias. Each non-null emission replaces the adapter contents and toggles which views are visible.
 * setupRecyclerView must run before observeOrders, because updateOrders uses the adapter it
 * creates. Tapping an order navigates to its details through OrderNavigation.
 */
package com.renravia.labellevie.ui.pages.order.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgressListBinding
import app.products2.ProductListViewModel as OrderListViewModel
import app.recycler.EndlessScrollListener
import com.renravia.labellevie.R
import app.util2.navigateToDirections
import alert.dialog.ToolbarMode
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.ui.fragments.BaseFragment3

class OrderListFragment
    : BaseFragment3<ProgressListBinding>() {
    // Created in setupRecyclerView; updateOrders reads it, so observation has to start afterwards.
    private lateinit var orderListAdapter: OrderListAdapter
    private val viewModel: OrderListViewModel by viewModels()

    private fun setupRecyclerView() {
        orderListAdapter = OrderListAdapter(requireContext())
        orderListAdapter.setListener(object : OrderListAdapter.OnOrderClickListener {
            override fun onOrderClick(order: Order) {
                // The order id is the only data passed on to the details screen.
                navigateToDirections(OrderNavigation.toOrderDetails(order.id));
            }
        })
        binding.itemList.adapter = orderListAdapter
        val layoutManager = LinearLayoutManager(context)
        binding.itemList.layoutManager = layoutManager
        // More orders are requested only once the view model already holds items. The page
        // arguments are not used.
        binding.itemList.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                if (viewModel.hasItems()) {
                    viewModel.refresh()
                }
            }
        })
        // The progress bar stays visible until the first non-null emission reaches updateOrders.
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun observeOrders() {
        viewModel.state.observe(viewLifecycleOwner) { orders -> updateOrders(orders) }
    }

    private fun updateOrders(orders: List<Order>?) {
        if (orders == null) {
            // A null emission leaves every view as it was, so a visible progress bar keeps
            // showing.
            return
        }
        orderListAdapter.setOrders(orders)
        // With an empty list, itemCount is 0, so the title shows and the list is hidden. With
        // three orders, the title is hidden and the list shows. The progress bar is hidden in both
        // cases.
        binding.titleView.visibility = if (orderListAdapter.itemCount == 0) View.VISIBLE else View.GONE
        binding.progressBar.visibility = View.GONE
        binding.itemList.visibility = if (orderListAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be set here, because onViewCreated goes on to read binding.itemList and
        // binding.progressBar.
        _binding = ProgressListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeOrders()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.ordersTitle)
        }
    }
}
