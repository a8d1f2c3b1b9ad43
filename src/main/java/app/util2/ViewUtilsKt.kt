/*
 * Helpers for views and images: grid column sizing for a RecyclerView, a sort-by popup menu and
 * its label, dp conversion, styled attribute reading, size, margin and visibility setters, link
 * styling, Glide loading and a category check. searchBestColumnWidth builds on autoFitColumns,
 * which replaces the list's layout manager as a side effect. loadFirstImage hands off to loadImage
 * with its defaults. The sort popup keeps a single checked item and only forwards clicks on items
 * that were not already checked.
 */
package app.util2

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import timber.log.Timber

/**
 * Divides the screen width in dp, not the view's own width, by the column width in dp. For example
 * 1080px at density 2.75 is about 392.7dp, so a 120dp column gives 3 spans. A column wider than
 * the screen gives 0 spans, which GridLayoutManager rejects.
 */
fun RecyclerView.autoFitColumns(columnWidth: Int): Int {
    val displayMetrics = context.resources.displayMetrics
    val screenWidthInDp = displayMetrics.widthPixels / displayMetrics.density
    val nbOfColumns = (screenWidthInDp / columnWidth).toInt()
    Timber.d("=====> autoFitColumns columnWidth=$columnWidth")
    Timber.d("=====> autoFitColumns displayMetrics.widthPixels=${displayMetrics.widthPixels}")
    Timber.d("=====> autoFitColumns displayMetrics.density=${displayMetrics.density}")
    Timber.d("=====> autoFitColumns nbOfColumns=$nbOfColumns")
    layoutManager = GridLayoutManager(context, nbOfColumns)
    return nbOfColumns
}

/**
 * Inflates the sort menu on the anchor and checks the item for the current sort; a null sort
 * leaves every item unchecked. The caller still has to show() the popup it returns.
 */
fun createSortByPopupMenu(anchorView: View, by: SortBy?, onMenuItemClickListener: PopupMenu.OnMenuItemClickListener): PopupMenu {
    Timber.d("====> createSortByPopupMenu")
    val popup = PopupMenu(anchorView.context, anchorView)
    popup.menuInflater.inflate(R.menu.sort_by, popup.menu)
    // Clicks pass through handleMenuItemClick, so choosing the sort that is already active does
    // nothing.
    popup.setOnMenuItemClickListener {
        handleMenuItemClick(onMenuItemClickListener, it)
    }
    if (by != null) {
        popup.menu.findItem(when(by) {
            SortBy.price_asc -> R.id.sort_price_asc
            SortBy.price_desc -> R.id.sort_price_desc
        })?.isChecked = true
    }
    return popup
}

/**
 * Returns false without calling the listener when the item is already checked. Otherwise it checks
 * the item first, so the listener sees the new state, and returns the listener's result.
 */
private fun handleMenuItemClick(onMenuItemClickListener: PopupMenu.OnMenuItemClickListener, it: MenuItem): Boolean {
    if (it.isChecked) return false

    it.isChecked = true

    return onMenuItemClickListener.onMenuItemClick(it)
}

/**
 * Converts dp to px with the current display density; for example 8dp at density 2.0 is 16px.
 */
@Suppress("Recycle")
fun dpToPx(value: Float, context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
    )
}

/**
 * Passes no default style attribute or resource. The finally block recycles the array even if the
 * callback throws, so the callback must not keep the TypedArray.
 */
inline fun Context.withStyledAttributes(attributeSet: AttributeSet?, styleableId: IntArray, callback: (TypedArray) -> Unit) {
    val typedArray = theme.obtainStyledAttributes(
        attributeSet, styleableId, 0, 0
    )
    try {
        callback(typedArray)
    } finally {
        typedArray.recycle()
    }
}

/**
 * A null argument keeps the current width or height. A view with no layout params gets
 * WRAP_CONTENT on any side not given. Assigning the params back makes the view lay out again.
 */
fun View.setSize(width: Int? = null, height: Int? = null) {
    val layoutParams = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    val w = width ?: layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
    val h = height ?: layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

    layoutParams.width = w
    layoutParams.height = h

    setLayoutParams(layoutParams)
}

// Keeps the link spans but draws them without an underline.
fun Spannable.underlineLinks() {
    // Each URLSpan gets its own added span over the same range, so calling this twice adds
    // duplicate spans.
    val urls =  this.getSpans(0, length, URLSpan::class.java)
    for (span in urls) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)

        val underlineSpan = object : UnderlineSpan() {
            override fun updateDrawState(tp: TextPaint) {
                tp.isUnderlineText = false
            }
        }
        setSpan(underlineSpan, start, end, 0)
    }
}

