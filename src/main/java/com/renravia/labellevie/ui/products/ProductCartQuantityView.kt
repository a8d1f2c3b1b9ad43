package com.renravia.labellevie.ui.products

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import app.cart.CartManager
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Product
import app.products3.CartController
import timber.log.Timber
import app.util2.AppUtils

@Deprecated("")
class ProductCartQuantityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses which button animateViewScale pulses: INCREASE scales the increase button and
     * DECREASE scales the decrease button.
     */
    enum class AnimationType {
        INCREASE,
        DECREASE
    }

    /**
     * These widths are converted from dp once per instance. In grid mode the quantity background
     * is set to backgroundFullWidth while a count shows and to smallWidth otherwise. The add and
     * remove animations resize the whole view between smallWidth and fullWidth.
     */
    val backgroundFullWidth: Int = AppUtils.dpToPx(104)
    val fullWidth: Int = AppUtils.dpToPx(100)
    val smallWidth: Int = AppUtils.dpToPx(30)
    /**
     * Peak scale of a button pulse. animateViewScale grows the pressed button to this factor, then
     * animates it back to 1.0 when that run ends.
     */
    val btnAnimationScale = 1.4f

    /**
     * updateViews compares this with productQty so the grow and shrink animations run only on a 0
     * to 1 or 1 to 0 step. While it is null, neither animation branch matches and only visibility
     * is set.
     */
    var lastProductQty: Int? = null
    /**
     * These four flags take their defaults from XML in readAttributes. waitingForNetwork decides
     * whether the view redraws right after calling the cart controller or only inside the
     * controller's callbacks.
     */
    var animationEnabled = false
    var waitingForNetwork = false
    var grid = false
    var zeroVisible = false
    var product: Product? = null
        set(value) {
            field = value
            // Cancelling is posted, so pending scale pulses stop on the view's message queue after
            // this setter returns. The list is cleared now so the new product starts with no
            // tracked animators.
            animations.forEach { anim -> post { anim.cancel() } }
            animations.clear()
            updateViews(animationEnabled)
        }

    /**
     * Cached child views, filled lazily by the getters below. They stay null if the inflated
     * layout lacks the id.
     */
    private var btnDecreaseQty: View? = null
    private var btnIncreaseQty: View? = null
    private var tvCartQuantity: TextView? = null
    private var imgBackgroundCartQuantity: View? = null

    /**
     * Quantity last read from the cart in updateViews. Click handlers pass it on, and
     * decreaseProductQty does nothing while it is 0.
     */
    var productQty = 0
    /**
     * Scale animators currently running. Each adds itself on start and removes itself on end or
     * cancel, which lets the product setter stop them.
     */
    var animations: MutableList<ValueAnimator> = mutableListOf()

    /**
     * Read only while inflating in init, so changing grid later does not swap the layout, although
     * updateViews still reads grid for background sizing.
     */
    private val layoutRes: Int get() = if (grid) R.layout.view_sticky_add_to_cart_grid else R.layout.view_sticky_add_to_cart
    /**
     * Empty when no product is set. Scale animations compare against this to detect that the view
     * was rebound to another product.
     */
    private val currentProductId: String get() = product?.id ?: ""

    var productQtyListener: CartController? = null
    /**
     * Guards against overlapping taps. It is set when an increase or decrease starts and cleared
     * by the success handler or by a failure while waiting for the network. While it is true, both
     * entry points return at once.
     */
    var productQtyChanging = false

    /**
     * Kept as lambda values so the same instance can be handed to the controller as a completed or
     * failed callback.
     */
    private val onIncreaseCompleted: () -> Unit = { handleIncreaseSuccess() }
    private fun onIncreaseAccepted() {}
    private val onIncreaseFailed: () -> Unit = { handleIncreaseFailure() }
    private val onDecreaseFailed: () -> Unit = { handleDecreaseFailure() }
    private fun onDecreaseCompleted() {}

    /**
     * Attributes must be read before inflating because layoutRes depends on grid.
     */
    init {
        readAttributes(attrs)
        inflateLayout()
    }

    // Child views are looked up on first use and cached.
    private fun getBtnDecreaseQty(): View? {
        if (btnDecreaseQty == null) {
            btnDecreaseQty = findViewById(R.id.btnDecreaseQty)
        }
        return btnDecreaseQty
    }
    private fun getBtnIncreaseQty(): View? {
        if (btnIncreaseQty == null) {
            btnIncreaseQty = findViewById(R.id.btnIncreaseQty)
        }
        return btnIncreaseQty
    }
    private fun getImgBackgroundCartQuantity(): View? {
        if (imgBackgroundCartQuantity == null) {
            imgBackgroundCartQuantity = findViewById(R.id.imgBackgroundCartQuantity)
        }
        return imgBackgroundCartQuantity
    }
    private fun getTvCartQuantity(): TextView? {
        if (tvCartQuantity == null) {
            // The safe cast leaves the cache null if the id is missing or is not a TextView, so
            // the lookup repeats on every call.
            tvCartQuantity = findViewById<View>(R.id.tvCartQuantity) as? TextView
        }
        return tvCartQuantity
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // All four flags default to false when the attribute is absent. The TypedArray is recycled
        // right after reading.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ProductCartQuantityView)
        animationEnabled = a.getBoolean(R.styleable.ProductCartQuantityView_animation_enabled, false)
        waitingForNetwork = a.getBoolean(R.styleable.ProductCartQuantityView_waiting_for_network, false)
        grid = a.getBoolean(R.styleable.ProductCartQuantityView_grid, false)
        zeroVisible = a.getBoolean(R.styleable.ProductCartQuantityView_zero_visible, false)
        a.recycle()
    }

    private fun inflateLayout() {
        // With attachToRoot true, the layout's children are added directly to this LinearLayout.
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        orientation = HORIZONTAL
        // First draw runs without animation. In edit mode updateViews returns before reading the
        // cart.
        updateViews()
    }

    /**
     * With animation enabled, this tells the listener that loading finished. It then redraws from
     * the cart state and releases the tap guard.
     */
    private fun handleIncreaseSuccess() {
        if (animationEnabled) productQtyListener?.onProductLoaded(currentProductId)
        updateViews(animationEnabled)
        productQtyChanging = false
    }
    private fun handleIncreaseFailure() {
        // In optimistic mode the view has already redrawn and released the guard, so a failure
        // only redraws to show the cart state again. When waiting for the network, it signals
        // loading finished and releases the guard without redrawing.
        if (!waitingForNetwork) updateViews(animationEnabled)
        else {
            productQtyListener?.onProductLoaded(currentProductId)
            productQtyChanging = false
        }
    }
    private fun handleDecreaseFailure() {
        // Handles a removal failure the same way handleIncreaseFailure handles an add failure.
        if (!waitingForNetwork) updateViews(animationEnabled)
        else {
            productQtyListener?.onProductLoaded(currentProductId)
            productQtyChanging = false
        }
    }

    private fun animateAddedFirstItem(productId: String) {
        Timber.d("=====> animateAddedFirstItem productId=$productId _productId=$currentProductId");
        // Animates the width toward fullWidth over 250 ms. On start, the decrease button and count
        // are revealed and the width is set to smallWidth, then each frame applies values running
        // from the measured width to fullWidth.
        val anim = ValueAnimator.ofInt(measuredWidth, fullWidth)
        anim.addUpdateListener { valueAnimator ->
            val lp = layoutParams
            // Reassigning layoutParams after each frame's write requests a new layout pass.
            lp.width = valueAnimator.animatedValue as Int
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = lp
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                getBtnDecreaseQty()?.visibility = View.VISIBLE
                getTvCartQuantity()?.visibility = View.VISIBLE
                val lp = layoutParams
                lp.width = smallWidth
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = lp
            }
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.duration = 250
        anim.start()
    }

    private fun animateRemovedLastItem(productId: String) {
        Timber.d("=====> animateRemovedLastItem productId=$productId _productId=$currentProductId");
        // Shrinks to smallWidth over 250 ms. The decrease button and count are hidden only in
        // onAnimationEnd, so they stay visible while the view shrinks.
        val anim = ValueAnimator.ofInt(measuredWidth, smallWidth)
        anim.addUpdateListener { valueAnimator ->
            val lp = layoutParams
            lp.width = valueAnimator.animatedValue as Int
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = lp
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                getBtnDecreaseQty()?.visibility = View.GONE
                getTvCartQuantity()?.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.duration = 250
        anim.start()
    }

    fun increaseProductQty(currentProductQty: Int) {
        Timber.d("======> increaseProductQty productId=$currentProductId currentProductQty=$currentProductQty isProductQtyChanging=$productQtyChanging");
        // currentProductQty is only logged. The guard below uses the shared flag.
        if (productQtyChanging) return
        productQtyChanging = true
        if (animationEnabled) productQtyListener?.onProductLoading(currentProductId)

        // Optimistic mode fires the add request with a no-op completion and redraws immediately.
        // If product is null, no request is sent but the redraw still runs.
        if (!waitingForNetwork) {
            product?.let {
                productQtyListener?.addProduct(
                    product = it,
                    quantity = 1,
                    completed = { onIncreaseAccepted() },
                    failed = onIncreaseFailed
                )
            }

            onIncreaseCompleted()
        } else {
            // Network-wait mode leaves the redraw and guard release to the controller's completed
            // or failed callback.
            product?.let {
                productQtyListener?.addProduct(
                    product = it,
                    quantity = 1,
                    completed = onIncreaseCompleted,
                    failed = onIncreaseFailed
                )
            }
        }
        // The pulse runs whether or not a request was sent.
        animateViewScale(btnAnimationScale, currentProductId, AnimationType.INCREASE)
    }

    fun animateViewScale(
        targetScale: Float,
        productId: String,
        animationType: AnimationType
    ) {
        Timber.d("======> animateViewScale productId=${currentProductId}");
        val viewToAnimate = when (animationType) {
            AnimationType.INCREASE -> getBtnIncreaseQty()
            AnimationType.DECREASE -> getBtnDecreaseQty()
        }
        viewToAnimate?.let { view ->
            val anim = ValueAnimator.ofFloat(view.scaleX, targetScale)
            anim.addUpdateListener { valueAnimator ->
                if (productId == currentProductId) {
                    val lp = layoutParams
                    view.scaleX = valueAnimator.animatedValue as Float
                    view.scaleY = valueAnimator.animatedValue as Float
                    layoutParams = lp
                } else {
                    anim.cancel()
                }
            }
            anim.addListener(object : Animator.AnimatorListener {
                // Tracking the animator here lets the product setter cancel it.
                override fun onAnimationStart(animation: Animator) { animations.add(anim) }
                override fun onAnimationEnd(animation: Animator) {
                    animations.remove(anim)
                    // Only the grow phase (target above 1) chains a shrink back to 1.0, so a tap
                    // gives 1.0 to 1.4 in 150 ms, then 1.4 to 1.0 in 150 ms.
                    if (productId == currentProductId && targetScale > 1f) {
                        animateViewScale(1.0f, productId, animationType)
                    }
                }
                override fun onAnimationCancel(animation: Animator) { animations.remove(anim) }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 150
            anim.start()
        }
    }

    fun updateViews(withAnimation: Boolean = false) {
        if (isInEditMode) return
        val cartManager = CartManager
        // The count is the cart entry's localQuantity. It falls back to 0 when the product is
        // unset, not in the cart, or has no map entry.
        productQty = if (cartManager.containsProduct(product?.id ?: "")) {
            CartManager.getCartItemsMap()[product?.id]?.localQuantity
                ?: 0
        } else 0

        getTvCartQuantity()?.text = productQty.toString()
        // Only the grid layout resizes the background: smallWidth when the count is hidden,
        // backgroundFullWidth when it shows.
        if (grid) {
            if (productQty <= 0 && !zeroVisible) {
                getImgBackgroundCartQuantity()?.let {
                    it.layoutParams?.width = smallWidth
                }
            } else {
                getImgBackgroundCartQuantity()?.let {
                    it.layoutParams?.width = backgroundFullWidth
                }
            }
        }
        if (withAnimation) {
            when {
                // Animation happens only on an exact one-step change with animationEnabled. Other
                // changes, such as 2 to 3 or 0 to 2, only set visibility.
                animationEnabled && productQty == 1 && lastProductQty == 0 -> {
                    animateAddedFirstItem(currentProductId)
                }
                animationEnabled && productQty == 0 && lastProductQty == 1 -> {
                    animateRemovedLastItem(currentProductId)
                }
                else -> {
                    if (productQty <= 0 && !zeroVisible) {
                        getBtnDecreaseQty()?.visibility = View.GONE
                        getTvCartQuantity()?.visibility = View.GONE
                    } else {
                        getBtnDecreaseQty()?.visibility = View.VISIBLE
                        getTvCartQuantity()?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            if (productQty <= 0 && !zeroVisible) {
                getBtnDecreaseQty()?.visibility = View.GONE
                getTvCartQuantity()?.visibility = View.GONE
            } else {
                getBtnDecreaseQty()?.visibility = View.VISIBLE
                getTvCartQuantity()?.visibility = View.VISIBLE
            }
        }

        // The decrease button is dimmed at 0 even when zeroVisible keeps it shown.
        if (productQty == 0) {
            getBtnDecreaseQty()?.alpha = 0.5f
        } else {
            getBtnDecreaseQty()?.alpha = 1.0f
        }

        // Listeners are set again on every redraw, and each click passes productQty as it stands
        // at click time.
        getBtnDecreaseQty()?.setOnClickListener {
            decreaseProductQty(productQty)
        }
        getBtnIncreaseQty()?.setOnClickListener {
            increaseProductQty(productQty)
        }
    }

    fun decreaseProductQty(currentProductQty: Int) {
        Timber.d("======> decreaseProductQty productId=$currentProductId currentProductQty=$currentProductQty");

        if (productQtyChanging) return
        // With nothing in the cart there is nothing to remove, so no request, loading signal or
        // pulse occurs.
        if (productQty == 0) return

        productQtyChanging = true
        if (animationEnabled) productQtyListener?.onProductLoading(currentProductId)

        // Follows the increase flow. The optimistic path and the network callback both use the
        // same success handler as increase, which redraws and releases the guard.
        if (!waitingForNetwork) {
            product?.let {
                productQtyListener?.removeProduct(
                    product = it,
                    quantity = 1,
                    completed = { onDecreaseCompleted() },
                    failed = onDecreaseFailed
                )
            }
            onIncreaseCompleted()
        } else {
            product?.let {
                productQtyListener?.removeProduct(
                    product = it,
                    quantity = 1,
                    completed = onIncreaseCompleted,
                    failed = onDecreaseFailed
                )
            }
        }
        // The pulse scales the decrease button instead of the increase button.
        animateViewScale(btnAnimationScale, currentProductId, AnimationType.DECREASE)
    }
}
