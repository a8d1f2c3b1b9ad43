/*
 * Base view model that keeps a ContextHost set after construction and exposes its activity; until
 * setContextHelper runs, getActivity returns null.
 */
package app.items.list

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.items.list.ContextHost

open class ContextAwareViewModel : ViewModel() {
    private var contextHelper: ContextHost? = null

    open fun setContextHelper(helper: ContextHost) {
        this.contextHelper = helper
    }

    fun getActivity(): Activity? {
        return contextHelper?.activity
    }

    protected fun getContextHelper(): ContextHost? {
        return contextHelper
    }
}
