/*
 * Compares two address lists for DiffUtil: rows match by id, and matched rows count as unchanged
 * only when equals holds.
 */
package app.addresses

import androidx.recyclerview.widget.DiffUtil
import com.renravia.labellevie.domain.entities.Address

class AddressDiffCallback(
    private val oldList: List<Address>,
    private val newList: List<Address>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
    /**
     * Matching ids mark the same row, even when its contents changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id
}
