package notifications

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.Notification
import app.databinding.ListScreenBinding

/**
 * Vue des notifications avec liste et indicateur de chargement.
 */
class NotificationsView(context: Context) : RelativeLayout(context) {
    /**
     * Passing true attaches the inflated layout to this RelativeLayout, so no separate addView
     * call is needed.
     */
    val binding: ListScreenBinding = ListScreenBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    private var adapter: NotificationsAdapter? = null

    init {
        setupAdapter()
    }

    /**
     * Configure l'adapter de la liste.
     */
    private fun setupAdapter() {
        adapter = NotificationsAdapter(context)
        binding.list.adapter = adapter
    }

    /**
     * Met à jour l'affichage selon l'état de chargement.
     */
    fun setLoading(loading: Boolean) {
        binding.progress.visibility = if (loading) VISIBLE else GONE
    }

    /**
     * Affiche la liste ou le message vide selon les notifications.
     */
    fun setNotifications(notifications: List<Notification>) {
        // An empty list shows the placeholder in place of the list. The two views are never
        // visible at the same time.
        adapter?.clear()
        adapter?.addAll(notifications)
        binding.list.visibility = if (notifications.isNotEmpty()) VISIBLE else GONE
        binding.statusText.visibility = if (notifications.isEmpty()) VISIBLE else GONE
    }
}
