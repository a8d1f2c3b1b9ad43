/*
 * Reads CPU details anew on each call through CpuInfoSource.read.
 */
package app.device

internal object CpuInfoSupplier : () -> CpuInfo {

    override fun invoke(): CpuInfo = CpuInfoSource.read()
}