// Returns the column width in dp when it gives exactly targetNbColumns columns with at least 2dp of spacing, otherwise -1.
fun searchBestColumnWidth(view: RecyclerView?, screenWidth: Int, targetNbColumns: Int, columnWidthPercentage: Double): Int {
    Timber.d("=====> searchBestColumnWidth targetNbColumns=$targetNbColumns columnWidthPercentage=$columnWidthPercentage")
    if (view == null) return -1

    // The column width is the given fraction of the screen width in px, converted with pxToDp.
    val columnWidth = pxToDp((screenWidth * columnWidthPercentage).toInt())
    // This also replaces the RecyclerView's layout manager, even when the function goes on to
    // return -1.
    val nbColumns = view.autoFitColumns(columnWidth)
    // The leftover width is split over nbColumns + 1 gaps and then halved. For example 1000px with
    // 3 columns of 300px leaves 100px, which is 25px per gap and 12.5px after halving.
    val spacing = (screenWidth - (nbColumns * dpToPx(columnWidth))) / (nbColumns + 1) / 2

    Timber.d("======> searchBestColumnWidth screenWidth=$screenWidth targetNbColumns=$targetNbColumns columnWidthPercentage=$columnWidthPercentage")
    Timber.d("======> columnWidth=$columnWidth nbColumns=$nbColumns spacing=$spacing spacing.toDp()=${pxToDp(spacing)}")

    if (nbColumns == targetNbColumns && pxToDp(spacing) >= 2) {
        return columnWidth.toInt()
    }
    return -1
}

/**
 * Null maps to the default label, and each SortBy value has its own string. The when has no else
 * branch, so any new SortBy constant must be added here.
 */
fun getSortByLabelRes(by: SortBy?): Int {
    if (by == null) return R.string.sort_by_default

    return when(by) {
        SortBy.price_asc -> R.string.sort_by_price_asc
        SortBy.price_desc -> R.string.sort_by_price_desc
    }
}

/**
 * Builds a Glide request that caches on disk both the source and the transformed data. It applies
 * the optional scaling, cropping, maximum width and corner rounding, then loads into this view.
 */
fun ImageView.loadImage(url: String?, scaleType: DownsampleStrategy? = null, useErrorPlaceholder: Boolean = true, onImageLoaded: (drawable: Drawable) -> Unit = {}, onImageFailed: () -> Unit = {}, cornerRadius: Int? = null, centerCrop: Boolean = false, maxWidthDP: Int? = null) {
    val glide = Glide.with(context)
    var request: RequestBuilder<Drawable> = glide.load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
    // Only FIT_CENTER and CENTER_INSIDE change the request; any other strategy is ignored here.
    when (scaleType) {
        DownsampleStrategy.FIT_CENTER -> {
            request = request.fitCenter()
        }
        DownsampleStrategy.CENTER_INSIDE -> {
            request = request.centerInside()
        }
    }
    if (centerCrop) {
        request = request.centerCrop()
    }
    // A maximum width decodes the image at that width (in dp) instead of the view's own size.
    maxWidthDP?.let { request = request.override(dpToPx(it), Target.SIZE_ORIGINAL) }
    if (cornerRadius != null) {
        // With no scale type, or with CENTER_INSIDE, the image is fitted inside the view before
        // its corners are rounded. For any other scale type only the rounding is applied.
        if (scaleType == DownsampleStrategy.CENTER_INSIDE || scaleType == null) {
            request = request.transform(CenterInside(), RoundedCorners(cornerRadius))
        } else  {
            request = request.transform(RoundedCorners(cornerRadius))
        }
    }

    // Both callbacks return false, so Glide still sets the loaded drawable, or the error drawable,
    // on the view.
    request.listener(object: RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return notifyImageLoaded(resource)
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onImageFailed()

            return false
        }

        private fun notifyImageLoaded(drawable: Drawable): Boolean {
            onImageLoaded(drawable)
            return false
        }
    })

    // The placeholder shows whenever the load fails, and that includes a null url.
    if (useErrorPlaceholder) {
        request.error(R.drawable.img_placeholder).into(this)
    } else {
        request.into(this)
    }
}

/**
 * Picks the first URL that is neither null nor blank. When there is none, loadImage receives null
 * and falls back to its error handling.
 */
fun ImageView.loadFirstImage(vararg imageUrls: String?, scaleType: DownsampleStrategy? = null) {
    val firstImage = imageUrls.firstOrNull {
        !it.isNullOrBlank()
    }

    loadImage(firstImage, scaleType)
}

/**
 * Margins are in pixels. A view whose layout params do not support margins is left unchanged.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = this.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(left, top, right, bottom)
        requestLayout()
    }
}

/**
 * Hides with GONE, so the view takes no space, and ignores a null view.
 */
fun View?.setVisible(visible: Boolean) {
    if (this == null) return

    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * True unless the category's id or its parent's type is "fast_order", or it is a formula category.
 * A null category also returns true.
 */
fun Category?.isNotFastOrderCategory(): Boolean {
    return this?.id != "fast_order" && this?.parent?.type != "fast_order" && this?.isFormulaCategory() != true
}
