/*
 * Keeps per-key error strings plus a message that defaults to the default_error_message resource,
 * or null without an App instance.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.R
import com.renravia.labellevie.App

open class ApiValidationError(val errors: HashMap<String, String> = hashMapOf(), var message: String? = App.getInstance()?.getString(R.string.default_error_message))
