/*
 * Holds processor details as shared entries plus one string key-value map per processor; EMPTY has
 * both lists empty, and create only passes its arguments to the constructor.
 */
package app.device

data class CpuInfo(
    val commonInfo: List<CommonCpuInfoData>,
    val perProcessorInfo: List<Map<String, String>>
) {
    companion object {
        fun create(
            commonInfo: List<CommonCpuInfoData>,
            processorInfo: List<Map<String, String>>
        ) =
            CpuInfo(
                commonInfo = commonInfo,
                perProcessorInfo = processorInfo
            )

        val EMPTY = CpuInfo(
            commonInfo = listOf(),
            perProcessorInfo = listOf()
        )
    }
}
