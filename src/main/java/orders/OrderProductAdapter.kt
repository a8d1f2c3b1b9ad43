/*
 * Feeds a fixed list of order products into a RecyclerView. Each row is an OrderProductItemView
 * created in code, and binding passes the product at that position to the view's setData.
 */
package orders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renravia.labellevie.domain.entities.OrderProduct

class OrderProductAdapter(private val items: List<OrderProduct>) :
    RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder>() {

    class OrderProductViewHolder(val orderProductItemView: OrderProductItemView):
        RecyclerView.ViewHolder(orderProductItemView)

    /**
     * The view type is ignored: all rows share one view class, so recycled holders fit any
     * position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderProductViewHolder {
        return OrderProductViewHolder(
            OrderProductItemView(parent.context)
        )
    }

    override fun onBindViewHolder(holder: OrderProductViewHolder, position: Int) {
        // Every bind overwrites all the fields setData sets, so nothing is left over from a
        // recycled row.
        holder.orderProductItemView.setData(items[position])
    }

    override fun getItemCount() = items.size
}
