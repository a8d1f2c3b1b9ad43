/*
 * Shows a list of Banner records in a RecyclerView, one inflated panel per banner, and reports
 * taps to an OnBannerClickListener. The holder keeps only the root view, so onBindViewHolder looks
 * up each child view by id on every bind. Each bind sizes the panel from the screen width and
 * shows or hides each text and the button depending on whether its string is blank. addBanners
 * replaces the whole list and then refreshes every row.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DetailPanelBinding
import com.renravia.labellevie.R
import app.util2.AppUtils
import app.util2.loadImage
import com.renravia.labellevie.domain.entities.Banner
import timber.log.Timber

class BannerAdapter(
    banners: List<Banner>,
    private val listener: OnBannerClickListener
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    private var items: MutableList<Banner> = banners.toMutableList()
    /**
     * This replaces the list rather than appending to it: clearBanners swaps in a fresh empty list
     * first. Passing three banners after five leaves exactly three rows.
     */
    fun addBanners(newBanners: List<Banner>) {
        Timber.d("====> addAll banners=${newBanners.size}")
        clearBanners()
        items.addAll(newBanners)
        notifyDataSetChanged()
    }
    /**
     * This sends no notify call of its own. Callers must follow it with one, as addBanners does,
     * before the list is drawn again.
     */
    fun clearBanners() { items = mutableListOf() }
    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        Timber.d("====> onCreateViewHolder")
        val binding = DetailPanelBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BannerViewHolder(binding.root)
    }
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val banner = items[position]
        with(holder.view) {
            (this as? ViewGroup)?.apply {
                // Banner height is 1.15 times the screen width
                val width = AppUtils.getScreenWidth(context)
                val ratio = 1.15
                // The height comes from the width and truncates toward zero. A 1080 px wide screen
                // gives 1080 × 1.15 = 1242.0, so the panel is 1242 px tall.
                layoutParams = layoutParams.also { it.height = (width * ratio).toInt() }
            }
            val image = findViewById<ImageView>(R.id.detailIconId)
            image?.apply {
                loadImage(banner.image)
                // The image is tappable only when the link has text. Otherwise the listener is
                // removed and clicks are turned off, so a recycled view cannot keep the previous
                // banner's handler.
                if (banner.link.isNotBlank()) {
                    setOnClickListener { onImageClicked(it,banner) }
                } else {
                    setOnClickListener(null)
                    isClickable = false
                }
            }
            val gone = View.GONE
            // Escaped "\n" sequences in the texts become real line breaks
            findViewById<TextView>(R.id.primaryTextId)?.apply {
                visibility = if (banner.title.isNotBlank()) View.VISIBLE else View.GONE
                Timber.d("====> banner title=${banner.title}")
                text = banner.title.replace("\\n", "\n")
            }
            findViewById<TextView>(R.id.secondaryTextId)?.apply {
                visibility = if (banner.subtitle.isNotBlank()) View.VISIBLE else View.GONE
                text = banner.subtitle.replace("\\n", "\n")
            }
            // The listener is set even when the button is hidden. Both the button and the image
            // report through the same onBannerClicked.
            findViewById<Button>(R.id.detailActionButtonId)?.apply {
                visibility = if (banner.buttonText.isNotBlank()) View.VISIBLE else gone
                text = banner.buttonText
                setOnClickListener { onButtonClicked(it,banner) }
            }
        }
    }
    interface OnBannerClickListener {
        fun onBannerClicked(banner: Banner)
    }
    private fun onImageClicked(v: View, banner: Banner) {
        listener.onBannerClicked(banner)
    }
    private fun onButtonClicked(v: View, banner: Banner) {
        listener.onBannerClicked(banner)
    }
    /**
     * The holder stores only the root view; the child lookups happen in onBindViewHolder.
     */
    class BannerViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
