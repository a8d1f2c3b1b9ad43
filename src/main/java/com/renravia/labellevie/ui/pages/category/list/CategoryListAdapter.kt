/*
 * Renders a mixed list of category rows and banner rows in a RecyclerView. submitItems replaces
 * the whole list, and getItemViewType picks a layout resource for each item from its category
 * type, its preview flag or whether it holds one banner; that layout id is the view type handed to
 * CategoryViewHolder. Each holder looks up its optional child views once, then bind sends the item
 * to bindCategory, bindBanner or bindBanners. Taps leave through CategoryListener for categories
 * and through BannerAdapter.OnBannerClickListener for banners, while preview rows fetch their
 * content through CategoryContentLoader.
 */
package com.renravia.labellevie.ui.pages.category.list

import app.ui.adapters.BannerAdapter
import com.renravia.labellevie.R
import categories.CategoryContentLoader
import app.recycler.AutoScroller
import app.recycler.BaseViewHolder
import app.util2.loadFirstImage
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.ui.components.CategoryPreview
import java.lang.ref.WeakReference
import me.relex.circleindicator.CircleIndicator2
import timber.log.Timber

class CategoryListAdapter(
    val listener: CategoryListener,
    val bannerListAdapterListener: BannerAdapter.OnBannerClickListener,
    val categoryPreviewDataLoader: CategoryContentLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A row is a category when isCategory is true, otherwise a banner row; getItemViewType treats
     * a non-null banner as a single banner and anything else as a carousel.
     */
    data class CategoryListItem(
        val isCategory: Boolean = false,
        val category: Category? = null,
        val banner: Banner? = null,
        val banners: List<Banner>? = null
    )

    private var items: MutableList<CategoryListItem> = mutableListOf()

    /**
     * onCategoryPreviewItemClicked passes on, untyped, whatever item a CategoryPreview reports as
     * selected.
     */
    interface CategoryListener {
        fun onCategoryClicked(category: Category)
        fun onBackPressed()
        fun onCategoryPreviewItemClicked(item: Any)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Order matters: the "sponsor" and "goback" types are checked before the preview flag, so a
     * sponsor category with preview true still gets the sponsor layout. A non-category item with
     * both banner fields null still maps to view_banners, and bind then draws nothing into it.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item.isCategory -> when {
                item.category?.type == "sponsor" -> R.layout.view_category_sponsor
                item.category?.type == "goback" -> R.layout.view_category_goback
                item.category?.preview == true -> R.layout.view_category_preview
                else -> R.layout.view_category
            }
            item.banner != null -> R.layout.view_banner
            else -> R.layout.view_banners
        }
    }

    /**
     * viewType is the layout id from getItemViewType, passed unchanged to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(parent, viewType)
    }

    /**
     * The cast holds because onCreateViewHolder only creates CategoryViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bindItem(items[position], position)
    }

    fun submitItems(items: List<CategoryListItem>) {
        // The input is copied, so later changes to the caller's list do not reach the adapter.
        // notifyDataSetChanged rebinds every row with no diffing or item animation.
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * One holder class serves every layout, so any of these lookups can be null when a layout
     * lacks that id, and each use goes through a null-checked call.
     */
    private class CategoryRowViews(itemView: View) {
        val image = itemView.findViewById<ImageView?>(R.id.image)
        val badge = itemView.findViewById<ImageView?>(R.id.badge)
        val title = itemView.findViewById<TextView?>(R.id.title)
        val arrow = itemView.findViewById<ImageView?>(R.id.arrow)
        val logo = itemView.findViewById<ImageView?>(R.id.logo)
        val footer = itemView.findViewById<TextView?>(R.id.footer)
        val subtitle = itemView.findViewById<TextView?>(R.id.subtitle)
        val price = itemView.findViewById<TextView?>(R.id.price)
    }

    inner class CategoryViewHolder(
        private val parent: ViewGroup,
        viewType: Int
    ) : BaseViewHolder<CategoryListItem>(parent, viewType) {
        private val views = CategoryRowViews(itemView)

        /**
         * For banner rows, banners takes priority over banner when both are set.
         */
        override fun bind(item: CategoryListItem, position: Int) {
            when {
                item.isCategory -> {
                    Timber.d("=====> onBind category.id=${item.category?.id} name=${item.category?.name}")
                    item.category?.let { bindCategory(it) }
                }
                else -> {
                    Timber.d("=====> onBind isBanner(s)")
                    item.banners?.let { bindBanners(it) }
                        ?: item.banner?.let { bindBanner(it) }
                }
            }
        }

        /**
         * The old click listener is cleared first because holders are recycled. A blank image
         * leaves the view empty and not clickable, and an image with a blank link is shown but
         * ignores taps.
         */
        private fun bindBanner(banner: Banner) {
            views.image?.setOnClickListener(null)
            if (banner.image.isBlank()) {
                views.image?.setImageDrawable(null)
                return
            }
            views.image?.loadFirstImage(banner.image)
            if (banner.link.isNotBlank()) {
                views.image?.setOnClickListener {
                    this@CategoryListAdapter.bannerListAdapterListener.onBannerClicked(banner)
                }
            }
        }

        /**
         * Every bind builds a new layout manager and a new BannerAdapter. It clears the scroll
         * listeners and onFlingListener left by the previous bind before attaching a new
         * PagerSnapHelper, because attachToRecyclerView throws IllegalStateException if a fling
         * listener is already set.
         */
        private fun bindBanners(banners: List<Banner>) {
            val bannerRecycler = itemView.findViewById<RecyclerView>(R.id.bannerRecycler)
            bannerRecycler.layoutManager = LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            val adapter = BannerAdapter(listOf(), bannerListAdapterListener)
            bannerRecycler.adapter = adapter
            bannerRecycler.isVisible = false
            bannerRecycler.clearOnScrollListeners()
            bannerRecycler.onFlingListener = null
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(bannerRecycler)
            val bannerIndicator = itemView.findViewById<CircleIndicator2>(R.id.bannerIndicator)
            bannerIndicator?.attachToRecyclerView(bannerRecycler, snapHelper)
            bannerIndicator?.isVisible = false
            // The indicator observes the new adapter, so its dots follow the banners added below.
            bannerIndicator?.adapterDataObserver?.let { adapter.registerAdapterDataObserver(it) }
            // With no banners, both the carousel and the indicator stay hidden.
            if (banners.isEmpty()) return
            bannerRecycler.isVisible = true
            adapter.addBanners(banners)
            // Dots only make sense for several pages: three banners show the indicator, and one
            // banner hides it.
            bannerIndicator?.isVisible = banners.size != 1
            // Auto-scroll with the delay of the first banner that enables it
            if (banners.any { it.isAutoSwipeEnabled() }) {
                val autoSwipeBanner = banners.first { it.isAutoSwipeEnabled() }
                // A new AutoScroller is started on every bind of this row, and it holds the
                // recycler only weakly.
                AutoScroller(WeakReference(bannerRecycler), autoSwipeBanner.autoSwipeDelay).start()
            }
        }

        /**
         * The arrow is cleared first so a recycled row does not keep the previous category's icon.
         * The preview flag is checked before any type, so a "promo" category with preview true
         * takes the preview branch.
         */
        private fun bindCategory(category: Category) {
            views.title?.text = category.name
            views.arrow?.setImageDrawable(null)
            when {
                category.preview -> {
                    val preview = itemView.findViewById<CategoryPreview>(R.id.preview)
                    preview.setData(category)
                    preview.listener = object : CategoryPreview.CategoryPreviewListener {
                        override fun onActionClicked() {
                            listener.onCategoryClicked(category)
                        }

                        override fun onItemSelected(item: Any) {
                            listener.onCategoryPreviewItemClicked(item)
                        }
                    }
                    // Only "recipes" uses the recipe loader; every other type loads products into
                    // the preview's list adapter.
                    if (category.type == "recipes") {
                        categoryPreviewDataLoader.loadAllRecipesOfCategoryInto(category, preview.listAdapter)
                    } else {
                        categoryPreviewDataLoader.loadAllProductsOfCategoryInto(category, preview.listAdapter)
                    }
                }
                category.type == "promo" -> {
                    views.title?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.promo_category
                        )
                    )
                    views.arrow?.setImageResource(R.drawable.ic_arrow)
                }
                category.type == "see_all" -> {
                    views.title?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.promo_category
                        )
                    )
                    views.arrow?.setImageResource(R.drawable.ic_tab)
                }
                category.type == "goback" -> {
                    views.title?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.category_goback
                        )
                    )
                    views.footer?.text = category.name
                    // In go-back rows the badge, not the whole row, triggers onBackPressed.
                    views.badge?.setOnClickListener {
                        this@CategoryListAdapter.listener.onBackPressed()
                    }
                }
                category.type == "sponsor" -> {
                    // The amounts are read from ConfigRepository at bind time, so a change there
                    // appears only after the row is rebound.
                    views.price?.text = "${ConfigRepository.sponsor?.godson}€"
                    views.subtitle?.text = "${ConfigRepository.sponsor?.godparent}€"
                }
                else -> {
                    views.title?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.category_goback
                        )
                    )
                    // In the default branch, the arrow view shows the category's own picture
                    // instead of a drawable.
                    views.arrow?.loadFirstImage(category.picture)
                }
            }
        }

        /**
         * Only category rows act on a row tap, and the tap is ignored if the holder has no current
         * item. Banner rows react only through the listeners set in bindBanner and BannerAdapter.
         */
        override fun onClick(v: View) {
            val categoryItem = currentItem() ?: return
            if (categoryItem.isCategory) {
                categoryItem.category?.let { listener.onCategoryClicked(it) }
            }
        }
    }
}
