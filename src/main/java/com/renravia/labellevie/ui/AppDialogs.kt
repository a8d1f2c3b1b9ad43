/*
 * Builds and shows the app's AlertDialogs and starts a text-sharing chooser, all from one
 * stateless-looking object that does hold shared state. Five dialogs (showConfirmation,
 * showMessageDialog, showDeliveryWarningDialog, showProductsDialog, showWarningDialog) check the
 * isDialogShown guard first and return silently while it is set. They set it only after show(),
 * record the activity weakly, and clear it again from their button and dismiss handlers. The other
 * dialogs are not guarded and can stack. Results reach callers through
 * DialogInterface.OnClickListener, ConfirmationListener, ActionCallback or a plain lambda, always
 * on the main thread after show() has returned.
 */
package com.renravia.labellevie.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.ProductAdapter
import app.delivery.ProductImageAdapter
import com.renravia.labellevie.R
import app.util2.IntentUtils
import alert.dialog.AlertMessageStyler
import com.renravia.labellevie.App
import com.renravia.labellevie.data.models.response.ApiStockCartItem
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductItem
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.Locale

object AppDialogs {
    /**
     * Shared guard for showConfirmation, showMessageDialog, showDeliveryWarningDialog,
     * showProductsDialog and showWarningDialog. While it is true, those calls return without
     * showing anything, so only one of these dialogs is open at a time. Every exit path of those
     * dialogs must reset it, or they all stay blocked. A dialog whose activity has been destroyed
     * (the device turned) no longer counts, since its dismiss listener never runs.
     */
    private var isDialogShown:Boolean = false
        get() = field && dialogActivity.let { it == null || it.get()?.isDestroyed == false }
    /**
     * Set only by the guarded dialogs, next to the flag. A non-Activity context stores null here,
     * so the guard then rests on the flag alone. If the activity has been collected, get() is
     * null, null == false is false, and the getter reads the guard as clear.
     */
    private var dialogActivity: WeakReference<Activity>? = null

