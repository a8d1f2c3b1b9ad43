/*
 * The express catalogue reads both keys from ConfigRepository on every access and falls back to an
 * empty string when a key is unset.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.ConfigRepository

class CatalogueExpress(): Catalogue() {
    override val apiKey get() = ConfigRepository.apiKeyExpress ?: ""
    override val privateApiKey get() = ConfigRepository.privateApiKeyExpress ?: ""
    override fun name(): String {
        return Companion.name
    }

    companion object {
        val name : String = "Express"
    }

}
