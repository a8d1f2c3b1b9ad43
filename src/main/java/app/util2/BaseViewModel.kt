/*
 * Base class for view models that need the application as App, with helpers that read colors and
 * strings from its resources; an Application of any other type throws ClassCastException.
 */
package app.util2

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.renravia.labellevie.App

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val app: App = application as App

    protected fun getColor(resId: Int): Int {
        return ContextCompat.getColor(app, resId)
    }

    protected fun getString(resId: Int): String {
        return app.resources.getString(resId)
    }
}