    /**
     * Single OK button with a null listener, so tapping it only closes the dialog.
     */
    fun showInfoDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.infoTitle)
            .setMessage(R.string.infoMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showAddressTypeDialog(context: Context, addressTypeLabel: String, onPositiveButtonClickListener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.addressTypeTitle)

        // addressTypeLabel fills the format argument of the resource string.
        val message = context.getString(R.string.addressTypeMessage, addressTypeLabel)
        // AlertMessageStyler receives the builder and the message, and its return value is what
        // the buttons are chained onto, so it must hand back the builder.
        AlertMessageStyler.setStyledMessage(builder, context, message)
            .setNegativeButton(R.string.addressTypeCancel, null)
            .setPositiveButton(R.string.addressTypeConfirm, onPositiveButtonClickListener)
            .show()
    }

    /**
     * Lets showViewDialog keep its dialog open until the caller's check passes.
     */
    interface ValidationCallback {
        fun isValid(): Boolean
    }

    fun showViewDialog(context: Context, view: View, onPositiveButtonClickListener: ValidationCallback) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.viewDialogTitle)
            .setMessage(R.string.viewDialogMessage)
            .setView(view)
            .setPositiveButton(R.string.viewDialogConfirm, null)
            .show()

        // The listener is attached after show() because getButton returns null before that. A
        // listener passed to the builder would dismiss the dialog even when validation fails; this
        // view-level listener closes it only when isValid() returns true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (onPositiveButtonClickListener.isValid()) dialog.dismiss()
        }
    }

    fun showChoiceDialog(context: Context, positiveButtonClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.choiceTitle)
            .setMessage(R.string.choiceMessage)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.choiceConfirm, positiveButtonClickListener)
            .show()
    }

    fun showConfirmAction(context: Context, onConfirm: () -> Unit) {
        // Thin wrapper that fixes the title and message of showConfirmDialog.
        showConfirmDialog(context,R.string.confirmActionTitle, R.string.confirmActionMessage, onConfirm)
    }

    fun showFormattedDialog(
        context: Context,
        argRes: Int,
        onPositiveButtonClickListener: DialogInterface.OnClickListener,
        onNegativeButtonClickListener: DialogInterface.OnClickListener? = null,
        dismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // argRes must be a string resource, because its text becomes the single argument of the
        // formattedMessage template.
        val formattedMessage = String.format(context.getString(R.string.formattedMessage), context.getString(argRes))

        // A null negative listener lets No just close the dialog. dismissListener runs after
        // either button as well as on back or outside taps.
        AlertDialog.Builder(context)
            .setTitle(R.string.confirmationTitle)
            .setMessage(formattedMessage)
            .setNegativeButton(R.string.no, onNegativeButtonClickListener)
            .setPositiveButton(R.string.yes, onPositiveButtonClickListener)
            .setOnDismissListener(dismissListener)
            .show()
    }

    fun showConfirmation(context: Context, message: String?, listener: ConfirmationListener?) {
        // The dialog is not cancelable, so only Yes or No can close it and clear the guard.
        if (isDialogShown) return  // Empêche l'affichage multiple

        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("Confirmation")
            .setMessage(message)
            .setNegativeButton(R.string.no) { _, _ ->
                isDialogShown = false
                // AlertDialog dismisses after a button handler, so the dismiss listener below runs
                // as well. After No the listener gets onDismiss twice, and after Yes it gets
                // onConfirm followed by onDismiss.
                listener?.onDismiss()
            }
            .setPositiveButton(R.string.yes) { _, _ ->
                isDialogShown = false
                listener?.onConfirm()
            }
            .setOnDismissListener { _ ->
                isDialogShown = false
                listener?.onDismiss()
            }
            .show()

        // Setting the flag after show() is safe, because button and dismiss handlers only run
        // later from the main looper.
        isDialogShown = true // Marque la boîte de dialogue comme affichée
        dialogActivity = (context as? Activity)?.let { WeakReference(it) }
    }

    /**
     * Callers must expect onDismiss after onConfirm, and repeated onDismiss calls, from the
     * dialogs that use this.
     */
    interface ConfirmationListener {
        fun onConfirm()
        fun onDismiss()
    }

    fun showRemoveMemberDialog(
        context: Context,
        memberEmail: String,
        positiveButtonClickListener: DialogInterface.OnClickListener
    ) {
        // memberEmail is substituted into the removeMember format string.
        AlertDialog.Builder(context)
            .setTitle(R.string.appName)
            .setMessage(String.format(context.getString(R.string.removeMemberMessage), memberEmail))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, positiveButtonClickListener)
            .show()
    }

    fun showOkDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.okDialogTitle)
            .setMessage(R.string.okDialogMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showClearCartDialog(context: Context, onPositiveButtonClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.confirmationTitle)
            .setMessage("Voulez-vous vraiment vider votre panier ?")
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, onPositiveButtonClickListener)
            .show()
    }

    fun showFileDialog(context: Context, filename: String) {
        AlertDialog.Builder(context)
            .setTitle(R.string.fileTitle)
            .setMessage(String.format(context.getString(R.string.fileMessage), filename))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showMessageDialog(context: Context, title: String?, message: String?, callback: ActionCallback? = null) {
        // Unlike showConfirmation this dialog stays cancelable. Back or outside taps clear the
        // guard through the dismiss listener without calling onAccept.
        if (isDialogShown) return  // Empêche l'affichage multiple

        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                isDialogShown = false
                // onAccept is reached only through the OK button.
                callback?.onAccept()
            }
            .setOnDismissListener { _ -> isDialogShown = false }
            .show()

        isDialogShown = true  // Marquer la boîte de dialogue comme affichée
        dialogActivity = (context as? Activity)?.let { WeakReference(it) }
    }

    interface ActionCallback {
        fun onAccept()
    }

    // The title-and-message dialog under the names the screens call it by
    fun showInfoDialog(context: Context, title: String?, message: String?) = showMessageDialog(context, title, message)
    fun showNoticeDialog(context: Context, title: String?, message: String?) = showMessageDialog(context, title, message)
    fun showErrorDialog(context: Context, title: String?, message: String?) = showMessageDialog(context, title, message)

    fun showDeliveryWarningDialog(context: Context, title: String?, firstLine: String?,
                                  boldPart: String?, lastLine: String?, listener: ConfirmationListener?) {

        // All three text parts must be non-blank; otherwise nothing is shown and the listener is
        // never called.
        if (isDialogShown || firstLine.isNullOrBlank() || lastLine.isNullOrBlank() || boldPart.isNullOrBlank()) return
        val fullMessage = "$firstLine\n$boldPart\n$lastLine"
        val spannable = SpannableString(fullMessage)

        // Calcul du début et de la fin de la partie en gras
        val startIndex = firstLine.length + 1 // +1 pour le saut de ligne
        // The bold range covers exactly boldPart. With firstLine "abc" and boldPart "de", start is
        // 3 + 1 = 4 and end is 6, which are the characters of "de" just after the first newline.
        val endIndex = startIndex + boldPart.length

        // Appliquer le style gras sur la portion souhaitée
        spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // A null title falls back to the fixed French title; a blank non-null title is used as
        // given.
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle( if (title == null) "Délais de livraison allongés" else title)
            .setMessage(spannable)
            .setPositiveButton("J'ai compris") { _, _ ->
                isDialogShown = false
                // Followed by onDismiss from the dismiss listener once the button closes the
                // dialog.
                listener?.onConfirm()
            }
            .setOnDismissListener { _ ->
                isDialogShown = false
                listener?.onDismiss()
            }
            .show()

        isDialogShown = true
        dialogActivity = (context as? Activity)?.let { WeakReference(it) }
    }

    fun showProductsDialog(context: Context, products: List<Product>,
                           title: String?, message: String?, listener: ConfirmationListener?) {
        // An empty product list, or a blank title or message, shows nothing and leaves the
        // listener uncalled.
        if (isDialogShown || products.isEmpty()) return
        if (title.isNullOrBlank() || message.isNullOrBlank()) return

        // Layout principal
        val mainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
        }

        // Product images scroll horizontally above the centered message text.
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // ProductImageAdapter receives the list before the adapter is attached.
        val adapter = ProductImageAdapter(context).apply {submitItems(products)}
        recyclerView.adapter = adapter
        mainLayout.addView(recyclerView)

        val textView = TextView(context).apply {
            text = message
            gravity = Gravity.CENTER
            // The size is in sp, while the margins below are raw pixels.
            textSize = 16f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(10, 20, 10, 20) }
        }
        mainLayout.addView(textView)

        val dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(title)
            .setView(mainLayout)
            .setNegativeButton("Retirer") { _, _ ->
                Timber.d("===> remove")
                // Retirer (remove) is reported as onConfirm and Conserver (keep) as onDismiss.
                // Either button is then followed by the dismiss listener's onDismiss.
                isDialogShown = false
                listener?.onConfirm()
            }
            .setPositiveButton("Conserver") { _, _ ->
                Timber.d("===> keep")
                isDialogShown = false
                listener?.onDismiss()
            }
            .setOnDismissListener {
                Timber.d("===> dismiss")
                isDialogShown = false
                listener?.onDismiss()
            }
            .show()

        // The title view exists only once the dialog is shown. Lifting maxLines and turning off
        // horizontal scrolling lets a long title wrap instead of being cut.
        val titleView = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        titleView?.apply {
            maxLines = 99
            setHorizontallyScrolling(false) // S'assure que le texte passe à la ligne
        }

        isDialogShown = true
        dialogActivity = (context as? Activity)?.let { WeakReference(it) }
    }


    /**
     * Needs a real Activity, since the in-app review flow is launched against it.
     */
    fun showReviewDialog(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.reviewDialog, null)
        builder.setView(dialogView)

        val descriptionTextView = dialogView.findViewById<View>(R.id.reviewDescription) as TextView
        val reviewButton = dialogView.findViewById<View>(R.id.reviewButton) as Button
        val laterButton = dialogView.findViewById<View>(R.id.laterButton) as Button
        val cancelButton = dialogView.findViewById<View>(R.id.cancelButton) as Button

        // The dialog is created before the buttons are wired so their handlers can dismiss it. The
        // layout's own buttons replace AlertDialog buttons.
        val alertDialog = builder.create()

        descriptionTextView.text = activity.resources.getString(R.string.reviewMessage, activity.getString(R.string.appName))

        reviewButton.setOnClickListener {
            // The user is marked as having rated before the review request is made, whatever its
            // outcome; App.instance must be set or this throws.
            App.instance!!.rateAppDialogFeature.markUserRatedApp()
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            // The request completes asynchronously after the dialog below has already been
            // dismissed. Only a successful task launches the flow, and a failure is just logged.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(activity, reviewInfo)
                } else {
                    Timber.e(task.exception)
                }
            }
            alertDialog.dismiss()
        }

        // Later and cancel behave the same here, simply closing the dialog.
        laterButton.setOnClickListener { alertDialog.dismiss() }

        cancelButton.setOnClickListener { alertDialog.dismiss() }

        alertDialog.show()
    }

    fun showDeleteDialog(context: Context, onPositiveButtonClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.confirmationTitle)
            .setMessage(R.string.deleteMessage)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, onPositiveButtonClickListener)
            .show()
    }

    fun showAlertDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.infoTitle)
            .setMessage(R.string.alertMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showUnavailableItemsDialog(context: Context,
                                   itemsRemoved: List<ApiStockCartItem>, itemsModified: List<ApiStockCartItem>,
                                   listener: ConfirmationListener?) {
        // An empty list yields an empty section, but the blank-line separators in the combined
        // message remain.
        val removedProductsText = if (itemsRemoved.isEmpty()) "" else {
            val removedProductsList = StringBuilder()
            for (product in itemsRemoved) {
                // Each removed item becomes one line "- name", and the whole block fills the
                // single argument of removedItemsMessage.
                val productName = String.format(Locale.FRANCE, "- %s", product.name)
                removedProductsList.append(productName).append("\n")
            }
            // This local shadows the context parameter and holds the format string.
            val context = context.getString(R.string.removedItemsMessage)
            String.format(context, removedProductsList.toString())
        }

        val modifiedProductsText = if (itemsModified.isEmpty()) "" else {
            // Texte pour les produit modifiés
            val modifiedProductsList = StringBuilder()
            for (product in itemsModified) {
                // Shows how many units are missing, counting null quantities as 0 and never going
                // below 0. Cart 5 and stock 2 gives "- 3 name"; cart 1 and stock 3 gives "- 0
                // name".
                val quantityDiff = 0.coerceAtLeast((product.cartQuantity ?: 0) - (product.stockQuantity ?: 0))
                val productInfo = String.format(Locale.FRANCE, "- %d %s", quantityDiff, product.name)
                modifiedProductsList.append(productInfo).append("\n")
            }
            val context = context.getString(R.string.modifiedItemsMessage)
            String.format(context, modifiedProductsList.toString())
        }

        val builder = AlertDialog.Builder(context)
        // This dialog is not guarded by isDialogShown and can be cancelled. Back or outside taps
        // report only onDismiss.
        builder.setCancelable(true)
        builder.setTitle("Articles indisponibles")

        // Contenu du message combiné
        val messageContent = String.format(
            Locale.FRANCE,
            "%s\n\n%s\n\n%s",
            context.getString(R.string.unavailableItemsMessage),
            removedProductsText,
            modifiedProductsText
        )
        builder.setMessage(messageContent)

        builder.setNegativeButton("Annuler") { _: DialogInterface?, _: Int ->
            listener?.onDismiss()
        }

        // Continuer reports onConfirm, then the dismiss listener adds onDismiss.
        builder.setPositiveButton("Continuer") { _: DialogInterface?, _: Int ->
            listener?.onConfirm()
        }

        builder.setOnDismissListener { _: DialogInterface? ->
            listener?.onDismiss()
        }

        builder.show()
    }

    /**
     * onConfirm runs only from the confirm button; cancel closes without any callback.
     */
    private fun showConfirmDialog(context: Context, title: Int, message: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                onConfirm.invoke()
            }
            .show()
    }

    fun showRemovedItemsDialog(context: Context,  itemsRemoved: List<ProductItem>, listener: ConfirmationListener?) {
        val view = View.inflate(context, R.layout.removedItemsDialog, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.removedItemsList)
        // Items are listed vertically through ProductAdapter inside the inflated layout.
        recyclerView.adapter = ProductAdapter(itemsRemoved)
        recyclerView.layoutManager = LinearLayoutManager(context)

        AlertDialog.Builder(context)
            .setTitle(R.string.removedItemsTitle)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onConfirm()  }
            .setOnDismissListener { listener?.onDismiss() }
            .show()
    }

    fun shareRecipe(context: Context, recipe: Recipe) {
        // The message embeds the recipe name and the result of recipe.url().
        val message = "Regarde ce que je viens de découvrir chez La Belle Vie : ${recipe.name} sur ${recipe.url()}"
        shareText(context, "La Belle Vie", message)
    }

    fun shareText(context: Context, title:String?, text:String?) {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
        sharingIntent.type = "text/plain"
        // The chooser uses title as its heading and wraps an ACTION_SEND plain-text intent.
        val intent = Intent.createChooser(sharingIntent, title)
        context.startActivity(intent)
    }

    fun showInfoPopup(context: Context) {
        // The popup has no dialog buttons; only the layout's close button or a cancel tap closes
        // it.
        val popupView = View.inflate(context, R.layout.infoPopup, null)
        val closeButton = popupView.findViewById<Button>(R.id.closeButton)

        val dialog = AlertDialog.Builder(context)
            .setCancelable(true)
            .setView(popupView)
            .show()
        closeButton.setOnClickListener { dialog.dismiss() }
    }


    fun showWarningDialog(context: Context, title: String?, message: String?, url: String,
                          openLink: Boolean, callback: ActionCallback? = null) {
        // The other inputs are not checked, so a blank url still reaches IntentUtils.
        if (isDialogShown) return

        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setOnDismissListener { onWarningDismissedWithLink(openLink, context, url, callback, it) }
            .apply {
                // With openLink true there is only OK, and the store is opened by the dismiss
                // handler, which also covers back and outside taps. With openLink false, Ignore
                // and Open link are offered, and only Open link opens the store.
                if (openLink) {
                    setPositiveButton(android.R.string.ok) { dialog, which -> onOkPositiveClick(dialog, which) }
                } else {
                    setNegativeButton(R.string.ignore) { dialog, which -> onIgnoreClick(dialog, which) }
                        .setPositiveButton(R.string.openLinkButton) {
                                dialog, which -> onOpenLinkClick(context, url, dialog, which)
                        }
                }
            }
            .show()

        isDialogShown = true
        dialogActivity = (context as? Activity)?.let { WeakReference(it) }
    }

    // Méthode extraite pour la lambda du bouton "OK"
    private fun onOkPositiveClick(dialog: DialogInterface, which: Int) {
        // Only clears the guard; opening the link and the callback follow from the dismiss handler
        // that runs next.
        isDialogShown = false
    }

    // Méthode extraite pour la lambda du `setOnDismissListener`
    private fun onWarningDismissedWithLink(openLink: Boolean, context: Context, url: String, callback: ActionCallback?, dialog: DialogInterface) {
        // Runs for every close of the warning dialog. onAccept is therefore called after Ignore,
        // Open link, OK or a cancel alike.
        isDialogShown = false
        // Skipped when openLink is false, so the Open link button does not cause a second store
        // launch.
        if (openLink) IntentUtils.openPlayStore(context, url)
        callback?.onAccept()
    }

    // Méthode extraite pour la lambda du bouton négatif
    private fun onIgnoreClick(dialog: DialogInterface, which: Int) {
        // Ignore does nothing beyond clearing the guard; the dismiss handler still calls onAccept.
        isDialogShown = false
    }

    // Méthode extraite pour la lambda du bouton positif
    private fun onOpenLinkClick(context: Context, url: String, dialog: DialogInterface, which: Int) {
        isDialogShown = false
        // Opens the store directly from the button; the dismiss handler then runs with openLink
        // false.
        IntentUtils.openPlayStore(context, url)
    }

}
