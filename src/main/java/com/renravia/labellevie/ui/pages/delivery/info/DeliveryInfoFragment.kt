/*
 * Lets the user type a postal code, searches for it through the view model and shows the matching
 * city and delivery terms. onViewCreated focuses the input, opens the keyboard and starts
 * observing. A button click hides the details group and the keyboard, then starts the search. Each
 * value the view model publishes for the postal code shows or hides the details and fills them in.
 */
package com.renravia.labellevie.ui.pages.delivery.info

import viewmodel.DeliveryInfoViewModel
import app.databinding.OrderStatusBinding
import alert.dialog.ToolbarMode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renravia.labellevie.R
import app.util2.formatDuration
import app.util2.formatPrice
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.domain.entities.PostalCodeInfo
import com.renravia.labellevie.ui.fragments.BaseFragment3

class DeliveryInfoFragment : BaseFragment3<OrderStatusBinding>() {

    private val viewModel by viewModels<DeliveryInfoViewModel>()

    private fun onSearchClick(view: View) {
        // Hiding the details first keeps the previous result from showing while the new search
        // runs.
        setDeliveryInfoVisible(false)
        (requireActivity() as BaseActivity).hideKeyboard()
        // If the field's text is null, the method returns before searching, but the details stay
        // hidden.
        viewModel.searchPostalCode(
            binding.commentField.text?.toString() ?: return
        )
    }

    private fun setDeliveryInfoVisible(visible: Boolean) {
        binding.detailsGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupListeners() {
        binding.actionButton.setOnClickListener(this::onSearchClick)
        binding.commentField.requestFocus()
        (requireActivity() as BaseActivity).showKeyboard(binding.commentField)
    }

    private fun observeViewModel() {
        // Observers bound to viewLifecycleOwner stop when the view is destroyed, so they never
        // touch a released binding.
        viewModel.cityName().observe(viewLifecycleOwner, this::showCityName)
        viewModel.postalCodeInfo().observe(viewLifecycleOwner, this::onPostalCodeInfoChanged)
    }

    private fun showCityName(name: String?) {
        binding.hintView.text = name
    }

    private fun onPostalCodeInfoChanged(info: PostalCodeInfo?) {
        // A null result hides the details group and leaves the old texts in place.
        setDeliveryInfoVisible(info != null)
        info ?: return
        bindPostalCodeInfo(info)
    }

    private fun bindPostalCodeInfo(postalCodeInfo: PostalCodeInfo) {
        binding.apply {
            // When deliveryDelay is null, the text is set to null, which clears the field.
            totalView.text = postalCodeInfo.deliveryDelay?.let { formatDuration(it) }
            // Each price goes to the view wired here: statusView gets paidShippingFrom, titleView
            // gets shippingFee and priceView gets freeShippingFrom.
            statusView.text = postalCodeInfo.paidShippingFrom.formatPrice()
            titleView.text = postalCodeInfo.shippingFee.formatPrice()
            priceView.text = postalCodeInfo.freeShippingFrom.formatPrice()
        }
    }


    override fun setupToolbar() {
        // Set the appropriate toolbar mode for this fragment
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)

        val actionBar = requireAppCompatActivity().supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.delivery_info_title)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OrderStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners and keyboard are set up before the observers, so the field already has
        // focus when a result arrives.
        setupListeners()
        observeViewModel()
    }

}
