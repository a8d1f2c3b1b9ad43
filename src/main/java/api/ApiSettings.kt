package api

/**
 * Hosts of the backend and of the search service. The Java system properties api.base.url and
 * api.search.url replace them, e.g. to reach a stand-in server on this machine.
 */
object ApiSettings {
    val baseUrl: String get() = System.getProperty("api.base.url", "https://api.grocery.example/")
    val searchUrl: String get() = System.getProperty("api.search.url", "https://search.shop.example/")
}
