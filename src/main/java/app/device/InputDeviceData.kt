package app.device

/**
 * Equality and hashing compare both name and vendor.
 */
data class InputDeviceData(val name: String, val vendor: String) {
}
