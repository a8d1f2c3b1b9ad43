/*
 * Fills a spinner whose first entry is a greyed, unselectable hint, followed by the real choices.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.renravia.labellevie.R

class HintArrayAdapter(context: Context) : ArrayAdapter<Any>(context, R.layout.spinnerItem) {

    /**
     * Replaces the whole list, so the caller must put the hint back at index 0 each time.
     */
    fun setItems(items: List<Any>) {
        clear()
        addAll(items)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast assumes the spinnerItem layout's root is a TextView.
        return (super.getDropDownView(position, convertView, parent) as TextView).apply {
            isEnabled = this@HintArrayAdapter.isEnabled(position)
        }
    }

    // The first entry is a hint and cannot be picked
    override fun isEnabled(position: Int): Boolean {
        return position > 0
    }
}
