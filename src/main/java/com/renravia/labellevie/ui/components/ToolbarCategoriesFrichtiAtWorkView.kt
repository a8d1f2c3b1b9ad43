package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.databinding.TabHeaderBinding2
import app.resources.NavigationActions
import com.renravia.labellevie.R
import app.ui.ToolbarView
import app.util2.navigateToDestinationSafely
import app.util2.navigateToDirectionsSafely
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

/**
 * A custom toolbar view for category navigation, containing a tab layout, a search icon,
 * the selected address and the delivery slot label.
 *
 * @see ToolbarView
 */
class ToolbarCategoriesFrichtiAtWorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ToolbarView {

    private val binding = TabHeaderBinding2.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        initializeView()
    }

    private fun initializeView() {
        // Tabs start hidden and are exposed through tabLayout.
        binding.tabLayout.visibility = View.GONE
        binding.dividerFour.visibility =  View.VISIBLE

        // Setup icon click listeners
        binding.dividerThree.setOnClickListener {  onSearchClick(context, it) }
        binding.dividerOne.setOnClickListener { onAddressClick(context, it) }
        binding.dividerTwo.setOnClickListener { onB2bLookupClick(context, it) }

        // These two run first. The slot block below sets captionText again through the same
        // fallback, or to "Fermé" when no slot is available.
        updateSelectedAddress()
        updateDeliverySlotLabel()

        // With no cached address the chip keeps its layout visibility. With an address, the chip
        // is shown only when a label exists.
        WorkAddressRepository.cachedAddress?.let { address ->
            address.ecommerceDisplayTypeLabel?.let { label ->
                binding.titleText.text = label
                binding.titleText.visibility = View.VISIBLE
            } ?: run {
                binding.titleText.visibility =  View.GONE
            }
        }

        // Sets captionText through updateDeliverySlotLabel, and falls back to "Fermé" when no
        // slot is available.
        val slot = SlotRepository.getLastSelectedSlotOrFirstValid()
        if (slot != null) {
            Timber.d("====> getLastSelectedSlotOrFirstValid: $slot")
            Timber.d("====> getLastSelectedSlotOrFirstValid: ${slot. shortText}")
            updateDeliverySlotLabel()
        }
        else {
            Timber.d("====> getLastSelectedSlotOrFirstValid: null")
            binding.captionText.text = "Fermé"
        }
    }

    val transparentMaskView: View
        get() = binding.dividerFive

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val backArrowContainer: View?
        get() = null

    override val backArrowButton: View?
        get() = null

    override val customView: View
        get() = this

    /**
     * Intentionally empty because this toolbar has no home icon.
     */
    override fun setHomeIconOnClickListener(listener: View.OnClickListener) {
    }

    override fun setHomeIconVisibility(visibility: Int) {
    }

    // =========================================================================
    // Search Tab Functionality
    // =========================================================================

    /**
     * Handles search icon click.
     */
    private fun onSearchClick(context: Context, view: View) {
        // Silently ignored when the context is not a FragmentActivity.
        val activity = context as? FragmentActivity ?: return
        activity.navigateToDestinationSafely(R.id.searchDestination)
    }

    private fun onAddressClick(context: Context, view: View) {
        // The hard cast throws if this view is hosted outside a FragmentActivity, unlike
        // onSearchClick, which returns quietly.
        val directions = NavigationActions.factory.addressDirections()
        (context as FragmentActivity).navigateToDirectionsSafely(directions)
    }

    private fun onB2bLookupClick(context: Context, view: View) {
        val directions = NavigationActions.factory.b2bLookupDirections()
        // The flag is written into the directions' argument bundle before navigating. The key must
        // match what the destination reads.
        directions.arguments.putBoolean("ARG_IS_B2B_LOOKUP", true)
        (context as FragmentActivity).navigateToDirectionsSafely(directions)
    }

    fun updateSelectedAddress() {
        Timber.d("====> ToolbarCategoriesFrichtiAtWorkView updateSelectedAddress")
        // A null cached address leaves the subtitle unchanged.
        val address = WorkAddressRepository.cachedAddress
        if (address != null) {
            Timber.d("====> ToolbarCategoriesFrichtiAtWorkView updateSelectedAddress address: $address")
            // B2B addresses show their name. Others show "number street", trimmed so that an empty
            // number gives "Rue X" rather than " Rue X".
            binding.subtitleText.text = if (address.isB2BAddress()) {
                address.name
            } else {
                "${address.streetNumber} ${address.street}".trim()
            }
        }
    }

    fun updateDeliverySlotLabel() {
        // A null slot leaves the caption unchanged.
        val slot = SlotRepository.getLastSelectedSlotOrFirstValid()
        if (slot != null) {
            // Use shortText, fall back to the full text (its last 13 characters when it contains "à") if blank
            val slotLabel = if (!slot.shortText.isNullOrBlank()) {
                Timber.d("====> shortText: ${slot. shortText}")
                slot. shortText
            }
            else {
                val text = slot.text.orEmpty()
                // Keeps the last 13 characters, for example characters 7 to 19 of a 20-character
                // text. A shorter text containing "à" is kept whole.
                if (text.contains("à")) {
                    text.takeLast(13)
                } else {
                    text
                }
            }
            binding.captionText.text = slotLabel
        }
    }
}
