/*
 * Edits a single address in a form. setData copies an Address into six text fields and shows the
 * delete button for saved addresses. getData writes the field text back into that same Address
 * object and returns it. Button taps go to the optional Listener. setProgressVisible swaps both
 * buttons for a progress bar.
 */
package com.renravia.labellevie.ui.pages.address.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.FormBinding2 as FormBinding
import com.renravia.labellevie.domain.entities.Address

class AddressEditView constructor(
    context: Context,
) : RelativeLayout(context) {

    private val binding: FormBinding = FormBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds a default Address until setData replaces it; getData changes whichever object is held,
     * so an instance passed to setData is modified in place.
     */
    private var address: Address = Address()
    var listener: Listener? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.firstButton.setOnClickListener(::onDeleteClick)
        binding.secondButton.setOnClickListener(::onSaveClick)

    }

    private fun onDeleteClick(view: View) {
        listener?.onDelete()
    }

    private fun onSaveClick(view: View) {
        listener?.onSave()
    }

    fun setData(address: Address) {
        this.address = address
        binding.sixthEdit.setText(address.streetNumber)
        binding.fifthEdit.setText(address.street)
        binding.fourthEdit.setText(address.postalCode)
        binding.firstEdit.setText(address.city)
        binding.secondEdit.setText(address.company)
        binding.thirdEdit.setText(address.info)
        // Only an already saved address can be deleted
        if (address.id != -1) {
            binding.firstButton.visibility = VISIBLE
        }
    }

    fun getData(): Address {
        // A null text becomes an empty string, so none of these properties is set to null here.
        address.streetNumber = binding.sixthEdit.text?.toString() ?: ""
        address.street = binding.fifthEdit.text?.toString() ?: ""
        address.postalCode = binding.fourthEdit.text?.toString() ?: ""
        address.city = binding.firstEdit.text?.toString() ?: ""
        address.company = binding.secondEdit.text?.toString() ?: ""
        address.info = binding.thirdEdit.text?.toString() ?: ""
        return address

    }

    fun setProgressVisible(inProgress: Boolean) {
        binding.firstButton.visibility = if (inProgress) GONE else VISIBLE
        binding.secondButton.visibility = if (inProgress) GONE else VISIBLE
        binding.progressBar.visibility = if (inProgress) VISIBLE else GONE
    }

    interface Listener {
        fun onDelete()
        fun onSave()
    }
}
