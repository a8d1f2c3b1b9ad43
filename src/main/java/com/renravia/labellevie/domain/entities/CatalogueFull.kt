/*
 * The full catalogue, named "Grand Choix", reads both keys from ConfigRepository on every access
 * and gives an empty string when a key is not configured.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.ConfigRepository

class CatalogueFull(): Catalogue() {
    override val apiKey get() = ConfigRepository.apiKeyFull ?: ""
    override val privateApiKey get() = ConfigRepository.privateApiKeyFull ?: ""
    override fun name(): String {
        return Companion.name
    }

    companion object {
        val name : String = "Grand Choix"
    }

}
