/*
 * Subclassing TypeToken gives Gson ApiCartWithError's full type at runtime.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.data.models.response.ApiCartWithError
import com.google.gson.reflect.TypeToken

class ApiCartWithErrorTypeToken : TypeToken<ApiCartWithError>()
