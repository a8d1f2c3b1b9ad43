/*
 * Lets the user pick a birth date with three spinners for day, month and year, each led by a hint
 * entry at position 0. getValueAsString turns the selection into a yyyy-MM-dd string. It returns
 * null while any hint is selected or when the day does not exist in the chosen month. setValue
 * does the reverse, mapping a date string back to spinner positions.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.SpinnersBinding
import app.ui.HintArrayAdapter

class BirthdateInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private val binding: SpinnersBinding = SpinnersBinding.inflate(LayoutInflater.from(context), this, true)

    private val dayAdapter = HintArrayAdapter(context)
    private val monthAdapter = HintArrayAdapter(context)
    private val yearAdapter = HintArrayAdapter(context)

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // This is computed once, when the companion is first used, so the year list stays fixed
        // for the life of the process.
        private val currentYear = Calendar.getInstance()[Calendar.YEAR]
        // Holds 141 years, newest first. The current year sits at spinner position 1 and the year
        // 140 years back sits last.
        private val yearRange = (currentYear - 140..currentYear).reversed()
    }

    init {
        setupDayAdapter()
        setupMonthAdapter()
        setupYearAdapter()
    }

    //region Prepare adapters
    private fun setupDayAdapter() {
        val days = buildList {
            add("JJ")
            for (i in 1..31) add(i.toString())
        }
        dayAdapter.setItems(days)
        binding.firstSpinner.adapter = dayAdapter
    }

    private fun setupMonthAdapter() {
        val months = buildList {
            add("MM")
            for (i in 1..12) add(i.toString())
        }
        monthAdapter.setItems(months)
        binding.secondSpinner.adapter = monthAdapter
    }

    private fun setupYearAdapter() {
        val years = buildList {
            add("AAAA")
            addAll(yearRange.map { it.toString() })
        }
        yearAdapter.setItems(years)
        binding.thirdSpinner.adapter = yearAdapter
    }
    //endregion

    private fun getValueAsCalendar(): Calendar? {
        val firstValue = binding.firstSpinner.selectedItem as String
        val secondValue = binding.secondSpinner.selectedItem as String
        val thirdValue = binding.thirdSpinner.selectedItem as String
        // The day is first set to 1 so that moving today's date to another month and year cannot
        // spill into the following month before getActualMaximum is read. For example, day 31 with
        // month 4 meets a maximum of 30 and gives null.
        val calendar = if (firstValue == "JJ" || secondValue == "MM" || thirdValue == "AAAA") {
            null
        } else {
            // Calendar months start at 0, so the shown month is lowered by 1. The time of day
            // stays at the current time.
            // A day past the end of the chosen month gives no date.
            Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, secondValue.toInt() - 1)
                set(Calendar.YEAR, thirdValue.toInt())
            }.takeIf { firstValue.toInt() <= it.getActualMaximum(Calendar.DAY_OF_MONTH) }
                ?.apply { set(Calendar.DAY_OF_MONTH, firstValue.toInt()) }
        }
        return calendar
    }

    fun getValueAsString(): String? {
        var value: String? = null
        getValueAsCalendar()?.let { value = dateFormat.format(it) }
        return value
    }

    fun setValue(value: String?) {
        if (value == null) {
            binding.firstSpinner.setSelection(0)
            binding.secondSpinner.setSelection(0)
            binding.thirdSpinner.setSelection(0)
        } else {
            val date = dateFormat.parse(value)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Spinner positions equal the values because of the hint at 0. Day 5 is position 5,
            // and the 0-based Calendar month 0 becomes position 1.
            binding.firstSpinner.setSelection(calendar[Calendar.DAY_OF_MONTH])
            binding.secondSpinner.setSelection(calendar[Calendar.MONTH] + 1)
            val year = calendar[Calendar.YEAR]
            // A year outside yearRange gives indexOf -1, so position 0, the hint, is selected.
            binding.thirdSpinner.setSelection(yearRange.indexOf(year) + 1)
        }
    }
}
