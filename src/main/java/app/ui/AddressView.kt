/*
 * Shows one address as a tappable row: tapping the row calls onSelected and the close button calls
 * onEdit on the optional listener. setData fills the labels and highlights the row when the
 * address id matches the repository's selected shipping address.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.databinding.HeaderRowBinding
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Address

class AddressView(context: Context) : RelativeLayout(context) {

    private val binding = HeaderRowBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: AddressListener? = null

    interface AddressListener {
        fun onSelected()
        fun onEdit()
    }

    init {
        binding.root.setOnClickListener {
            listener?.onSelected()
        }
        binding.closeButton.setOnClickListener {
            listener?.onEdit()
        }

    }

    fun setData(address: Address) {
        binding.root.isSelected = AddressRepository.getSelectedShippingAddress()?.id == address.id
        binding.titleLabel.text = address.toString()
        binding.subtitleLabel.isVisible = address.company.isNotBlank()
        binding.subtitleLabel.text = address.company
        binding.detailLabel.isVisible = address.info.isNotBlank()
        binding.detailLabel.text = address.info
        // Read-only addresses hide the close button, so no edit can be started from this row.
        binding.closeButton.isVisible = !address.isReadOnly
        // The subtitle ends up showing the name, or else the street number and street, trimmed so
        // a blank number turns " Rue X" into "Rue X".
        if (address.name.isNotBlank()) {
            binding.subtitleLabel.text = address.name
        } else {
            binding.subtitleLabel.text = "${address.streetNumber} ${address.street}"
                .trim()
        }
        binding.subtitleLabel.isVisible = true
    }

}
