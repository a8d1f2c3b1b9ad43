/*
 * An authentication error that adds nothing to ApiValidationError and differs only by its class.
 */
package com.renravia.labellevie.data.models.response

class ApiAuthError : ApiValidationError()
