package helpers

import androidx.fragment.app.Fragment
import app.cart.CartViewModel
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Product

/**
 * Cart steps shared by the product pages.
 */
object CartHelper {
    /**
     * Fetches the member's cart so the page's quantities follow the server; a guest's cart is
     * local only.
     */
    fun bindCart(fragment: Fragment, cartViewModel: CartViewModel) {
        if (MemberRepository.isConnected()) {
            cartViewModel.fetchCart()
        }
    }

    /**
     * True while the product still waits for its hot/cold choice (the page's choice sheet sets it),
     * so it is not added yet.
     */
    fun handleHotChoice(fragment: Fragment, sharedViewModel: Any, product: Product): Boolean {
        return product.isHotChoiceEnabled && AddressRepository.isHotChoiceEnabled() &&
            product.isHotChoice == null
    }
}
