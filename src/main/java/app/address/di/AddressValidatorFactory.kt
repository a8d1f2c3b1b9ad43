/*
 * Builds the address feature's validators: an email format validator bound to a ResourceProvider,
 * and an AddressValidator that joins four separate validators into one CompositeAddressValidator.
 */
package app.address.di

import app.address.validation.CompositeAddressValidator
import app.address.validation.EmailFormatValidator
import app.address.validation.LengthValidator
import app.address.validation.PhoneFormatValidator
import app.address.validation.RequiredValidator
import app.resources.ResourceProvider
import com.garvatro.address.model.validation.contract.AddressValidator

/**
 * Factory for creating validators used for address validation.
 * */
class AddressValidatorFactory {

    /**
     * Each call constructs a new EmailFormatValidator, which the caller can then pass to
     * createAddressValidator.
     */
    fun createEmailFormatValidator(resourceProvider: ResourceProvider) = EmailFormatValidator(
        resourceProvider = resourceProvider
    )

    /**
     * The validators are passed by position in required, length, email, phone order, so this order
     * must match the CompositeAddressValidator constructor.
     */
    fun createAddressValidator(
        requiredValidator: RequiredValidator,
        lengthValidator: LengthValidator,
        emailFormatValidator: EmailFormatValidator,
        phoneFormatValidator: PhoneFormatValidator
    ): AddressValidator = CompositeAddressValidator(
        requiredValidator,
        lengthValidator,
        emailFormatValidator,
        phoneFormatValidator
    )
}
