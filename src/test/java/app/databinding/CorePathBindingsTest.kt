package app.databinding

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The bindings of the core path inflate their layouts through their own inflate(), with the app's custom views,
 * in an AppCompat activity under the manifest's theme (as the screens do); a missing view or a view of another
 * type makes bind() throw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CorePathBindingsTest {
    private val inflater by lazy {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity.get().setTheme(ApplicationProvider.getApplicationContext<Application>().applicationInfo.theme)
        activity.create().get().layoutInflater
    }

    @Test
    fun cartCheckoutBindingInflates() {
        val binding = CheckoutBinding.inflate(inflater, null, false)
        assertSame(binding.root, binding.toolbar.rootView)
    }

    @Test
    fun productItemBindingInflates() {
        val binding = ProductItemBinding.inflate(inflater, null, false)
        assertSame(binding.root, binding.quantityButtons.rootView)
    }

    @Test
    fun mainLayoutBindingInflates() {
        val binding = HomeLayoutBinding.inflate(inflater)
        assertSame(binding.root, binding.toolbar.rootView)
    }
}
