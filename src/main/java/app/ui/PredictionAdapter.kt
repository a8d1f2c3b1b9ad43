/*
 * Lists place autocomplete predictions in a RecyclerView, one PredictionItemView per row.
 * setPredictions swaps the data and redraws everything. A tap reports the row's prediction to the
 * optional listener.
 */
package app.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionAdapter : RecyclerView.Adapter<PredictionAdapter.PredictionViewHolder>() {

    interface OnPredictionClickListener {
        fun onPredictionSelected(prediction: AutocompletePrediction)
    }

    class PredictionViewHolder(val view: PredictionItemView) : RecyclerView.ViewHolder(view)

    /**
     * Holds a private copy of the items, so later changes to the caller's list do not affect the
     * rows until setPredictions runs again.
     */
    private val predictions = ArrayList<AutocompletePrediction>()

    private var listener: OnPredictionClickListener? = null

    fun setPredictions(items: List<AutocompletePrediction>) {
        predictions.clear()
        predictions.addAll(items)
        // A full refresh with no diffing; every visible row is rebound.
        notifyDataSetChanged()
    }

    fun setListener(listener: OnPredictionClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = predictions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredictionViewHolder {
        return PredictionViewHolder(PredictionItemView(parent.context))
    }

    override fun onBindViewHolder(holder: PredictionViewHolder, position: Int) {
        val prediction = predictions[position]
        holder.view.setData(prediction)
        // The prediction is captured at bind time, but the listener is looked up at click time, so
        // passing null to setListener silences existing rows.
        holder.view.setOnClickListener {
            listener?.onPredictionSelected(prediction)
        }
    }
}
