/*
 * Address-specific validation error type that adds nothing to ApiValidationError.
 */
package com.renravia.labellevie.data.models.response

class ApiAddressError : ApiValidationError()
