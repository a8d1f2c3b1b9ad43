package app.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A row inflated from layoutId. bindItem keeps the item for currentItem() and hands it to bind;
 * a click on the row goes to onClick.
 */
abstract class BaseViewHolder<T>(parent: ViewGroup, layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)),
    View.OnClickListener {

    /** Kept for currentItem(); a holder with its own bindItem keeps it there. */
    protected var item: T? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bindItem(item: T, position: Int) {
        this.item = item
        bind(item, position)
    }

    abstract fun bind(item: T, position: Int)

    fun currentItem(): T? = item

    override fun onClick(view: View) {}
}
