/*
 * Shows recipe steps in a RecyclerView, where each row is either a section title or body text with
 * an optional step number. The adapter owns a mutable list that addItems extends and clear
 * empties, and both rebind every row.
 */
package app.recipe.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import com.renravia.labellevie.R
import app.util2.setVisible
import com.renravia.labellevie.domain.entities.recipe.Instruction

class InstructionAdapter(private val items: MutableList<Instruction>) :
    RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>() {

    /**
     * Marks the final item as last after appending; nothing is marked when the list stays empty.
     */
    fun addItems(items: List<Instruction>) {
        this.items.addAll(items)
        if (this.items.size > 0) {
            this.items[this.items.size - 1].isLast = true
        }
        notifyDataSetChanged()
    }

    fun clear() {
        this.items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = R.layout.instructionItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder =
        InstructionViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    inner class InstructionViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<Any?>(parent, layoutId) {

        private val numberView = itemView.findViewById<TextView>(R.id.instructionNumber)
        private val textView = itemView.findViewById<TextView>(R.id.instructionText)
        private val titleView = itemView.findViewById<TextView>(R.id.instructionTitle)

        override fun bind(item: Any?, position: Int) {
            bindInstruction(item as Instruction, position)
        }

        /**
         * Visibility is set on every bind because rows are recycled. A title hides the text view
         * and also hides the number, even when isNumbered is set. Other rows show their order only
         * when they are numbered.
         */
        fun bindInstruction(item: Instruction, position: Int) {
            textView.setVisible(!item.isTitle)
            titleView.setVisible(item.isTitle)
            if (item.isNumbered) {
                numberView.text = item.order.toString()
                numberView.visibility = View.VISIBLE
            } else {
                numberView.visibility = View.GONE
            }

            if (item.isTitle) {
                numberView.visibility = View.GONE
                titleView.text = item.instruction
            } else {
                textView.text = item.instruction
            }
        }
    }
}
