/*
 * Maps the address feature's integer string identifiers from StringIds to UiStringKey values by
 * overriding getStringKey, while the context and the optional valueKeysData map are handed
 * unchanged to the ResourceProvider superclass. Identifiers not listed in the lookup yield null,
 * so callers must handle a missing key.
 */
package app.address.di

import android.content.Context
import app.address.ui.StringIds
import app.resources.ResourceProvider
import uistrings.UiStringKey

/**
 * Provides resources for the address feature.
 * */
class AddressResourceProvider(
    context: Context,
    valueKeysData: Map<String, String?>?
) : ResourceProvider(context, valueKeysData) {

    /**
     * The when checks the StringIds constants top to bottom and returns the first match. For
     * example, StringIds.addressCity returns UiStringKey.AddressCity, and any integer not listed
     * falls to the else branch and returns null. If two constants shared a value, only the earlier
     * branch would ever be taken.
     */
    override fun getStringKey(input: Int): UiStringKey? =
        when (input) {
            StringIds.addressAddressLine1 -> UiStringKey.AddressAddressLine1
            StringIds.addressAddressLine2 -> UiStringKey.AddressAddressLine2
            StringIds.addressBillingAdd -> UiStringKey.AddressBillingAdd
            StringIds.addressCity -> UiStringKey.AddressCity
            StringIds.addressCountry -> UiStringKey.AddressCountry
            StringIds.addressCountrySelect -> UiStringKey.AddressCountrySelect
            StringIds.addressEditAddress -> UiStringKey.AddressEditAddress
            StringIds.addressState -> UiStringKey.AddressState
            StringIds.addressZip -> UiStringKey.AddressZip
            // Besides address labels, the table also covers generic form labels, validation
            // messages, search texts and the pay confirm button. These keys resolve through this
            // provider as well, so removing a line here makes that text come back as null.
            StringIds.formAddress -> UiStringKey.FormAddress
            StringIds.formBillingAddress -> UiStringKey.FormBillingAddress
            StringIds.formAddAddress -> UiStringKey.FormAddAddress
            StringIds.formEmail -> UiStringKey.FormEmail
            StringIds.formEmailFormatInvalid -> UiStringKey.FormEmailFormatInvalid
            StringIds.formExceedCharacterLimit -> UiStringKey.FormExceedCharacterLimit
            StringIds.formFirstName -> UiStringKey.FormFirstName
            StringIds.formInsufficientCharacters -> UiStringKey.FormInsufficientCharacters
            StringIds.formLastName -> UiStringKey.FormLastName
            StringIds.formOptional -> UiStringKey.FormOptional
            StringIds.formPhoneNumber -> UiStringKey.FormPhoneNumber
            StringIds.formRequired -> UiStringKey.FormRequired
            StringIds.formNoMatchesFound -> UiStringKey.FormNoMatchesFound
            StringIds.formSearch -> UiStringKey.FormSearch
            StringIds.formTrySearchingWithAnotherTerm -> UiStringKey.FormTrySearchingWithAnotherTerm
            StringIds.payButtonConfirm -> UiStringKey.PayButtonConfirm
            else -> null
        }
}
