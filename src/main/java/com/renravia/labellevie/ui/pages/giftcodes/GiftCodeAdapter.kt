/*
 * Renders gift codes as list rows in one of two modes fixed at construction. Unused codes get a
 * row with copy and share buttons, and used codes get a row showing the code and an email. The
 * factory picks the layout for the mode, and getView dispatches on the same flag. Each bind method
 * stores its row's child views in a holder kept in the view tag, so a tagged row skips the
 * lookups.
 */
package com.renravia.labellevie.ui.pages.giftcodes

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.GiftCode
import com.renravia.labellevie.ui.AppDialogs
import timber.log.Timber

class GiftCodeAdapter private constructor(context: Context, layoutId: Int, objects: List<GiftCode>, private val isNewCodes: Boolean) : ArrayAdapter<GiftCode>(context, layoutId, objects) {

    companion object {
        /**
         * Pairs the layout with the mode, so the layout given to ArrayAdapter matches the one each
         * bind method inflates; for example, isNewCodes=true yields item_gift_code_new.
         */
        fun create(context: Context, objects: List<GiftCode>, isNewCodes: Boolean): GiftCodeAdapter {
            val layoutId = if (isNewCodes) R.layout.item_gift_code_new else R.layout.item_gift_code_used
            return GiftCodeAdapter(context, layoutId, objects, isNewCodes)
        }

        /**
         * Puts the code on the system clipboard as a plain-text clip, replacing the current
         * primary clip.
         */
        private fun copyCode(adapter: GiftCodeAdapter, code: String, view: View) {
            val manager = adapter.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Code Monmarche", code)

            manager.setPrimaryClip(clip)
        }

        /**
         * Any exception from AppDialogs.shareText is caught and its stack trace printed, so a
         * failed share does not reach the click handler.
         */
        private fun shareCode(code: String, adapter: GiftCodeAdapter, view: View) {
            Timber.d("=====> Share code = $code")

            try {
                val subject = "Partager mon code"
                val line = "Code promo $code pour monmarche.example "
                AppDialogs.shareText(adapter.context, subject, line)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private class CodeUsedViewHolder {
        var codeText: TextView? = null
        var emailText: TextView? = null
    }

    private class CodeNewViewHolder {
        var codeText: TextView? = null
        var copyButton: Button? = null
        var shareButton: Button? = null
    }

    /**
     * The mode flag, not the item, decides which row layout is built; the double-bang assumes
     * getItem found an item at this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val code = getItem(position)
        return if (isNewCodes) {
            bindNewCodeView(code!!, convertView, parent)
        } else {
            bindUsedCodeView(code!!, convertView, parent)
        }

    }

    private fun bindUsedCodeView(code: GiftCode, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: CodeUsedViewHolder

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gift_code_used, parent, false)
        }

        // An untagged row gets a newly inflated layout with a holder set as its tag; a tagged
        // row's holder is cast to CodeUsedViewHolder, which holds only if the row came from an
        // adapter in the same mode.
        if (view!!.tag == null) {
            holder = CodeUsedViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_gift_code_used, parent, false)
            holder.codeText = view.findViewById<View>(R.id.code_text) as TextView
            holder.emailText = view.findViewById<View>(R.id.email_text) as TextView
            view.tag = holder
        } else {
            holder = view.tag as CodeUsedViewHolder
        }

        holder.codeText!!.text = code.code
        holder.emailText!!.text = code.email

        return view!!
    }

    private fun bindNewCodeView(code: GiftCode, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: CodeNewViewHolder

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gift_code_new, parent, false)
        }

        if (view!!.tag == null) {
            holder = CodeNewViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_gift_code_new, parent, false)
            holder.codeText = view.findViewById<View>(R.id.code_text) as TextView
            holder.copyButton = view.findViewById<View>(R.id.copy_button) as Button
            holder.shareButton = view.findViewById<View>(R.id.share_button) as Button
            view.tag = holder
        } else {
            holder = view.tag as CodeNewViewHolder
        }

        // Listeners are set again on every bind, so a reused row's buttons act on the code it
        // shows now.
        val giftCode = code.code
        holder.codeText?.text = giftCode
        holder.copyButton?.setOnClickListener { copyCode(this, giftCode, it) }
        holder.shareButton!!.setOnClickListener { shareCode(giftCode, this, it) }

        return view!!
    }
}
