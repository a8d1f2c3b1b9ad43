/*
 * Renders the cart for a user who still has to sign in. onViewCreated builds one row view per
 * non-ustensil CartItem from CartManager into contentLayout, wires the separate ustensil quantity
 * controls and shows the total. Plus and minus clicks on a row arrive through
 * CartItemAdapter.CartItemListener and go to the activity-scoped CartViewModel.
 * updateCartItemQuantity then patches the matching row in place, finding it through each child's
 * ViewHolder tag. The cartItems map records which products are shown and has to stay in step with
 * the container's children, while totals and empty-state views are re-read from CartManager. The
 * bottom button leads to login.
 */
package com.renravia.labellevie.ui.pages.cart

import app.cart.CartManager
import app.cart.CartViewModel
import app.databinding.CheckoutBinding2
import app.resources.NavigationActions
import com.renravia.labellevie.R
import source.ProductSource
import source.ProductSourceFactory
import app.util2.AppUtils
import app.util2.navigateToDirections
import alert.dialog.ToolbarMode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.components.ToolbarCheckout
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsLgep
import com.renravia.labellevie.ui.fragments.BaseFragment2
import timber.log.Timber

class CartNotLoggedFragment : BaseFragment2<CheckoutBinding2>(), CartItemAdapter.CartItemListener {

    /**
     * Obtained from the hosting BaseActivity's ViewModelProvider in onViewCreated, so it is shared
     * with the activity. It stays null when the activity is not a BaseActivity, and every add or
     * remove call then does nothing.
     */
    private var cartViewModel: CartViewModel? = null
    /**
     * Maps product id to CartItem. showCartItems replaces it with CartManager's full copy,
     * ustensils included although they get no row, and addCartItemView and the quantity-0 case
     * update it afterwards.
     */
    private var cartItems: MutableMap<String, CartItem> = HashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CheckoutBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onIncrement(cartItem: CartItem) {
        Timber.d("===> onIncrement cartItem=${cartItem.id}")
        cartItem.product?.let { product ->
            val qty = cartItem.localQuantity + 1
            val productId = product.id

            cartViewModel?.addProduct(product, ProductSourceFactory.create(ProductSource.CART))

            updateCartItemQuantity(productId, qty)
            refreshTotal()
        }
    }

    override fun onDecrement(cartItem: CartItem) {
        Timber.d("===> onDecrement cartItem=${cartItem.id}")
        cartItem.product?.let { product ->
            val qty = cartItem.localQuantity - 1
            val productId = product.id

            cartViewModel?.removeOneCartItem(product, ProductSourceFactory.create(ProductSource.CART))

            updateCartItemQuantity(productId, qty)
            refreshTotal()
        }
        // Runs even when the item has no product, and re-checks CartManager in case the last item
        // was just removed.
        updateEmptyCartVisibility()
    }

