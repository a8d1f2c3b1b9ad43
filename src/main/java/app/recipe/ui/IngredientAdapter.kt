/*
 * Lists recipe ingredients and lets the user pick a shop product for each one and adjust its
 * quantity. IngredientAdapter owns the mutable ingredient list. Each IngredientViewHolder binds
 * one ingredient and also acts as the ProductSelectionListener for a nested ProductAdapter that
 * shows that ingredient's in-stock alternatives. Picking a product or changing a quantity writes
 * into the shared list at the holder's stored position and reports to the IngredientListener. A
 * pick also rebinds every row through refresh.
 */
package app.recipe.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import com.bumptech.glide.Glide
import com.renravia.labellevie.domain.entities.recipe.Ingredient
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import java.text.DecimalFormat
import kotlin.math.min

class IngredientAdapter(
    private val listener: IngredientListener,
    val items: MutableList<Ingredient>
) : RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder>() {

    interface IngredientListener {
        fun onIngredientProductSelected(ingredient: Ingredient, product: IngredientProduct)

        fun onIngredientQuantityChanged(product: IngredientProduct)
    }

    /**
     * Appends the items and flags the final element as last so its row hides the bottom divider;
     * if the list is still empty, nothing is flagged.
     */
    fun addItems(items: List<Ingredient>) {
        this.items.addAll(items)
        if (this.items.size > 0) {
            this.items[this.items.size - 1].isLast = true
        }
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every row uses the same layout, and its resource id doubles as the view type that
     * onCreateViewHolder passes on as the layout to build.
     */
    override fun getItemViewType(position: Int): Int = R.layout.ingredientItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder =
        IngredientViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    inner class IngredientViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<Any?>(parent, layoutId), ProductAdapter.ProductSelectionListener {

        private val nameView: TextView = itemView.findViewById(R.id.ingredientName)
        private val priceView: TextView = itemView.findViewById(R.id.ingredientPrice)
        private val pictureView: ImageView = itemView.findViewById(R.id.ingredientPicture)
        private val expandButton: ImageView = itemView.findViewById(R.id.ingredientExpandButton)
        private val unselectedLabel: TextView = itemView.findViewById(R.id.ingredientUnselectedLabel)

        private val increaseButton: ImageView = itemView.findViewById(R.id.ingredientIncreaseButton)
        private val decreaseButton: ImageView = itemView.findViewById(R.id.ingredientDecreaseButton)
        private val quantityView: TextView = itemView.findViewById(R.id.ingredientQuantity)
        private val subList: RecyclerView = itemView.findViewById(R.id.ingredientProductList)
        private val divider: View = itemView.findViewById(R.id.ingredientDivider)
        private val selectedDivider: View = itemView.findViewById(R.id.ingredientSelectedDivider)
        private val countBadge: TextView = itemView.findViewById(R.id.ingredientProductCount)

        /**
         * Adapter position from the last bind, used to index items when a product is picked; it is
         * -1 until the holder is first bound.
         */
        private var position = -1

        private fun showSelectedState() {
            unselectedLabel.visibility = View.GONE
            decreaseButton.visibility = View.VISIBLE
            quantityView.visibility = View.VISIBLE
            increaseButton.visibility = View.VISIBLE
            selectedDivider.visibility = View.VISIBLE
            priceView.visibility = View.VISIBLE
        }

        private fun showUnselectedState() {
            unselectedLabel.visibility = View.VISIBLE
            decreaseButton.visibility = View.GONE
            quantityView.visibility = View.GONE
            increaseButton.visibility = View.GONE
            selectedDivider.visibility = View.GONE
            priceView.visibility = View.GONE
        }

        private fun toggleSubList() {
            subList.visibility = if (subList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /**
         * Called by the nested ProductAdapter when a product row is tapped. If the ingredient
         * already had a selection, its quantity carries over to the new product, which then
         * replaces it in items. After that the listener is told and all rows rebind.
         */
        override fun onProductSelected(selectedIngredientProduct: IngredientProduct) {
            (currentItem() as Ingredient?)?.let { ingredient ->
                val currentSelectedProduct = items[this.position].selectedProduct
                if (currentSelectedProduct != null) {
                    var quantity = currentSelectedProduct.quantity
                    val product = selectedIngredientProduct.product
                    // Keep the current quantity, capped by the stock unless stock is unlimited
                    if (product == null || !product.isUnlimitedStocks) {
                        // For example, quantity 5 with stock 3 becomes 3, and a missing product
                        // counts as stock 0, so the quantity is capped at 0.
                        quantity = min(quantity, selectedIngredientProduct.product?.stockQuantity ?: 0)
                    }
                    selectedIngredientProduct.quantity = quantity
                }

                items[this.position].selectedProduct = selectedIngredientProduct
                listener.onIngredientProductSelected(ingredient, selectedIngredientProduct)
                refresh()
            }
        }

        override fun bind(item: Any?, position: Int) {
            bindIngredient(item as Ingredient, position)
        }

        /**
         * Stores the position and resets the expand button and count badge. It then shows either
         * the chosen product with quantity controls or the plain ingredient text.
         */
        fun bindIngredient(item: Ingredient, position: Int) {
            this.position = position
            expandButton.visibility = View.INVISIBLE
            countBadge.visibility = View.GONE
            // The last row shows no divider; INVISIBLE keeps the divider's space in the layout.
            divider.visibility = if (!item.isLast) View.VISIBLE else View.INVISIBLE

            if (item.selectedProduct?.product != null) {
                nameView.text = item.selectedProduct?.product?.name ?: ""
                quantityView.text = item.selectedProduct?.quantity.toString()
                priceView.text = item.selectedProduct?.product?.priceFormattedListing
                Glide.with(itemView.context)
                    .load(item.selectedProduct?.product?.pictureThumbnail)
                    .into(pictureView)
                showSelectedState()

                subList.visibility = View.GONE
                // Only alternatives with unlimited stock or a positive stock count are offered; a
                // null product list gives an empty list.
                val filteredProducts = item.products?.filter { it.product?.isUnlimitedStocks == true || (it.product?.stockQuantity ?: 0) > 0 }
                    ?: arrayListOf()
                if (filteredProducts.isNotEmpty()) {
                    // ProductAdapter compares this id against each row to dim the current choice;
                    // it falls back to an empty string when the product has no id.
                    val selectedId = item.selectedProduct?.product?.id ?: ""
                    subList.adapter = ProductAdapter(this, filteredProducts, selectedId)
                    subList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                    expandButton.visibility = View.VISIBLE
                    countBadge.visibility = View.VISIBLE
                    countBadge.text = filteredProducts.size.toString()
                    // Both the expand arrow and the picture toggle the sub-list, which starts
                    // hidden on every bind.
                    expandButton.setOnClickListener { toggleSubList() }
                    pictureView.setOnClickListener { toggleSubList() }
                } else {
                    // With no in-stock alternatives, the tap handlers are cleared so a recycled
                    // row keeps no stale toggle.
                    expandButton.setOnClickListener(null)
                    pictureView.setOnClickListener(null)
                    subList.adapter = null
                }

            } else {
                // Unselected rows read like a recipe line: quantity 2.5 with measure g and name
                // sugar gives "2.5 g de sugar". The #.## pattern drops trailing zeros, so 3.0
                // shows as 3.
                nameView.text = DecimalFormat("#.##").format(item.quantity).toString() + " " + (item.measure?.name
                    ?: "") + " de ${item.name}"
                // Clearing the Glide target keeps a recycled row from showing a previous product's
                // picture.
                Glide.with(itemView.context).clear(pictureView)
                subList.visibility = View.GONE
                subList.adapter = null
                expandButton.setOnClickListener(null)
                pictureView.setOnClickListener(null)
                showUnselectedState()
            }

            // The buttons change item.product's own quantity, copy it to the stored selection at
            // the bound position, update the label and report the product. When item.product is
            // null, a tap does nothing.
            increaseButton.setOnClickListener {
                item.product?.let { product ->
                    product.increaseQuantity()
                    val quantity = product.quantity
                    items[position].selectedProduct?.quantity = quantity
                    quantityView.text = quantity.toString()
                    listener.onIngredientQuantityChanged(product)
                }
            }
            decreaseButton.setOnClickListener {
                item.product?.let { product ->
                    product.decreaseQuantity()
                    val quantity = product.quantity
                    items[position].selectedProduct?.quantity = quantity
                    quantityView.text = quantity.toString()
                    listener.onIngredientQuantityChanged(product)
                }
            }
        }
    }
}
