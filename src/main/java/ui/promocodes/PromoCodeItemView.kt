/*
 * Shows one promo code as its emoji label plus a status icon. Used and missed codes each get their
 * own icon, and any other status hides it. The last code passed to setData is kept and exposed
 * through data, which is null before the first call.
 */
package ui.promocodes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.RelativeTextImageBinding
import promocode.PromoCodeStatus
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.PromoCode

class PromoCodeItemView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Inflated straight into this layout, which becomes the parent of the label and icon views.
     */
    private val binding: RelativeTextImageBinding = RelativeTextImageBinding.inflate(LayoutInflater.from(context), this, true)

    private var promoCode: PromoCode? = null

    val data: PromoCode?
        get() = promoCode

    fun setData(promoCode: PromoCode) {
        this.promoCode = promoCode
        // Hiding the icon first means a reused view drops the icon left over from a previous code.
        binding.iconView.visibility = View.GONE
        binding.label.text = promoCode.emoji

        if (promoCode.status == PromoCodeStatus.USED) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageResource(R.drawable.ic_promo_code_used)
        } else if (promoCode.status == PromoCodeStatus.MISSED) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageResource(R.drawable.ic_promo_code_missed)
        }
    }
}
