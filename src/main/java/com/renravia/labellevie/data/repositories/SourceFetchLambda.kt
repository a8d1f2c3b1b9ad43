/*
 * Exposes a suspend call that fetches referrals through ApiProvider's API.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider

suspend fun sourceFetchLambda() = ApiProvider.getApi().fetchReferrals()
