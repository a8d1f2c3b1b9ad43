package com.renravia.labellevie.ui.products

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import alert.dialog.ToolbarMode
import app.cart.CartManager
import app.cart.CartViewModel
import app.databinding.ProductPagerBinding
import app.products3.CartController
import app.products3.ProductDetailFragmentArgs
import app.products3.ProductListViewModel
import app.products3.ProductQuantityHandler
import app.util2.formatBigDecimalPrice
import com.renravia.labellevie.data.models.response.ApiExtraPicture
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.fragments.BaseFragment2
import com.renravia.labellevie.R
import dialogs.HotColdChoiceDialog
import source.ProductSourceFactory
import timber.log.Timber
import tracking2.AnalyticsTracker
import ui.widgets.HotColdChoiceListener

/**
 * A product's page: its pictures, name, units, price and stock, and its cart quantity. A product
 * opened from a formula category is only shown; it is chosen from the formula's list.
 */
class ProductDetailFragment : BaseFragment2<ProductPagerBinding>(), CartController {

    private val navArgs: ProductDetailFragmentArgs by navArgs()
    private val productViewModel: ProductListViewModel by viewModels()
    private val cartViewModel: CartViewModel by activityViewModels()

    private var product: Product? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProductPagerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.menuButton?.setOnClickListener { onBackPressed() }
        binding?.addButton?.setOnClickListener { product?.let { addProduct(it, 1, {}, {}) } }

        productViewModel.productDetail.observe(viewLifecycleOwner) { product ->
            product?.let { showProduct(it) }
        }
        cartViewModel.cartItemQuantities.observe(viewLifecycleOwner) { showQuantity() }
        cartViewModel.cartError.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { error ->
                AppDialogs.showErrorDialog(requireContext(), getString(R.string.errorDialogTitle), error.error)
            }
        }
        cartViewModel.itemWarning.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { warning ->
                AppDialogs.showDeliveryWarningDialog(
                    requireContext(), warning.popinTitle, warning.popinText1, warning.popinText2, warning.popinText3, null
                )
            }
        }

        showProgress()
        productViewModel.fetchProduct(navArgs.productId)
    }

    private fun showProduct(product: Product) {
        Timber.d("=====> showProduct product.id=${product.id}")
        this.product = product
        hideProgress()
        AnalyticsTracker.trackViewProduct(product)
        context?.let { AnalyticsTracker.trackPageProduct(it, MemberRepository.currentMember(), product) }

        binding?.run {
            // The extra pictures, or the product's own picture when it has none.
            val pictures = product.extraPictures.ifEmpty {
                listOf(ApiExtraPicture(picture = product.picture, pictureThumbnailBigUrl = product.pictureThumbnailBig))
            }
            viewPager.adapter = ProductImagesAdapter(root.context, pictures)
            pageIndicator.setViewPager(viewPager)
            pageIndicator.isVisible = pictures.size > 1

            titleText.text = product.name
            subtitleText.text = product.weightAndWeightPriceFormattedListing
            priceText.text = product.priceFormattedListing
            oldPriceText.isVisible = product.isOnSale
            oldPriceText.text = product.originalPrice.formatBigDecimalPrice()
            oldPriceText.paintFlags = oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            badgeText.isVisible = product.isOnSale
            badgeText.text = getString(R.string.saleRateFormat, product.saleRate.toString())
            // As the list items: the delivery delay's label, else "Épuisé" once no stock is left.
            stockText.text = product.minShippingTimeLabel
                ?: getString(R.string.catalog_out_of_stock).takeUnless { product.isUnlimitedStocks || product.stockQuantity > 0 }
            ratingText.isVisible = false
            reviewText.isVisible = false
            counterText.text = product.brand

            selectButton.isVisible = false
            quantityButtons.setListener(ProductQuantityHandler(this@ProductDetailFragment, product))
        }
        showQuantity()
    }

    private fun showQuantity() {
        val product = product ?: return
        val quantity = CartManager.getLocalQuantityOf(product)
        binding?.run {
            val canAdd = !navArgs.isProductPartOfAFormula
            quantityButtons.quantity = quantity
            quantityButtons.isVisible = canAdd && quantity > 0
            addButton.isVisible = canAdd && quantity == 0
        }
    }

    override fun addProduct(product: Product, quantity: Int, completed: () -> Unit, failed: () -> Unit) {
        // As on the lists, a product served hot or cold asks the choice first when the address
        // allows it.
        if (product.isHotChoiceEnabled && AddressRepository.isHotChoiceEnabled()) {
            HotColdChoiceDialog(requireContext(), product, object : HotColdChoiceListener {
                override fun onHotColdChoiceChanged(product: Product, isHotChoice: Boolean) {
                    product.isHotChoice = isHotChoice
                    addToCart(product, quantity, completed, failed)
                }

                override fun onHotColdChoiceDismissed(isHotChoice: Boolean?) {
                    if (isHotChoice == null) showQuantity()
                }
            }).show()
        } else {
            addToCart(product, quantity, completed, failed)
        }
    }

    private fun addToCart(product: Product, quantity: Int, completed: () -> Unit, failed: () -> Unit) {
        cartViewModel.addCartItemInternal(
            product, quantity, completed, failed,
            ProductSourceFactory.create(null, CategoryRepository.currentCategory)
        )
    }

    override fun removeProduct(product: Product, quantity: Int, completed: () -> Unit, failed: () -> Unit) {
        cartViewModel.removeCartItemInternal(
            product, quantity, completed, failed,
            ProductSourceFactory.create(null, CategoryRepository.currentCategory)
        )
    }

    override fun onProductLoading(productId: String) {
        binding?.quantityButtons?.alpha = 0.5f
    }

    override fun onProductLoaded(productId: String) {
        binding?.quantityButtons?.alpha = 1f
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
    }

    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
        toolbarLbv.setCartVisible(true)
        toolbarLbv.setNavigationIcon(R.drawable.toolbarNavigationIcon)
        toolbarLbv.setSearchVisible(false)
    }
}
