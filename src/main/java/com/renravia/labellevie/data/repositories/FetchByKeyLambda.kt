/*
 * Sends the key to the promo-code verification endpoint and returns the service's response
 * unchanged.
 */
package com.renravia.labellevie.data.repositories

import app.recipes.ApiClient

suspend fun CartRepository.Companion.fetchByKeyLambda(key: String) = ApiClient.service().verifyPromoCode(key)
