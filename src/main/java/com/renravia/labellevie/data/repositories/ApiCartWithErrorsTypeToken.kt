/*
 * Subclassing TypeToken gives Gson ApiCartWithErrors's full type at runtime.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.data.models.response.ApiCartWithErrors
import com.google.gson.reflect.TypeToken

class ApiCartWithErrorsTypeToken : TypeToken<ApiCartWithErrors>()
