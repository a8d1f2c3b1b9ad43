/*
 * Holds the state for a country search screen: a flow of countries that match the current query,
 * and a styled search field built once at construction. The init block wires the trailing icon's
 * click to clear the search. It then turns each part of the given AddressStyle into view styles
 * through the injected mappers and casts each result to the type it expects. filterCountries
 * writes the query into the field's text state and replaces the flow's value with the filtered
 * list. The full list is Country.entries, read once through a lazy value in the companion object.
 */
package address.viewmodel

import android.text.TextUtils
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.address.model.AddressInputFieldStyle
import app.address.model.AddressStyle
import app.address.model.CountryPickerType
import app.address.model.InputFieldModel
import app.address.model.TextLabelModel
import app.compose.TextStateMapper
import app.convert.Transformer
import app.country.Country
import app.style2.InputFieldViewStyle
import app.style2.TextLabelViewStyle
import app.ui.state.InputFieldState
import ef.MutableStateFlow
import ef.StateFlow
import ef.update
import kotlin.enums.EnumEntries

internal class CountrySearchViewModel(
    inputFieldStateMapper: Transformer,
    inputFieldStyleMapper: Transformer,
    textLabelStyleMapper: Transformer,
    textLabelStateMapper: TextStateMapper,
    style: AddressStyle,
    isRtl: Boolean,
) : ViewModel() {

    /**
     * The flow starts with every country, so the full list shows before any query is typed.
     */
    private val _filteredCountries = MutableStateFlow<List<Country>>(countryListLazy.value)
    /**
     * Read-only view of the same flow; only filterCountries changes its value.
     */
    val filteredCountries: StateFlow<List<Country>> = _filteredCountries

    /**
     * Assigned once in init; filterCountries writes into the text state it holds.
     */
    val viewState: AddressInputFieldStyle

    init {
        // Runs when the trailing icon is clicked: a blank query with no picker type restores the
        // full list and empties the field text.
        fun clearSearch() {
            filterCountries("", null)
        }

        // The trailing icon of the search field clears the query.
        fun getStyle(): AddressStyle {
            val currentStyle = style
            // If the style defines no trailing icon, this stays null and no clear action is
            // attached.
            val trailingIconStyle = currentStyle.inputFieldStyle.trailingIconStyle?.copy(onClick = ::clearSearch)
            return currentStyle.copy(
                inputFieldStyle = currentStyle.inputFieldStyle.copy(
                    trailingIconStyle = trailingIconStyle,
                ),
            )
        }

        fun getViewState(): AddressInputFieldStyle {
            val searchStyle = getStyle()
            // The mapper returns a general value, so each result is cast; a mapper that returns
            // another type fails with a ClassCastException while the view model is built.
            val viewStyle = inputFieldStyleMapper.apply(searchStyle.inputFieldStyle) as InputFieldViewStyle
            // Adds 12dp above and below and 16dp on each side, on top of the modifier from the
            // mapped style.
            val modifier = viewStyle.modifier.padding(
                vertical = 12.dp,
                horizontal = 16.dp,
            )
            // searchStyle differs from style only in the input field's trailing icon, so reading
            // the top app bar label from style gives the same result.
            return AddressInputFieldStyle(
                inputFieldModel = InputFieldModel(
                    inputFieldState = inputFieldStateMapper.apply(searchStyle.inputFieldStyle) as InputFieldState,
                    inputFieldViewStyle = viewStyle.copy(modifier = modifier),
                ),
                labelViewState = textLabelStyleMapper.apply(searchStyle.labelStyle) as TextLabelViewStyle,
                textViewState = textLabelStyleMapper.apply(searchStyle.textStyle) as TextLabelViewStyle,
                placeholderViewState = textLabelStyleMapper.apply(searchStyle.placeholderStyle) as TextLabelViewStyle,
                topAppBarTextLabelModel = TextLabelModel(
                    textViewStyle = textLabelStyleMapper.apply(style.topAppBarStyle.label) as TextLabelViewStyle,
                    textState = textLabelStateMapper.createTextState(style.topAppBarStyle.label),
                ),
                trailingIconTextLabelModel = TextLabelModel(
                    textViewStyle = textLabelStyleMapper.apply(searchStyle.trailingIconStyle) as TextLabelViewStyle,
                    textState = textLabelStateMapper.createTextState(searchStyle.trailingIconStyle),
                ),
                leadingIconTextLabelModel = TextLabelModel(
                    textViewStyle = textLabelStyleMapper.apply(searchStyle.leadingIconStyle) as TextLabelViewStyle,
                    textState = textLabelStateMapper.createTextState(searchStyle.leadingIconStyle),
                ),
                isRtl = isRtl,
                topAppBarStyle = searchStyle.topAppBarStyle,
                containerColor = Color(searchStyle.containerColor),
                cursorColor = Color(searchStyle.cursorColor),
                highlightColor = Color(searchStyle.highlightColor),
            )
        }

        // Computed once, so later changes to the passed style never reach this state.
        viewState = getViewState()
    }

    /**
     * The query is matched against the full country list on every call, never against the previous
     * result, so deleting characters widens the list again.
     */
    fun filterCountries(
        query: String,
        searchType: CountryPickerType?,
    ) {
        fun filterCountriesUseCase(query: String, searchType: CountryPickerType?): List<Country> {
            // A blank query, including whitespace only, returns the full list without filtering.
            if (query.isBlank()) return countryListLazy.value

            return when {
                // For phone pickers a digits-only query is matched inside dial codes; for example
                // "1" keeps every country whose dialCode contains "1".
                searchType == CountryPickerType.Phone && TextUtils.isDigitsOnly(query) -> {
                    countryListLazy.value.filter { it.dialCode.contains(query, ignoreCase = true) }
                }

                // A leading "+" is dropped before matching, so "+44" searches for "44", and "+"
                // alone becomes an empty string that every dial code contains, giving the full
                // list.
                searchType == CountryPickerType.Phone && query.startsWith("+") -> {
                    val numberOnly = query.substring(1)
                    countryListLazy.value.filter { it.dialCode.contains(numberOnly, ignoreCase = true) }
                }

                else -> {
                    // Covers every query for a null or non-phone type, and phone queries with
                    // other characters; it is a case-insensitive substring match on the name, so
                    // "ger" matches a name containing "Ger".
                    countryListLazy.value.filter { it.name.contains(query, ignoreCase = true) }
                }
            }
        }
        // Keeps the shown text in step with the filter; this is how clearSearch empties the field.
        viewState.inputFieldModel.inputFieldState.text.value = query
        _filteredCountries.update { filterCountriesUseCase(query, searchType) }
    }

    companion object {
        /**
         * Shared by all instances; with the default lazy mode, the first access is synchronized
         * across threads.
         */
        val countryListLazy = lazy { loadCountries() }

        private fun loadCountries(): EnumEntries<Country> {
            return Country.entries
        }
    }
}
