// Stand-in for the page-event analytics SDK that the app's tracking sends its "ea-" events to:
// the events are built as parameter maps and EventSender posts them to the host given at init.
package eventanalytics

/**
 * A page event: its path and its parameters (user id, hashed email, profile and the custom ones).
 */
open class AnalyticsEvent(val path: String, val params: Map<String, String>) {

    open class Builder(private val path: String) : BaseBuilder<Builder>() {
        fun build(): AnalyticsEvent = AnalyticsEvent(path, params)
    }

    /**
     * The setters shared by every kind of event; each returns the builder it was called on.
     */
    abstract class BaseBuilder<B : BaseBuilder<B>> {
        protected val params = LinkedHashMap<String, String>()
        private val items = mutableListOf<String>()

        @Suppress("UNCHECKED_CAST")
        private fun self(): B = this as B

        fun setUserId(userId: String): B = addParam("uid", userId)
        fun setEmail(email: String): B = addParam("email", email)
        fun setProfile(profile: String): B = addParam("profile", profile)

        fun addParam(key: String, value: String): B {
            params[key] = value
            return self()
        }

        /**
         * Items are numbered in the order they are added: prdref0, prdname0, prdamount0...
         */
        fun addItem(item: ItemBuilder, amount: Double? = null, quantity: Int? = null): B {
            val index = items.size
            items.add(item.id)
            addParam("prdref$index", item.id)
            item.name?.let { addParam("prdname$index", it) }
            amount?.let { addParam("prdamount$index", it.toString()) }
            quantity?.let { addParam("prdquantity$index", it.toString()) }
            return self()
        }
    }
}

class ProductListEvent(path: String, params: Map<String, String>) : AnalyticsEvent(path, params) {
    class Builder(private val path: String) : BaseBuilder<Builder>() {
        fun build(): ProductListEvent = ProductListEvent(path, params)
    }
}

class OrderEvent(path: String, params: Map<String, String>) : AnalyticsEvent(path, params) {
    class Builder(private val path: String, orderId: String) : BaseBuilder<Builder>() {
        init {
            addParam("ref", orderId)
        }

        fun build(): OrderEvent = OrderEvent(path, params)
    }
}

class LeadEvent(path: String, params: Map<String, String>) : AnalyticsEvent(path, params) {
    class Builder(private val path: String, reference: String) : BaseBuilder<Builder>() {
        init {
            addParam("ref", reference)
        }

        fun setLeadType(type: String): Builder = addParam("type", type)

        fun build(): LeadEvent = LeadEvent(path, params)
    }
}

/**
 * A product line of an event.
 */
class ItemBuilder(val id: String, val name: String?) {
    class Builder(private val id: String) {
        private var name: String? = null

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun build(): ItemBuilder = ItemBuilder(id, name)
    }
}
