/*
 * Lists delivery slots and shows a closed-canteen banner when there is closure info. onViewCreated
 * builds the adapter, then observes the slot list, the loading state and the closed info from
 * DeliverySlotsViewModel, which is fed from DeliveryViewModel. Tapping a slot selects it and goes
 * back. Tapping a warning opens a confirmation dialog, and confirming re-adds the warning's
 * products to the cart before going back. The isB2b argument is passed to the factory that builds
 * DeliveryViewModel.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.cart.CartManager
import app.databinding.CanteenClosedBinding
import app.delivery.DeliveryViewModel
import app.delivery.DeliveryViewModelFactory
import app.delivery.data.DataResult
import source.ProductSource
import source.ProductSourceFactory
import com.renravia.labellevie.R
import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.DeliveryWarning
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment3
import alert.dialog.ToolbarMode
import timber.log.Timber

class DeliverySlotsFragment : BaseFragment3<CanteenClosedBinding>() {

	companion object {
		const val ARG_IS_B2B_LOOKUP = "ARG_IS_B2B_LOOKUP"
	}


	override fun setupToolbar() {
		setActivityToolbar(ToolbarMode.TOOLBAR_BACK)

		// Attach back and title to toolbar
		requireAppCompatActivity().supportActionBar?.let {
			it.setDisplayHomeAsUpEnabled(true)
			it.setTitle(R.string.delivery_slots_title)
		}
	}

	/**
	 * Is false when there are no arguments or the key is absent. It is read lazily, on first use
	 * of deliveryViewModel.
	 */
	private val isB2b: Boolean by lazy {
		arguments?.getBoolean(ARG_IS_B2B_LOOKUP) ?: false
	}

	private fun addWarningProductsToCart(deliveryWarning: DeliveryWarning) {

		val products = deliveryWarning.products
		if (products != null){
			val mainActivity = activity as? MainActivity
			if (mainActivity != null){
				// Counts pending cart calls: success and error both decrement, but only success
				// goes back at zero. With 3 products, an error and then two successes go 3→2→1→0
				// and navigate back. If the last callback to arrive is an error, the screen stays.
				var remainingAdding = products.size
				products.forEach {
					// Sends each product with the quantity the local cart already holds for it.
					val quantity = CartManager.getLocalQuantityOf(it)
					mainActivity.cartViewModel.addCartItemInternal(
						product = it,
						quantity = quantity,
						onSuccess = { if (--remainingAdding == 0) onBackPressed() },
						onError = { remainingAdding-- },
						sourceOfAction = ProductSourceFactory.create(ProductSource.CART)
					)
				}

			}
		}
	}

	// View Models
	private val deliveryViewModel: DeliveryViewModel by viewModels {
		DeliveryViewModelFactory(isB2b = isB2b)
	}
	private val slotsViewModel: DeliverySlotsViewModel by viewModels()

	private lateinit var deliverySlotListAdapter: DeliverySlotsAdapter


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		//Build and inject binding
		_binding = CanteenClosedBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		Timber.d("====> onViewCreated() argIsB2BorB2CLookup=$isB2b")

		// The adapter must exist before slot observers run, because onSlotsChanged uses the
		// lateinit adapter.
		setupAdapter()

		observeSlots()

		observeClosedInfo()
	}

	private fun observeClosedInfo() {
		slotsViewModel.getClosedInfo().observe(viewLifecycleOwner) {
			onClosedInfoChanged(it)
		}
	}

	/**
	 * A null value hides the banner. Non-null info fills the banner and shows it.
	 */
	private fun onClosedInfoChanged(info: CanteenClosedInfo?) {
		if (info != null) {
			binding.infoView.setData(info)
			binding.infoView.visibility = View.VISIBLE
		} else {
			binding.infoView.visibility = View.GONE
		}
	}

	private fun observeSlots() {
		slotsViewModel.getSlotsResult().observe(viewLifecycleOwner) {
			onSlotsChanged(it)
		}
		slotsViewModel.getResponse().observe(viewLifecycleOwner) {
			onLoadingChanged(it)
		}


		// Links slotsViewModel to deliveryViewModel's data for the lifetime of this view.
		slotsViewModel.observeDeliverySlots(deliveryViewModel, viewLifecycleOwner)
	}

	private fun onSlotsChanged (list: List<DeliverySlotsAdapter.DeliveryItem>?){
		// A null list throws here. An empty list shows messageView and hides the slot list.
		deliverySlotListAdapter.setItems(list!!)
		binding.messageView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
		binding.itemsList.visibility = if (!list.isEmpty()) View.VISIBLE else View.GONE
	}

	private fun onLoadingChanged(response: DataResult<*>?) {
		// The spinner shows only while a non-null result is not yet complete. Null hides it.
		binding.progressBar.visibility = if (response != null && !response.isComplete) View.VISIBLE else View.GONE
	}

	private fun setupAdapter() {
		// Create adapter
		deliverySlotListAdapter = DeliverySlotsAdapter()

		// Define adapter listener
		deliverySlotListAdapter.setListener(object : DeliverySlotsAdapter.DeliveryActionListener {
			override fun onSlotClick(deliverySlot: DeliverySlot) {
				deliveryViewModel.selectSlot(deliverySlot)
				// Selecting a slot also closes this screen.
				onBackPressed()
			}

			override fun onWarningClick(deliveryWarning: DeliveryWarning) {
				// A warning with no products opens the dialog with an empty list.
				AppDialogs.showProductsDialog(
					context = requireContext(),
					products= deliveryWarning.products ?: listOf(),
					title =  deliveryWarning.titleConfirm,
					message =  deliveryWarning.textConfirm,
					listener =  object : AppDialogs.ConfirmationListener {
						override fun onConfirm() {
							addWarningProductsToCart(deliveryWarning)
						}

						// Dismissing leaves the cart untouched and stays on this screen.
						override fun onDismiss() {
						}
					})
			}
		})

		// Attach adapter to list
		binding.itemsList.adapter = deliverySlotListAdapter
	}
}
