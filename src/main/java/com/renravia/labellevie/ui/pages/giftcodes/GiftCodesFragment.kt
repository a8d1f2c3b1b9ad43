/*
 * Shows the user's sponsorship counts and their gift codes split into two sections, with unused
 * codes in section one and used codes in section two. Once the view exists, the view model's items
 * are observed and then loaded. Each emission rebuilds both sections by asking a GiftCodeAdapter
 * for every row view and adding it straight to the layout.
 */
package com.renravia.labellevie.ui.pages.giftcodes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import alert.dialog.ToolbarMode
import app.databinding.ScrollSectionsBinding
import com.renravia.labellevie.R
import app.viewmodel.HomeViewModel
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.GiftCode
import com.renravia.labellevie.ui.fragments.BaseFragment3

class GiftCodesFragment : BaseFragment3<ScrollSectionsBinding>() {
    private val viewModel: HomeViewModel by viewModels()

    /**
     * Fills the string with the godson count, then the godparent count, using 0 for each when
     * sponsor is null.
     */
    private fun showSponsorCounts() {
        val text = resources.getString(R.string.sponsorship_counts)
        binding.titleText.text = text.format(ConfigRepository.sponsor?.godson ?: 0, ConfigRepository.sponsor?.godparent ?: 0)
    }

    private fun observeCodes() {
        // A null list is shown as empty, which clears both sections.
        viewModel.getItems().observe(viewLifecycleOwner) { items -> displayCodes(items ?: listOf()) }
        viewModel.loadItems()
    }

    private fun displayCodes(codes: List<GiftCode>) {
        val context = requireContext()
        val usedCodes = codes.filter { it.isCodeUsed() }
        val usedListView = GiftCodeAdapter.create(context, usedCodes, false)
        val newCodes = codes.filter { !it.isCodeUsed() }
        val newCodeListView = GiftCodeAdapter.create(context, newCodes, true)

        val usedCodesCount = usedListView.count
        val newCodesCount = newCodeListView.count

        val rawPadding = 20
        val px = rawPadding

        // All rows share this one LayoutParams, which has a bottom margin of 20.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, px)

        // Clearing first keeps a later emission from appending duplicates; two emissions of three
        // codes still show three rows.
        binding.sectionTwo.removeAllViews()
        binding.sectionOne.removeAllViews()
        for (index in 0 until usedCodesCount) {
            // A null convertView makes the adapter inflate a new row for each index, because these
            // rows are added to the layout directly.
            val view = usedListView.getView(index, null, binding.sectionTwo)
            view.layoutParams = params
            binding.sectionTwo.addView(view)
        }

        for (index in 0 until newCodesCount) {
            val view = newCodeListView.getView(index, null, binding.sectionOne)
            view.layoutParams = params
            binding.sectionOne.addView(view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScrollSectionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showSponsorCounts()
        observeCodes()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.NONE)
    }
}
