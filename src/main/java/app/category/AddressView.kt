/*
 * Shows one Address inside a RelativeLayout whose child views come from FrameImageTextBinding,
 * inflated when the view is built. setData checks the address type in order (canteen, cafet,
 * kiosk, then B2C) and sets which image shows, a title label and two text lines. Every branch
 * writes the address's string form to firstText.
 */
package app.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.renravia.labellevie.domain.entities.Address

import app.databinding.FrameImageTextBinding

import timber.log.Timber

class AddressView(context: Context) : RelativeLayout(context) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * RelativeLayout, and the binding keeps references to them.
     */
    private val binding: FrameImageTextBinding =
        FrameImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(address: Address) {
        Timber.d("====> setData: $address")
        // Only the first true check applies, so an address that passes both isCanteen and isKiosk
        // is shown as a canteen.
        if (address.isCanteen()) {
            binding.secondImage.visibility = View.VISIBLE
            binding.firstImage.visibility = View.INVISIBLE
            binding.titleText.visibility = View.VISIBLE
            // A null ecommerceDisplayTypeLabel falls back to a fixed title for each type.
            binding.titleText.text = address.ecommerceDisplayTypeLabel ?: "Cantine 2.0"
            binding.secondText.text = address.canteenName
            binding.firstText.text = address.toString()
        } else if (address.isCafet()) {
            binding.secondImage.visibility = View.INVISIBLE
            binding.firstImage.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = address.ecommerceDisplayTypeLabel ?: "Cafet"
            binding.secondText.text = address.canteenName
            binding.firstText.text = address.toString()
        } else if (address.isKiosk()) {
            binding.secondImage.visibility = View.INVISIBLE
            binding.firstImage.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = address.ecommerceDisplayTypeLabel ?: "Kiosque"
            binding.secondText.text = address.canteenName
            binding.firstText.text = address.toString()
        } else if (address.isB2CAddress()) {
            binding.secondImage.visibility = View.VISIBLE
            binding.firstImage.visibility = View.INVISIBLE
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = address.ecommerceDisplayTypeLabel ?: "Adresse"
            binding.secondText.text = ""
            binding.firstText.text = address.toString()
        } else {
            // With no matching type, both images and the title are hidden, leaving only the
            // address string visible.
            binding.secondImage.visibility = View.INVISIBLE
            binding.firstImage.visibility = View.INVISIBLE
            binding.titleText.visibility = View.INVISIBLE
            binding.secondText.text = ""
            binding.firstText.text = address.toString()
        }
    }
}
