/*
 * Implements CheckoutFeature by rendering a lazily held content value, cast to CategoriesAdapter,
 * inside a composable.
 */
package checkout2

import androidx.compose.runtime.Composable
import app.address.di.MapperFactory
import feature.CheckoutFeature
import tokenization.TokenizationConfig
import app.address.ui.ServiceHolder

class CheckoutHost(config: TokenizationConfig) : CheckoutFeature {

    /**
     * Runs before the init block, because Kotlin executes property initializers and init blocks in
     * declaration order.
     */
    private val service = ServiceHolder(MapperFactory())

    init {
        // Construction never completes: the content below is never assigned.
        throw NullPointerException()
    }

    private lateinit var content: Lazy<Any>

    @Composable
    override fun RenderContent() {
        (content.value as CategoriesAdapter).render()
    }
}
