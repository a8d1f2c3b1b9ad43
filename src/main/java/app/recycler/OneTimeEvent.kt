package app.recycler

open class OneTimeEvent(val content: Any?, private var isHandled: Boolean = false) {

    /**
     * Only the first call returns the content. Later calls get null, which null content cannot be
     * told apart from.
     */
    fun getContentIfNotHandled(): Any? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            content
        }
    }

    fun isHandled(): Boolean {
        return isHandled
    }
}
