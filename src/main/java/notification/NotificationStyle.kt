/*
 * Holds notification display settings: small icon, colour and visibility. Each defaults to a
 * shared constant, and visibility is public unless overridden.
 */
package notification

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import defaults.CategoryRepository
import defaults.FormatPlugin

data class NotificationStyle(
    @DrawableRes val smallIconResourceId: Int = FormatPlugin.DEFAULT_SMALL_ICON,
    @ColorRes val colorResourceId: Int = CategoryRepository.DEFAULT_COLOR,
    val visibility: Int = NotificationCompat.VISIBILITY_PUBLIC
)
