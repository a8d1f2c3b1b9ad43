/*
 * Shows a fixed list of promo codes, one OnboardingPromoCodeView per item sized to fill its
 * parent, and binds each one in carousel mode. getItem and indexOf map between positions and codes
 * for callers such as a carousel indicator.
 */
package ui.promocodes

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodeView

class PromoCodeAdapter(
    context: Context,
    private val items: List<PromoCode>
) : RecyclerView.Adapter<PromoCodeAdapter.PoCodeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoCodeViewHolder {
        val view = OnboardingPromoCodeView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return PoCodeViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The mode is set on every bind, before setData, so a recycled view is always returned to
     * carousel mode.
     */
    override fun onBindViewHolder(holder: PoCodeViewHolder, position: Int) {
        val promoCode = items[position]
        holder.promoCodeView.mode = PromoCodeMode.CAROUSEL
        holder.promoCodeView.setData(promoCode)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    fun getItem(position: Int): PromoCode {
        return items[position]
    }

    /**
     * Compares codes by equality and returns -1 when the code is not in the list.
     */
    fun indexOf(item: PromoCode): Int {
        return items.indexOf(item)
    }

    class PoCodeViewHolder(val promoCodeView: OnboardingPromoCodeView) :
        RecyclerView.ViewHolder(promoCodeView)

}
