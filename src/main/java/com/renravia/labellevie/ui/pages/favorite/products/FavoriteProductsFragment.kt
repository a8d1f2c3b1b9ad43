/*
 * Shows the user's favorite products and links their list and two buttons to a cart view model and
 * a favorites view model. The favorites view model's product list feeds FavoriteProductsView. Its
 * first button sends the whole list to the cart, and its second button opens a delete dialog that
 * can clear the favorites. Cart and favorites outcomes arrive as LiveData events observed with the
 * view lifecycle, and they become dialogs or adapter refreshes. The view must be built in
 * onCreateView before onViewCreated observes anything, because every handler writes through the
 * lateinit view field.
 */
package com.renravia.labellevie.ui.pages.favorite.products

import alert.dialog.ToolbarMode
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.cart.CartViewModel
import app.delivery.data.DataResult
import app.favorites.FavoritesViewModel
import app.recycler.CartErrorValue
import app.recycler.OneTimeEvent
import app.util2.Result2
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment

// Это страница Избранное при нажатии на которое отображается доступпые товары.
class FavoriteProductsFragment : BaseFragment() {

    /**
     * Set in onCreateView; a handler that ran before that would throw, because a lateinit field
     * that has not been set cannot be read.
     */
    private lateinit var view: FavoriteProductsView
    private val actionViewModel: CartViewModel by viewModels()
    private val favoritesViewModel: FavoritesViewModel by viewModels()

    private fun observeActionViewModel() {
        actionViewModel.cartListResult.observe(viewLifecycleOwner) { onActionResult(it) }
        actionViewModel.cartError.observe(viewLifecycleOwner) { onActionError(it) }
    }

    private fun onActionResult(result: OneTimeEvent<DataResult<Boolean>>) {
        val actionResult = result.getContentIfNotHandled()
        // Acts only on an unhandled event that is complete and whose value is exactly true; false
        // or null data leaves the list and the dialogs untouched.
        if (actionResult != null && actionResult.isComplete) {
            if (actionResult.dataValue == true) {
                view.refreshAdapter()
                AppDialogs.showInfoDialog(requireContext())
            }
        }
    }

    private fun onActionError(result: CartErrorValue<Result2.Error>) {
        val actionError = result.getContentIfNotHandled()
        if (actionError != null) {
            AppDialogs.showMessageDialog(requireContext(), getString(R.string.error_title), actionError.error)
        }
    }

    private fun observeFavorites() {
        favoritesViewModel.favoriteProducts.observe(viewLifecycleOwner) { onProductsChanged(it) }
        favoritesViewModel.clearFavoritesResult.observe(viewLifecycleOwner) { onFavoritesEvent(it) }
    }

    private fun onProductsChanged(products: List<Product>?) {
        if (products != null) {
            view.setProducts(products)
        }
    }

    private fun onFavoritesEvent(favoritesEvent: OneTimeEvent<DataResult<Boolean>>) {
        val result = favoritesEvent.getContentIfNotHandled()
        if (result != null && result.isComplete) {
            AppDialogs.showAlertDialog(requireContext())
        }
    }

    private fun setupList() {
        view.setupRecyclerView(object : FavoriteProductsAdapter.QuantityListener {

            override fun onIncrease(product: Product) {
                actionViewModel.removeCartItemInternal(product, 1, { view.refreshAdapter() }, { view.refreshAdapter() }, "")
            }

            override fun onDecrease(product: Product) {
                actionViewModel.addCartItemInternal(product, 1, { view.refreshAdapter() }, { view.refreshAdapter() }, "")
            }
        })
        view.binding.firstButton.setOnClickListener { onAddAllClick(it) }
        view.binding.secondButton.setOnClickListener { onClearClick(it) }
    }

    private fun onClearClick(view: View) {
        // A null list counts as zero items, so the delete dialog does not open before the
        // favorites have loaded or when the list is empty.
        if ((favoritesViewModel.favoriteProducts.value?.size ?: 0) != 0) {
            AppDialogs.showDeleteDialog(requireContext(), DialogInterface.OnClickListener { dialog, which -> clearFavorites(dialog, which) })
        }
    }

    /**
     * The dialog and button index are ignored, so any click the delete dialog routes here clears
     * all favorites, and the outcome is observed through clearFavoritesResult.
     */
    private fun clearFavorites(dialog: DialogInterface?, which: Int) {
        favoritesViewModel.clearFavorites()
    }

    private fun onAddAllClick(view: View) {
        favoritesViewModel.favoriteProducts.value?.let {
            if (it.isNotEmpty()) {
                actionViewModel.addProductsToCart(it)
            }
        }
    }

    // Избранные продукты, уже добавленные пользователем, отображаются в FavoriteProductsView.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = FavoriteProductsView(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeActionViewModel()
        observeFavorites()
        // setupList creates the adapter that setProducts needs; LiveData delivers to
        // viewLifecycleOwner only once it is started, so the earlier observe calls cannot reach
        // setProducts before this runs.
        setupList()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.favorites_title)
        }
    }
}