    /**
     * Picks a case from whether productId is in cartItems and from newQuantity. It only touches
     * views and the local map, because the cart itself has already changed through the view model.
     */
    private fun updateCartItemQuantity(productId: String, newQuantity: Int) {
        Timber.d("===> updateCartItemQuantity productId = $productId qty = $newQuantity")
        val cartItemFromCart = findCartItemById(productId)

        // Case 1 - CartItem not found in cart - add it to cart
        if (cartItemFromCart == null && newQuantity > 0) {
            Timber.d("===> CartItem not found in cart and qty > 0, add it to cart")

            val localCartItem = CartManager.copyCartItems()[productId]
            if (localCartItem != null) {
                addCartItemView(localCartItem)
            }

            refreshTotal()
            binding?.contentLayout?.invalidate()

        } else {
            // Case 2 - CartItem is in cart
            // Case 2.1 - Ustensile is incremented/decremented
            if (productId == ConfigRepository.ustensilProductId) {
                updateUstensilView(newQuantity)
                return
            }

            // Case 2.2 - CartItem is found in cartItemContainer
            val cartItemViewIndex = indexOfCartItem(productId)
            val viewForProduct: View? = findViewForProduct(productId, cartItemViewIndex)

            // Case 2.3 - CartItem not found in CartItemContainer, refresh the container
            if (viewForProduct == null && newQuantity > 0) {
                Timber.d("===> CartItem VIEW not found in views container, refresh cart item container")
                refreshCartItemViews()
                return
            }

            // Case 2.4 - Qty is 0 - remove product from cart
            if (newQuantity == 0) {
                Timber.d("===> Qty = 0, remove product id=$productId viewPos=${cartItemViewIndex}")
                // Dropped from the map even when no row was found, so a later increment goes
                // through case 1 and adds a row again.
                cartItems.remove(productId)

                if (viewForProduct != null) {
                    Timber.d("===> Remove view for product and refresh cart")
                    binding?.contentLayout?.removeView(viewForProduct)
                    binding?.contentLayout?.invalidate()
                }
                return
            }

            // Case 2.5 - Product quantity is incremented/decremented
            Timber.d("===> CartItem found in cart, set new quantity")
            // Each row carries its CartItemAdapter.ViewHolder as the view tag, which is how the
            // quantity widget is reached without keeping separate references.
            val viewHolder = viewForProduct?.tag as? CartItemAdapter.ViewHolder
            val productQuantityButtons: ProductQuantityButtonsLgep? =
                viewHolder?.quantityButtons
            if (viewForProduct != null && productQuantityButtons != null) {
                productQuantityButtons.quantity = newQuantity
                productQuantityButtons.invalidate()

                binding?.contentLayout?.invalidate()
            } else
                Timber.d("===> View quantity not found in cartItemContainer")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBackButton()
        // Runs before the view model is fetched because it reads only CartManager.
        updateEmptyCartVisibility()
        (activity as? BaseActivity)?.let {
            cartViewModel = ViewModelProvider(it).get(CartViewModel::class.java)
        }

        // Rows are built only for a non-empty cart; otherwise cartItems stays the empty map.
        if (CartManager.productsCount > 0) {
            showCartItems(CartManager.copyCartItems())
        }

        setupUstensil()
        refreshTotal()

        binding?.closeButton?.setOnClickListener {
            onLoginClick(it)
        }
    }

    private fun updateEmptyCartVisibility() {
        val cartIsEmpty = CartManager.productsCount == 0
        binding?.headerBinding?.root?.isVisible = cartIsEmpty
    }

    /**
     * Appends rather than replaces, so it needs an empty container; it is called only from
     * onViewCreated.
     */
    private fun showCartItems(cartItems: MutableMap<String, CartItem>) {
        Timber.d("====> updateProductList cartItems size=${cartItems.size}")
        val filteredList = filterOutUstensils(cartItems.values)
        val adapter = context?.let { CartItemAdapter(it, filteredList, this) }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // One LayoutParams instance with a 20 px bottom margin is shared by every row added here,
        // while refreshCartItemViews and addCartItemView use 30 px.
        layoutParams.setMargins(0, 0, 0, 20)

        for (i in 0 until (adapter?.count ?: 0)) {
            val view = binding?.contentLayout?.let { adapter?.getView(i, null, it) }
            view?.layoutParams = layoutParams

            binding?.contentLayout?.addView(view)
        }

        // Keeps the caller's map, ustensils included, as the local record of what is shown.
        this.cartItems = cartItems
    }

    private fun setupBackButton() {
        binding?.headerBinding?.button?.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onLoginClick(view: View) {
        (activity as? MainActivity)?.closeCartDrawer(reopenAfterSignIn = true)
        val action = NavigationActions.factory.loginAction(true, null)
        navigateToDirections(action)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun refreshCartItemViews() {
        // Clears all rows first so that rebuilding from cartItems cannot duplicate them.
        binding?.contentLayout?.removeAllViews()

        val filteredList = filterOutUstensils(cartItems.values)
        val adapter = context?.let { CartItemAdapter(it, filteredList, this) }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, 0, 30)
        for (i in 0 until (adapter?.count ?: 0)) {
            val view = binding?.contentLayout?.let { adapter?.getView(i, null, it) }
            view?.layoutParams = layoutParams
            binding?.contentLayout?.addView(view)
        }

        binding?.contentLayout?.invalidate()
    }

    private fun filterOutUstensils(cartItems: MutableCollection<CartItem>): ArrayList<CartItem> {
        // Items whose product is null count as non-ustensil and are kept.
        return cartItems
            .filter { !(it.product?.isUstensil ?: false) }
            .let { ArrayList(it) }
    }

    private fun indexOfCartItem(productId: String): Int {
        // Scans the children by ViewHolder tag and returns -1 when there is no binding or no
        // match.
        val container = binding?.contentLayout ?: return -1
        return (0 until container.childCount).indexOfFirst {
            (container.getChildAt(it).tag as? CartItemAdapter.ViewHolder)?.cartItem?.id == productId
        }
    }

    /**
     *  @param position: index of the view in the products container
     */
    private fun findViewForProduct(productId: String, position: Int): View? {
        // Only the child at position is checked, so the result is non-null only when that child's
        // item id equals productId. An index of -1 or one out of range gives null through
        // getChildAt.
        val nbViews = binding?.contentLayout?.childCount
        Timber.d("===> findViewProductAt productId=$productId position=$position nbViews=$nbViews")

        val cartItemView = binding?.contentLayout?.getChildAt(position)
        if (cartItemView != null) {
            val cartItemViewHolder = cartItemView.tag as CartItemAdapter.ViewHolder
            val cartItem = cartItemViewHolder.cartItem!!
            Timber.d("===> findViewProductAt position cartItem.id=${cartItem.id}")
            if (cartItem.id == productId) {
                return cartItemView
            }
        }

        return null
    }

    private fun refreshTotal() {
        val cartIsEmpty = CartManager.productsCount == 0

        Timber.d("====> refreshTotal cartIsEmpty=$cartIsEmpty")

        // For an empty cart it writes a fixed zero text and switches the button label. Otherwise
        // it formats CartManager.getLocalPriceToPay with AppUtils.
        if (cartIsEmpty) {
            binding?.closeButton?.setText(R.string.emptyCartButton)
            binding?.subtitleView?.text = "0,00 €"

        } else {
            val localPriceToPay = CartManager.getLocalPriceToPay()
            val priceToPayText = AppUtils.formatBigDecimalPrice(localPriceToPay)
            binding?.subtitleView?.text = priceToPayText
        }

        // headerView is visible only for an empty cart.
        binding?.headerView?.isVisible = cartIsEmpty
    }

    private fun setupUstensil() {
        // When configuration disallows ustensils, the section is hidden and no listeners are
        // attached.
        if (!ConfigRepository.isUstensilAllowed) {
            hideUstensilSection()
            return
        }

        val productPrice = ConfigRepository.ustensilProductPrice
        binding?.hintText?.text = AppUtils.formatBigDecimalPrice(productPrice) + " l’unité"

        val ustensileProduct = ConfigRepository.ustensilProduct
        val quantityInCart = CartManager.getLocalQuantityById(ustensileProduct.id)
        Timber.d("====> updateUstensil quantityInCart=$quantityInCart")

        binding?.noticeText?.text = quantityInCart.toString()

        // Set before the switch listener is registered below, so this initial state neither adds
        // nor removes anything.
        binding?.optInSwitch?.isChecked = quantityInCart > 0

        binding?.secondIcon?.setOnClickListener {
            // Adds one unit through the view model, then reads the quantity back from CartManager
            // rather than counting locally.
            cartViewModel?.addProduct(
                ustensileProduct,
                ProductSourceFactory.create(ProductSource.CART)
            )

            val newQuantityInCart = CartManager.getLocalQuantityById(ustensileProduct.id)
            Timber.d("====> updateUstensil quantityInCart=$newQuantityInCart")

            binding?.noticeText?.text = newQuantityInCart.toString()
            refreshTotal()

            // If the switch was off, this fires its listener with yes=true. The quantity is then
            // at least 1, so nothing more is added, and the count text becomes "1".
            binding?.optInSwitch?.isChecked = true
        }

        binding?.firstIcon?.setOnClickListener {
            cartViewModel?.removeOneCartItem(
                ustensileProduct,
                ProductSourceFactory.create(ProductSource.CART)
            )

            val newQuantityInCart = CartManager.getLocalQuantityById(ustensileProduct.id)
            Timber.d("====> updateUstensil quantityInCart=$newQuantityInCart")

            binding?.noticeText?.text = newQuantityInCart.toString()
            refreshTotal()

            // Unchecking at zero fires the switch listener with yes=false. With nothing in the
            // cart no removal happens, and the text becomes "0".
            if (newQuantityInCart == 0)
                binding?.optInSwitch?.isChecked = false
        }

        binding?.optInSwitch?.setOnCheckedChangeListener { button, yes ->
            val quantityInCart = CartManager.getLocalQuantityById(ustensileProduct.id)
            // Checking adds exactly one unit only if none is in the cart. Unchecking removes the
            // whole quantity, for example removeCartItem with 3 when 3 units are present.
            if (yes && quantityInCart == 0) {
                cartViewModel?.addProduct(
                    ustensileProduct,
                    ProductSourceFactory.create(ProductSource.CART)
                )
            } else if (!yes && quantityInCart > 0) {
                cartViewModel?.removeCartItem(
                    ustensileProduct,
                    quantityInCart,
                    ProductSourceFactory.create(ProductSource.CART)
                )
            }
            // The count text is set to "1" or "0" from the switch state alone.
            binding?.noticeText?.text = if (yes) "1" else "0"
            refreshTotal()
        }

        showUstensilSection()
    }

    private fun updateUstensilView(newQuantity: Int) {
        binding?.noticeText?.text = newQuantity.toString()
        // Changing isChecked here runs the switch listener from setupUstensil whenever the state
        // flips.
        binding?.optInSwitch?.isChecked = newQuantity > 0
    }

    private fun showUstensilSection() {
        Timber.d("====> paymentDetails showUstensilSection")
        binding?.bottomLayoutTwo?.visibility = View.VISIBLE
    }

    private fun hideUstensilSection() {
        Timber.d("====> paymentDetails hideUstensilSection")
        binding?.bottomLayoutTwo?.visibility = View.GONE
    }

    private fun addCartItemView(cartItem: CartItem) {
        // Ustensils never get a row; only their dedicated controls are updated.
        if (cartItem.isUstensil) {
            updateUstensilView(cartItem.localQuantity)
            return
        }

        val itemsForCart = ArrayList<CartItem>()
        itemsForCart.add(cartItem)

        // Builds a single-item adapter with the activity as context. No row is added if the
        // fragment has no activity.
        val adapter = activity?.let { CartItemAdapter(it, itemsForCart, this) }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, 0, 30)

        for (i in 0 until (adapter?.count ?: 0)) {
            val view = binding?.let { adapter?.getView(i, null, it.contentLayout) }
            view?.layoutParams = layoutParams

            binding?.contentLayout?.addView(view)
        }

        val productId = cartItem.id
        // Recorded in cartItems so that later changes find the product in the map and reach the
        // row-patching cases.
        cartItems[productId] = cartItem
        binding?.contentLayout?.invalidate()
    }

    private fun findCartItemById(productId: String): CartItem? {
        // An empty map returns null, the same as a missing key.
        if (cartItems.isEmpty()) {
            Timber.d("===> cartItems is null")
            return null
        }

        return cartItems[productId]
    }

    override fun setupToolbar() {
        // The activity toolbar is hidden, and the layout's own ToolbarCheckout handles going back
        // through its action.
        setActivityToolbar(ToolbarMode.NONE)

        binding?.toolbar?.listener = (object : ToolbarCheckout.ToolbarCheckoutListener {
            override fun onActionClick() {
                onBackPressed()
            }
        })
    }
}
