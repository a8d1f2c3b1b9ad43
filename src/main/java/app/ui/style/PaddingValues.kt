/*
 * Four integer padding sides defaulting to zero, printed as Padding(...).
 */
package app.ui.style

data class PaddingValues(
    val top: Int = 0,
    val bottom: Int = 0,
    val start: Int = 0,
    val end: Int = 0
) {
    override fun toString(): String =
        "Padding(top=$top, bottom=$bottom, start=$start, end=$end)"
}
