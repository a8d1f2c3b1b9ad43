/*
 * Fills each row of the notifications list from its Notification. getView passes the item to
 * bindView, which reuses the recycled row when one is given and otherwise inflates
 * notificationItem. bindView caches the row's two text views in a ViewHolder stored as the view
 * tag, so findViewById runs once per row view.
 */
package notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.renravia.labellevie.domain.entities.Notification
import com.renravia.labellevie.R

/**
 * Adapter affichant les notifications dans la liste.
 */
class NotificationsAdapter(context: Context) : ArrayAdapter<Notification>(context, R.layout.notificationItem) {
    private class ViewHolder {
        var headerView: TextView? = null
        var messageView: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(getItem(position), convertView, parent)
    }

    /**
     * Lie les données d'une notification à la vue de la ligne.
     */
    private fun bindView(notification: Notification?, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.notificationItem, parent, false)
        }
        val holder: ViewHolder
        // A missing tag marks a freshly inflated row; later binds of that view reuse the stored
        // holder.
        if (view.tag == null) {
            holder = ViewHolder()
            holder.headerView = view.findViewById<View>(R.id.notificationTitle) as TextView
            holder.messageView = view.findViewById<View>(R.id.notificationMessage) as TextView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // The header joins the formatted time and the event label, then adds the transport label
        // in parentheses.
        holder.headerView?.text =
            "${notification?.notificationTimeFormated} : ${notification?.eventLabel}  (${notification?.transportLabel})"
        holder.messageView?.text = notification?.message
        return view
    }
}
