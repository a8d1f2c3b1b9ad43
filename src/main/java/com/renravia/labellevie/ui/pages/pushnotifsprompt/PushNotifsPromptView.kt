/*
 * A RelativeLayout holding a two-button panel that forwards primary-button clicks to
 * listener.onAccept and secondary-button clicks to listener.onIgnore.
 */
package com.renravia.labellevie.ui.pages.pushnotifsprompt

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.TwoButtonsPanelBinding
import timber.log.Timber

class PushNotifsPromptView(context: Context?) : RelativeLayout(context) {

    interface PromptListener {
        fun onAccept()
        fun onIgnore()
    }


    /**
     * Inflated with attachToParent true, so the panel becomes a child of this layout; as a
     * property initializer it runs before init, so the click setup can use it.
     */
    private val binding: TwoButtonsPanelBinding =
        TwoButtonsPanelBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read at click time, so it can be set after construction; while it is null, clicks are logged
     * and ignored.
     */
    var listener: PromptListener? = null

    init {

        setupAcceptButton()
        setupIgnoreButton()
    }

    private fun setupAcceptButton() {
        Timber.d("====> setupAcceptButton")

        binding.primaryButton.setOnClickListener {
            Timber.d("====> onAccept listener=${listener}")
            listener?.onAccept()
        }
    }

    private fun setupIgnoreButton() {
        Timber.d("====> setupIgnoreButton")

        binding.secondaryButton.setOnClickListener {
            Timber.d("====> onIgnore")
            listener?.onIgnore()
        }
    }

    fun setAcceptButtonVisible(visible: Boolean) {
        // GONE also removes the button from layout, unlike INVISIBLE.
        binding.primaryButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setIgnoreButtonVisible(visible: Boolean) {
        binding.secondaryButton.visibility = if (visible) VISIBLE else GONE
    }
}
