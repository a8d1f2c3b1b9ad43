/*
 * Tells whether the input, cast to CpuInfo, equals CpuInfo.EMPTY.
 */
package app.device

object StatusMatcher : (Any?) -> Boolean {
    override fun invoke(input: Any?): Boolean {
        val raw = input as CpuInfo
        val status = raw == CpuInfo.EMPTY
        return status
    }
}
