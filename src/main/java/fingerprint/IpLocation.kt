/*
 * Describes where an IP address resolves to: accuracy radius, coordinates, postal code and
 * timezone, plus nested records for city, country, continent and a list of subdivisions.
 */
package fingerprint

data class IpLocation(
    val accuracyRadius: Int,
    val latitude: Double,
    val longitude: Double,
    val postalCode: String,
    val timezone: String,
    val city: City,
    val country: Country,
    val continent: Continent,
    val subdivisions: List<Subdivisions>
) {
    data class Continent(val code: String, val name: String)
    data class Country(val code: String, val name: String)
    data class City(val name: String)
    data class Subdivisions(val isoCode: String, val name: String)
}
