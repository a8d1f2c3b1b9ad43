/*
 * Returns the current result held by the given ProviderResults on each call.
 */
package app.device

internal class ProviderResultFetcher(val getResults: ProviderResults) : () -> Any? {
    override fun invoke() = getResults.result
}
