/*
 * Defines the closed set of catalogues, each supplying a name and two API keys.
 */
package com.renravia.labellevie.domain.entities

sealed class Catalogue(){
    abstract fun name(): String
    abstract val privateApiKey: String
    abstract val apiKey: String
}
