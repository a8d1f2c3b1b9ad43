package referral

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.SponsorshipItem

/**
 * The pages of the sponsorship slider: each shows its picture above its text.
 */
class SponsorshipPagerAdapter(private val context: Context, private val items: List<SponsorshipItem>) :
    RecyclerView.Adapter<SponsorshipPagerAdapter.PageViewHolder>() {

    class PageViewHolder(val page: LinearLayout, val icon: ImageView, val text: TextView) : RecyclerView.ViewHolder(page)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val icon = ImageView(context)
        val text = TextView(context).apply { gravity = Gravity.CENTER }
        page.addView(icon)
        page.addView(text)
        return PageViewHolder(page, icon, text)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.icon.setImageResource(items[position].iconResId)
        holder.text.text = items[position].text
    }

    override fun getItemCount(): Int = items.size
}
