/*
 * Subclass of ApiValidationError that adds no members of its own.
 */
package com.renravia.labellevie.data.models.response

class ApiGeneralError : ApiValidationError()
