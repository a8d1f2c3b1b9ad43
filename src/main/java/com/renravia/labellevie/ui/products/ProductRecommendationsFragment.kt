/*
 * Bottom-sheet screen that shows recommended products for a main product in a grid and lets the
 * user add or remove them from the cart. The cart and product view models are scoped to the
 * hosting activity. Products come from the products LiveData, which is refreshed on every resume
 * and fed into a ProductListAdapter. That adapter calls back into addProduct and removeProduct,
 * and both tag cart actions with a formula-upsell source built from the main product id. init must
 * run in onViewCreated before any products arrive, because productsAdapter is read back from the
 * RecyclerView that init configures. A progress state dims the list until the first product
 * emission, and add actions reveal the primary button.
 */
package com.renravia.labellevie.ui.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.cart.CartViewModel
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import app.databinding.ListScreenBinding2 as ListScreenBinding
import dialogs.HotColdChoiceDialog
import ui.widgets.HotColdChoiceListener
import app.products3.ProductRecommendationsFragmentArgs
import app.products3.ProductsViewModel
import com.renravia.labellevie.R
import timber.log.Timber
import source.ProductSource
import source.ProductSourceFactory
import app.util2.NavExtensions.navigateToHomeOrLoginActivity

internal class ProductRecommendationsFragment : BaseBottomSheetDialogFragment<ListScreenBinding>(),
    ProductListAdapter.ProductActionListener {

    private lateinit var cartViewModel: CartViewModel
    private lateinit var productRecommendationsViewModel: ProductsViewModel
    private val argsViewModel: ProductRecommendationsFragmentArgs by navArgs()
    /**
     * Re-read from the binding on each access, so this is null before init installs a grid or
     * after the view is destroyed.
     */
    private val gridLayoutManager: GridLayoutManager?
        get() {
            return binding?.recyclerView?.layoutManager as? GridLayoutManager
        }
    private val productsAdapter: ProductListAdapter?
        get() {
            return binding?.recyclerView?.adapter as? ProductListAdapter
        }
    /**
     * Comes from navigation arguments and is read in the add and remove paths and in the lifecycle
     * logs.
     */
    private val mainProductId: String
        get() {
            return argsViewModel.mainProductId
        }


    /**
     * Every add goes through here so the cart action carries the same FORMULA_UPSELL source as
     * removeProduct.
     */
    private fun addToCart(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        cartViewModel.addCartItemInternal(
            product = product,
            quantity = quantity,
            onSuccess = onSuccess,
            onError = onError,
            sourceOfAction = ProductSourceFactory.create(ProductSource.FORMULA_UPSELL, mainProductId)
        )
    }

    override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("=====> addProduct product.id=${product.id} name=${product.name} quantity=$quantity")
        Timber.d("=====> product.isHotChoiceEnabled=${product.isHotChoiceEnabled}")
        Timber.d("=====> AddressRepository.isHotChoiceEnabled=${AddressRepository.isHotChoiceEnabled()}")
        // A dialog is shown only when both the product and the address repository allow hot
        // choice. The cart add is then deferred until the user picks an option.
        if (product.isHotChoiceEnabled && AddressRepository.isHotChoiceEnabled()) {
            val hotColdChoiceListener = object : HotColdChoiceListener {
                override fun onHotColdChoiceChanged(product: Product, isHotChoice: Boolean) {
                    Timber.d("=====> onHotColdChoiceChanged product.id=${product.id} isHotChoice=$isHotChoice")
                    // Stores the picked option on the product passed back by the dialog. It then
                    // adds using the quantity and callbacks captured from the original call.
                    product.isHotChoice = isHotChoice
                    addToCart(product, quantity, onSuccess, onError)
                }

                override fun onHotColdChoiceDismissed(isHotChoice: Boolean?) {
                    Timber.d("=====> onHotColdChoiceDismissed isHotChoice=$isHotChoice")
                    // A null choice means the dialog closed without a pick, so the row is redrawn
                    // from the adapter's data.
                    if (isHotChoice == null) {
                        productsAdapter?.refreshProduct(product.id)
                    }
                }
            }
            HotColdChoiceDialog(requireContext(), product, hotColdChoiceListener).show()
        } else {
            addToCart(product, quantity, onSuccess, onError)
        }
        // Runs right after the add or the dialog starts, not after the cart call finishes, so the
        // primary button shows even if the add later fails.
        binding?.secondaryButton?.visibility = View.GONE
        binding?.primaryButton?.visibility = View.VISIBLE
    }

    /**
     * Both view models come from the activity's store and are shared with other fragments there.
     * Later lifecycle methods rely on these lateinit fields having been set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            cartViewModel = ViewModelProvider(it).get(CartViewModel::class)
        }
        activity?.let {
            productRecommendationsViewModel = ViewModelProvider(it).get(ProductsViewModel::class)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is created here and cleared by the base class. The nullable binding
        // accessors in the rest of the class depend on that.
        _binding = ListScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy hashcode=${this.hashCode()} getMainProductId=$mainProductId")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Timber.d("=====> onDestroyView hashcode=${this.hashCode()} getMainProductId=$mainProductId")
        cartViewModel.cartError.removeObservers(viewLifecycleOwner)
        productRecommendationsViewModel.products.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onPause() {
        Timber.d("===> onPause hashcode=" + this.hashCode())
        super.onPause()
        // Paired with the observe call in onResume, so at most one quantities observer is attached
        // while the fragment is resumed.
        cartViewModel.cartItemQuantities.removeObservers(viewLifecycleOwner)
    }

    override fun onProductClicked(product: Product) {
        Timber.d("=====> onProductClicked product.id=${product.id} name=${product.name}")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("===> onResume hashcode=${this.hashCode()} getMainProductId=${mainProductId}")

        // The size comparison between view model and adapter is only logged and does not change
        // the display.
        val productsSize = productRecommendationsViewModel.products.value?.size
        val adapterProductsSize = productsAdapter?.getProductCount()

        if (productsSize != null && adapterProductsSize != null && productsSize != adapterProductsSize) {
            Timber.d("=====> PRODUCTS_ERROR")
        }

        Timber.d("=====> productsSize=$productsSize adapterProductsSize=$adapterProductsSize")

        cartViewModel.cartItemQuantities.observe(viewLifecycleOwner) { cartItemLocalQuantityEvent ->
            val quantities = cartItemLocalQuantityEvent.content
            Timber.d("=====> cartItemLocalQuantityEvent $quantities")
            // Any quantity change redraws the whole list so each product row shows its current
            // cart quantity.
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        }

        // Refetches on every resume. Each new value then reaches the products observer registered
        // in onViewCreated.
        productRecommendationsViewModel.fetchProducts()
    }

    override fun onStop() {
        Timber.d("=====> onStop hashcode=${this.hashCode()} getMainProductId=${mainProductId}")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede the observers below so productsAdapter exists when the first product list
        // is delivered.
        init()

        cartViewModel.cartError.observe(viewLifecycleOwner) { value ->
            val result = value.value
            if (result != null) {
                AppDialogs.showErrorDialog(
                    requireContext(),
                    getString(R.string.errorDialogTitle),
                    result.error
                )
            }
        }

        // getContentIfNotHandled lets each warning show only once, even when the observer is
        // re-attached with a new view.
        cartViewModel.itemWarning.observe(viewLifecycleOwner) { event ->
            val warning = event.getContentIfNotHandled()

            if (warning != null) {
                with(warning) {
                    AppDialogs.showDeliveryWarningDialog(
                        requireContext(),
                        popinTitle,
                        popinText1,
                        popinText2,
                        popinText3,
                        null
                    )
                }
            }
        }

        productRecommendationsViewModel.products.observe(viewLifecycleOwner) { products ->
            val size = products?.size
            val hashcode = this.hashCode()
            Timber.d("=====>  productRecommendationsViewModel.products.observe size=$size hashcode=$hashcode")

            // The progress state ends on the first emission, even when it is null or empty.
            hideProgress()

            // A null or empty list clears the adapter rather than keeping stale items.
            if (products != null && !products.isEmpty()) {
                productsAdapter?.setItems(products)
            } else {
                productsAdapter?.clearItems()
            }
        }
    }

    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("=====> removeProduct product.id=${product.id} name=${product.name} quantity=$quantity")

        cartViewModel.removeCartItemInternal(
            product = product,
            quantity = quantity,
            onSuccess = onSuccess,
            onError = onError,
            sourceOfAction = ProductSourceFactory.create(ProductSource.FORMULA_UPSELL, mainProductId)
        )
    }

    /**
     * Sends the user to the home or login activity through the host activity. It does nothing when
     * the fragment is detached.
     */
    private fun closeKeyboard() {
        activity?.let {
            navigateToHomeOrLoginActivity(it)
        }
    }

    /**
     * After loading, only the secondary button is shown. The primary one waits for an add in
     * addProduct.
     */
    private fun hideProgress() {
        binding?.recyclerView?.setAlpha(1.0f)
        binding?.progressBar?.visibility = View.GONE
        binding?.secondaryButton?.visibility = View.VISIBLE
    }

    /**
     * Installs a 6-column grid and an empty adapter whose callbacks come back to this fragment.
     * When context is null, no grid is set, so gridLayoutManager is null and the span lookup is
     * skipped.
     */
    private fun init() {
        val layoutManager = binding?.recyclerView?.layoutManager
        Timber.d("=====> products_list?.layoutManager =${layoutManager?.javaClass?.name}")

        context?.let {
            binding?.recyclerView?.layoutManager = GridLayoutManager(it, 6)
            val adapter = ProductListAdapter(emptyList(), this)
            binding?.recyclerView?.adapter = adapter
        }
        gridLayoutManager?.apply {
            // These view types take the full 6-column width, every other item takes a third of it
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                private val fullSpanViewTypes = arrayOf<Int?>(
                    R.layout.itemHeader,
                    R.layout.itemSectionTitle,
                    R.layout.itemEmpty,
                    R.layout.itemLoading
                )

                override fun getSpanSize(position: Int): Int {
                    // For example, a header position returns 6, filling the row, while a product
                    // item returns 2, so three products fit per row. With no adapter, the view
                    // type is null, which is not in the list, so the result is 2.
                    return if (fullSpanViewTypes.contains(productsAdapter?.getItemViewType(position))) 6 else 2
                }
            }
        }
        binding?.backButton?.setOnClickListener { this.dismiss() }
        binding?.primaryButton?.setOnClickListener { closeKeyboard() }
        binding?.secondaryButton?.setOnClickListener { this.dismiss() }
        // Starts dimmed until the products observer calls hideProgress.
        showProgress()
    }

    private fun showProgress() {
        // Dims the list to 40% opacity and hides both action buttons while loading.
        binding?.recyclerView?.setAlpha(0.4f)
        binding?.primaryButton?.visibility = View.GONE
        binding?.secondaryButton?.visibility = View.GONE
        binding?.progressBar?.visibility = View.VISIBLE
    }
}
