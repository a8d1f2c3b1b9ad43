/*
 * Shows a challenge page in a full-screen web view added to the activity's content view. It
 * removes the view when a result URL is handled, or when back is pressed with no history left. The
 * web view client is given checkResultUrl, which runs handleResultUrl, and the processor turns the
 * URL into a ChallengeResult; a null result leaves the page as it is. challengeView holds the
 * latest view so either path can remove and destroy it, then clear the reference.
 */
package threeds.challenge

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.convert.Transformer
import threeds.request.ChallengeRequest
import threeds.result.ChallengeResult
import threeds.webview.ChallengeWebView
import threeds.webview.ChallengeWebViewClient

internal class ChallengeExecutor(
    private val context: Context,
    private val processResultUseCase: Transformer,
    private val onChallengeDismissed: () -> Unit,
) {
    private var challengeView: ChallengeWebView? = null
    /**
     * Null when the context is not an Activity; show then still creates and loads the web view but
     * never attaches it.
     */
    private val container: ViewGroup? = (context as? Activity)?.findViewById(android.R.id.content)

    fun show(request: ChallengeRequest) {
        fun handleBackKey(
            webView: WebView,
            view: View,
            keyCode: Int,
            event: KeyEvent,
        ): Boolean {
            // Only the key-up of back acts; key-down and all other keys return false so the view
            // handles them as usual.
            return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Back first walks the page history; only with nothing left to go back to does it
                // count as a dismissal.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // The dismissal is reported before the view is removed and destroyed.
                    onChallengeDismissed()
                    challengeView?.also {
                        (it.parent as? ViewGroup)?.removeView(it)
                        it.destroy()
                        challengeView = null
                    }
                }
                // Returning true consumes the back key even when the view is already gone.
                true
            } else {
                false
            }
        }

        val webView = createWebView(request)
        container?.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.setOnKeyListener { what, keyCode, event -> handleBackKey(webView, what, keyCode, event) }
    }

    fun handleResultUrl(
        url: String,
        resultHandler: (ChallengeResult) -> Unit,
    ): Boolean {
        // A null result means the URL is not a result URL; the method returns false and leaves the
        // view in place.
        val result = processResultUseCase.apply(url) as ChallengeResult? ?: return false
        // The handler runs before the view is removed.
        resultHandler(result)
        challengeView?.also { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
            challengeView = null
        }
        return true
    }

    fun createWebView(request: ChallengeRequest): WebView {
        fun checkResultUrl(url: String): Boolean {
            return handleResultUrl(url, request.resultHandler)
        }

        return ChallengeWebView(context).apply {
            webViewClient = ChallengeWebViewClient(::checkResultUrl)
            loadUrl(request.challengeUrl)
            // Only the latest view is tracked, so only it is removed by a result or by back.
            challengeView = this
        }
    }

    class Factory internal constructor() {
        fun create(
            context: Context,
            processResultUseCase: Transformer,
            onChallengeDismissed: () -> Unit,
        ): ChallengeExecutor {
            return ChallengeExecutor(context, processResultUseCase, onChallengeDismissed)
        }
    }
}
