/*
 * The extra catalogue takes its two API keys at construction instead of reading them from
 * configuration.
 */
package com.renravia.labellevie.domain.entities

class CatalogueExtra(override val apiKey: String, override val privateApiKey: String): Catalogue() {
    override fun name(): String {
        return name
    }

    companion object {
        val name : String = "Extra"
    }
}
