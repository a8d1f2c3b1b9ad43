/*
 * Backs a list view of editable paper items kept in an in-memory list. Each row shows the item's
 * quantity, an amount field and two tap targets. Edits are written straight into the shared
 * PaperItem objects: typing sets amount through AmountWatcher, one tap target raises quantity, and
 * the other lowers it or removes the row once it is already zero. Callers read the edited list
 * back through getItems.
 */
package app.paper

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.databinding.EditFormBinding

class PaperAdapter : BaseAdapter() {
    private val items = mutableListOf<PaperItem>()

    fun addItem(item: PaperItem) {
        items.add(item)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): PaperItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each call inflates a fresh row and attaches a new watcher, so the values shown always come
     * from the item itself.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(parent?.context)
        val binding = EditFormBinding.inflate(inflater, parent, false)

        val trPaperItem = getItem(position)

        binding.errorText.text = "${trPaperItem.quantity}"

        if (trPaperItem.amount != null) {
            binding.inputField.setText("${trPaperItem.amount}")
        } else {
            binding.inputField.setText("")
        }
        binding.inputField.addTextChangedListener(AmountWatcher(trPaperItem))
        binding.inputField.requestFocus()

        binding.hintText.setOnClickListener {
            incrementQuantity(trPaperItem, binding, it)
        }

        binding.labelText.setOnClickListener {
            decrementQuantity(trPaperItem, binding, this, it)
        }

        return binding.root
    }

    class AmountWatcher(private val item: PaperItem) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        /**
         * Text that parses as a Double becomes the amount, so "2.5" stores 2.5; empty or
         * non-numeric text stores null.
         */
        override fun afterTextChanged(s: Editable?) {
            s.toString().toDoubleOrNull()?.let {
                item.amount = it
                return
            }
            item.amount = null
        }
    }

    private fun decrementQuantity(
        item: PaperItem,
        binding: EditFormBinding,
        adapter: PaperAdapter,
        view: View
    ) {
        // From 1 a tap gives 0; a further tap at 0 removes the item, but only while more than one
        // item remains.
        if (item.quantity > 0) {
            item.quantity = item.quantity - 1
            binding.errorText.text = "${item.quantity}"
        } else if (adapter.items.size > 1) {
            // Matching on hashcode rather than data-class equality keeps apart two items with
            // equal amount and quantity.
            adapter.replaceItems(adapter.items.toList().filter { it.hashcode != item.hashcode })
        }
    }

    private fun incrementQuantity(
        item: PaperItem,
        binding: EditFormBinding,
        view: View
    ) {
        item.quantity++
        binding.errorText.text = "${item.quantity}"
    }

    fun replaceItems(items: List<PaperItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Hands out the live backing list, so later changes show through it.
     */
    fun getItems(): List<PaperItem> {
        return items
    }
}
