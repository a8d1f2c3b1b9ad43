/*
 * Lists forty-nine keys grouped by prefix, Address, Card, Form, PayButton, PaymentDeclined and
 * PreferredScheme, with an entries list built once from values().
 */
package uistrings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UiStringKey {
  /**
   * Declaration order sets ordinal() and the order of values(); within groups it is not
   * alphabetical, for example FormRequired comes before FormAddAddress, and inserting a key shifts
   * every later ordinal.
   */
  AddressAddressLine1,

  AddressAddressLine2,

  AddressBillingAdd,

  AddressCity,

  AddressCountry,

  AddressCountrySelect,

  AddressEditAddress,

  AddressState,

  AddressZip,

  Card,

  CardAddressUseShippingAsBilling,

  CardHolderName,

  CardNumber,

  CardNumberInvalid,

  CardNumberNotSupported,

  CardExpiryDate,

  CardExpiryDateInvalid,

  CardExpiryDateIncomplete,

  CardExpiryDatePlaceholderMonth,

  CardExpiryDatePlaceholderYear,

  CardSecurityCode,

  CardSecurityCodeInvalid,

  CardSecurityCodePlaceholder,

  FormRequired,

  FormAddAddress,

  FormAddress,

  FormBillingAddress,

  FormEmail,

  FormEmailFormatInvalid,

  FormExceedCharacterLimit,

  FormFirstName,

  FormLastName,

  FormInsufficientCharacters,

  FormNoMatchesFound,

  FormOptional,

  FormPhoneNumber,

  FormSearch,

  FormTrySearchingWithAnotherTerm,

  PayButtonPay,

  PayButtonConfirm,

  PayButtonPaymentComplete,

  PayButtonPaymentProcessing,

  PaymentDeclinedInvalidCustomerData,

  PaymentDeclinedInvalidPaymentSessionData,

  PaymentDeclinedMerchantMisconfiguration,

  PaymentDeclinedNotEnoughFunds,

  PaymentDeclinedTryAgain,

  PreferredSchemeCta,

  PreferredSchemeDescription;

  /**
   * Built at class initialization, after all constants exist.
   */
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
