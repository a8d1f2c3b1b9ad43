package app.util2

import java.math.BigInteger
import java.security.MessageDigest
import java.text.Normalizer

private fun String.digest(algorithm: String): String {
    val bytes = MessageDigest.getInstance(algorithm).digest(this.toByteArray())
    // Signum 1 keeps the number positive; padding restores leading zeros up to two hex digits per
    // digest byte.
    return BigInteger(1, bytes).toString(16).padStart(bytes.size * 2, '0')
}

/**
 * Blank strings and numbers starting with 01 to 05, 09 or their +33 forms are rejected; anything
 * else passes.
 */
fun String.isValidMobileNumber(): Boolean {
    return this.isNotBlank() &&
            !this.startsWith("01") &&
            !this.startsWith("02") &&
            !this.startsWith("03") &&
            !this.startsWith("04") &&
            !this.startsWith("05") &&
            !this.startsWith("09") &&
            !this.startsWith("+331") &&
            !this.startsWith("+332") &&
            !this.startsWith("+333") &&
            !this.startsWith("+334") &&
            !this.startsWith("+335") &&
            !this.startsWith("+339")
}

fun String.md5(): String = this.digest("MD5")
fun String.sha256(): String = this.digest("SHA-256")

/*
    example
       "Crème Brûlée!".slugify() -> "creme-brulee"
 */
fun String.slugify(replacement: String = "-"): String {
    // NFD splits accented letters into base letter plus mark, so stripping non-ASCII keeps "e"
    // from "è".
    return Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace(Regex("[^\\p{ASCII}]"), "")
        .trim()
        .replace(Regex("[^a-zA-Z0-9\\s]+"), replacement)
        .replace(Regex("\\s+"), replacement)
        .replace("--", "-")
        .removePrefix("-")
        .removeSuffix("-")
        .lowercase()
}

@JvmName("md5Of")
fun md5(value: String): String = value.md5()
@JvmName("sha256Of")
fun sha256(value: String): String = value.sha256()

/**
 * Strips the accents, as slugify does, but keeps case, spaces and punctuation:
 * "Crème Brûlée!" -> "Creme Brulee!".
 */
fun normalize(value: String): String =
    Normalizer.normalize(value, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

/**
 * An amount with two decimals and a dot, as the analytics events carry it: 12.5 -> "12.50".
 */
fun java.math.BigDecimal.moneyFormat(): String = setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
