package referral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Member

/**
 * One row per godson: the name, then the sign-up date.
 */
class GodsonAdapter(private val godsons: List<Member>) : RecyclerView.Adapter<GodsonAdapter.GodsonViewHolder>() {

    class GodsonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(android.R.id.text1)
        val dateText: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GodsonViewHolder =
        GodsonViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: GodsonViewHolder, position: Int) {
        val godson = godsons[position]
        holder.nameText.text = godson.fullName()
        holder.dateText.text = godson.getDateJoinedFormated()
    }

    override fun getItemCount(): Int = godsons.size
}
