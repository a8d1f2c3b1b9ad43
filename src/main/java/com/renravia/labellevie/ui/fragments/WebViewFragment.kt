/*
 * Shows a WebView that loads the page given in the navigation args. In checkout mode it also
 * watches every navigation for payment result URLs and turns them into view model calls and a
 * return to the previous screen. It first gets two activity-scoped view models, then installs the
 * redirect client, then loads the URL. Three flags record which result was handled, and
 * onDestroyView reads them to report a cancel when none was. WebViewChromeClient opens pages that
 * call window.open in a second WebView inside a fullscreen dialog, and shows JavaScript alert,
 * confirm, prompt and beforeunload as AlertDialogs.
 */
package com.renravia.labellevie.ui.fragments

import app.databinding.WebViewBinding
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.cart.CartManager
import app.webview.args.WebViewFragmentArgs
import alert.dialog.ToolbarMode
import com.renravia.labellevie.ui.BaseActivity
import endpoints.PaygreenUrls
import payment.PaymentViewModel
import solnonor.SolnoNorEventState
import solnonor.SolnoNorViewModel
import timber.log.Timber

class WebViewFragment : BaseFragment2<WebViewBinding>() {

    // ViewModel partagé avec l'activité
    private var paymentViewModel: PaymentViewModel? = null
    /**
     * This is set only in checkout mode and only when the activity is a BaseActivity. Otherwise it
     * stays null, and every triggerPayment call made through it is skipped.
     */
    private var orderViewModel: SolnoNorViewModel? = null

    /**
     * At most one popup exists at a time: onCreateWindow tears down the WebView and dialog held
     * here before it builds new ones.
     */
    private var popupWebView: WebView? = null
    private var popupDialog: AlertDialog? = null

    /**
     * These two flags guard the one-time side effects of the payment-success and payment-failure
     * redirects. They are reset in onViewCreated and read in onDestroyView.
     */
    private var redirectSuccessHandled = false
    private var redirectFailHandled = false
    /**
     * This is set by the confirm-payment branch and the PaygreenUrls branches, so that
     * onDestroyView does not report a cancel. onDestroyView clears it after reading it.
     */
    private var paymentRedirected = false
    private val args by navArgs<WebViewFragmentArgs>()
    
    /**
     * This is installed only in checkout mode. Outside checkout the WebView keeps its default
     * client, so no URL is intercepted.
     */
    private fun setupPaymentRedirectClient() {
        Timber.d("====> setupRedirectPaymentUrl")
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                Timber.d("====> WebViewPageFinished URL: $url")
                super.onPageFinished(view, url)

                // In checkout mode the progress bar stays visible until the first page finishes
                // loading.
                binding?.progressBar?.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Timber.d("====> WebViewError URL: ${request?.url} Error: ${error?.description}")
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                response: WebResourceResponse?
            ) {
                Timber.d("====> WebViewHttpError URL: ${request?.url} HTTP Error: ${response?.statusCode}")
                super.onReceivedHttpError(view, request, response)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Timber.d("====> WebViewSslError URL: ${error?.url} Error: ${error?.primaryError}")
                super.onReceivedSslError(view, handler, error)
            }

            // Returning true stops the WebView from loading the URL, and returning false lets it
            // load. The checks run in a fixed order: confirm-payment, then the last path segment,
            // then the PaygreenUrls substrings. For example, "/order/payment-success?id=7" has the
            // last segment "payment-success", so it takes the success branch before any
            // PaygreenUrls test runs.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                Timber.d("====> WebViewShouldOverride URL: $url")


                // A null or blank URL is left to the WebView to load as usual.
                if (url.isNullOrBlank()) return false

                

                
                val parsed = Uri.parse(url)
                // Path segments leave out the query and fragment, so "/x/payment-failure?reason=r"
                // still gives "payment-failure". A URL with an empty path gives null, and neither
                // slug branch matches.
                val lastSlug = parsed.pathSegments.lastOrNull()

                // This tests the end of the whole URL string, so a query or a trailing slash after
                // confirm-payment does not match here.
                if (url.endsWith("confirm-payment", ignoreCase = true)) {
                    Timber.d("====> url.endsWith(REDIRECT_CONFIRM_PAYMENT")

                    // This is set before the back press so that onDestroyView, which runs as the
                    // fragment leaves, skips the cancel report.
                    paymentRedirected = true
                    paymentViewModel?.setCheckoutCompleted(true)
                    requireActivity().onBackPressed()
                    return true
                }

                // Match sur le dernier segment du chemin (payment-success / payment-failure).
                if (lastSlug?.contains("payment-success", ignoreCase = true) == true) {
                    // The completed flag is set on every matching redirect, duplicates included.
                    // Only the payment event and the navigation are guarded by
                    // redirectSuccessHandled.
                    paymentViewModel?.setCheckoutCompleted(true)
                    if (!redirectSuccessHandled) {
                        redirectSuccessHandled = true
                        Timber.d("====> Handling Solnonor Success Redirect")
                        Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 2")
                        CartManager.setLoaded(true)

                        orderViewModel?.triggerPayment(
                            SolnoNorEventState.PAY_GREEN_PAYMENT_SUCCESS, null
                        )

                        val baseActivity = activity as? BaseActivity
                        // The fragment leaves through the activity's navController. If the
                        // activity is not a BaseActivity, no navigation happens.
                        baseActivity?.navController?.popBackStack()
                    } else {
                        Timber.w("====> Ignoring duplicate Solnonor Success Redirect")
                    }
                    // True is returned for duplicates as well, so the success page itself is never
                    // loaded.
                    return true
                }

                if (lastSlug?.contains("payment-failure", ignoreCase = true) == true) {
                    paymentViewModel?.setCheckoutCompleted(true)
                    if (!redirectFailHandled) {
                        redirectFailHandled = true

                        // The reason defaults to "unknown" and is only logged. The message, which
                        // may be null, is what reaches triggerPayment.
                        val reason = parsed.getQueryParameter("reason") ?: "unknown"
                        val message = parsed.getQueryParameter("message")

                        Timber.d("SolnonorFail (v2) reason=$reason message=$message")

                        Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 3")
                        CartManager.setLoaded(true)
                        orderViewModel?.triggerPayment(
                            SolnoNorEventState.PAY_GREEN_PAYMENT_FAIL,
                            message
                        )

                        val baseActivity = activity as? BaseActivity
                        baseActivity?.navController?.popBackStack()

                    }
                    // A repeated failure redirect is swallowed without logging or navigation.
                    return true
                }

                // This is reached only when neither the confirm-payment test nor the slug tests
                // matched. Unlike the slug branches, it sends no orderViewModel event and leaves
                // through onBackPressed instead of popBackStack.
                if (url.contains(PaygreenUrls.successUrl1()) ||
                    url.contains(PaygreenUrls.successUrl2())
                ) {
                    paymentViewModel?.setCheckoutCompleted(true)
                    paymentRedirected = true
                    paymentViewModel?.onCheckoutWebViewFlowCompleted(isSuccess = true)
                    requireActivity().onBackPressed()
                    return true
                }

                if (url.contains(PaygreenUrls.failUrl1()) ||
                    url.contains(PaygreenUrls.failUrl2())
                ) {
                    paymentViewModel?.setCheckoutCompleted(true)
                    paymentViewModel?.onCheckoutWebViewFlowCompleted(isSuccess = false)
                    paymentRedirected = true
                    requireActivity().onBackPressed()
                    return true
                }

                // Any other URL loads inside the same WebView.
                return false
            }
        }
    }

    private fun setupWebSettings() {
        val settings = binding?.webView?.settings
        Timber.d("====> setupView settings=$settings")

        // Remote debugging follows the app's debuggable flag: it is on only when the
        // FLAG_DEBUGGABLE bit is set in applicationInfo.flags.
        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.loadsImagesAutomatically = true
        binding?.webView?.settings?.loadWithOverviewMode = true
        binding?.webView?.settings?.useWideViewPort = true
        binding?.webView?.settings?.domStorageEnabled = true

        binding?.webView?.settings?.databaseEnabled = true

        // The chrome client must be set here, or window.open requests and JavaScript dialogs would
        // never reach WebViewChromeClient.
        binding?.webView?.webChromeClient = WebViewChromeClient()

        // This block sets some values again that were already set above, so the last assignment of
        // each decides its final state.
        binding?.webView?.settings?.apply {

            javaScriptEnabled = true

            cacheMode = WebSettings.LOAD_DEFAULT

            loadWithOverviewMode = true

            allowFileAccess = true

            domStorageEnabled = true

            // Together with javaScriptCanOpenWindowsAutomatically, this sends window.open to
            // onCreateWindow instead of loading the target in the main view.
            setSupportMultipleWindows(true)

            javaScriptCanOpenWindowsAutomatically = true

            useWideViewPort = true

            allowContentAccess = true

            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = WebViewBinding.inflate(inflater, container, false)
        // binding was assigned on the line before, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("====> onDestroyView")
        // The user is reported as cancelling only in checkout mode, and only when no redirect
        // branch ran, for example when back is pressed before any result URL loads.
        if (args.isCheckout) {
            if (!redirectSuccessHandled && !redirectFailHandled && !paymentRedirected) {
                paymentViewModel?.onUserCancelledPaymentFlow()
            }
            paymentRedirected = false
        }


    }

    /**
     * The order matters: the flags are reset, settings are applied, the view models are fetched
     * before the redirect client that uses them is installed, and the URL loads last so that its
     * first navigation already passes through the clients.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("====> onViewCreated WebView URL: isCheckout=${args.isCheckout} url=${args.url}")
        // Fragment fields outlive the view, so the flags from an earlier visit are cleared here.
        redirectSuccessHandled = false
        redirectFailHandled = false

        setupWebSettings()


        // Gestion paiement
        if (args.isCheckout) {
            // Un état d'attente wallet démarre à chaque ouverture checkout.
            paymentViewModel = ViewModelProvider(requireActivity()).get(
                PaymentViewModel::class.java
            ).apply {
                // Each checkout opening starts as not completed and waiting, before any redirect
                // can set completion.
                setCheckoutCompleted(false)
                setAwaitingWallet(true)
            }

            (activity as? BaseActivity)?.let {
                orderViewModel = ViewModelProvider(it).get(
                    SolnoNorViewModel::class.java
                )
            }

            setupPaymentRedirectClient()

        } else {
            // Hors checkout : pas de barre de progression
            binding?.progressBar?.visibility = View.GONE
        }

        // The URL is loaded in both modes. Outside checkout it is shown without interception.
        binding?.webView?.loadUrl(
            args.url
        )
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)

        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The action bar title comes from the navigation args.
            title = args.pageTitle
        }
    }

    /**
     * This is an inner class, so it shares the fragment's popup fields. Popups use it too, which
     * means a window.open from a popup replaces that popup.
     */
    inner class WebViewChromeClient : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
        ): Boolean {

            Timber.d("====> onCreateWindow isDialog=$isDialog isUserGesture=$isUserGesture resultMsg=$resultMsg")

            // The old popup is dismissed and detached from its parent. It is not destroyed when it
            // is the view asking for the new window, because that view is still running this
            // callback.
            popupWebView?.let { old ->
                popupDialog?.dismiss()
                (old.parent as? ViewGroup)?.removeView(old)
                // A popup that opens the new window itself is still running this callback.
                if (old !== view) old.destroy()
            }
            // The field is nulled just before the check, so the check always passes and a new
            // WebView is built on every call.
            popupWebView = null
            if (popupWebView == null) {
                popupWebView = WebView(requireContext()).apply {

                    this.isVerticalScrollBarEnabled = false
                    this.isHorizontalScrollBarEnabled = false
                    // The fallback client loads every link inside the popup itself, with no
                    // payment redirect detection.
                    this.webViewClient = WebViewFallbackClient()
                    // A window.open inside the popup comes back to onCreateWindow.
                    this.webChromeClient = WebViewChromeClient()

                    settings.javaScriptEnabled = true
                    settings.cacheMode = WebSettings.LOAD_DEFAULT
                    settings.loadWithOverviewMode = true
                    settings.allowFileAccess = true

                    settings.domStorageEnabled = true
                    settings.setSupportMultipleWindows(true)
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    settings.useWideViewPort = true
                    settings.allowContentAccess = true
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                }
            }
            popupDialog = AlertDialog.Builder(
                requireContext(), android.R.style.Theme_Light_NoTitleBar_Fullscreen
            ).create()
            popupDialog?.setTitle("")
            // The Close button destroys the popup WebView. AlertDialog buttons dismiss their
            // dialog after the click by default.
            popupDialog?.setButton(
                DialogInterface.BUTTON_NEGATIVE, "Close"
            ) { _, _ ->
                Timber.d("====> onCreateWindow Close")
                popupWebView!!.destroy()
                popupWebView = null
            }
            popupDialog?.setView(popupWebView)
            popupDialog?.show()

            // Clearing these flags after show lets the soft keyboard open for input fields in the
            // popup page.
            popupDialog?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )

            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Third-party cookies are accepted for the popup WebView only. The main view keeps its
            // own setting.
            cookieManager.setAcceptThirdPartyCookies(popupWebView, true)
            // Putting the new WebView into the transport and sending the message attaches it as
            // the page's new window. If resultMsg is null, nothing is attached, yet the method
            // still returns true.
            val transport = resultMsg?.obj as? WebView.WebViewTransport
            transport?.webView = popupWebView
            resultMsg?.sendToTarget()

            return true
        }

        /**
         * This runs when the popup page calls window.close(). The destroy step and the dismiss
         * step are wrapped separately, so a failure in one still lets the other run, and each
         * failure shows a toast.
         */
        override fun onCloseWindow(window: WebView?) {
            Timber.d("====> onCloseWindow")
            try {
                popupWebView?.destroy()
                popupWebView = null

            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(), "An error occurred with the popup. #0098", Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
            try {
                popupDialog?.dismiss()
            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(), "An error occurred with the popup. #0099", Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }

        /**
         * Returning true means the app handles the dialog, so the result must end up confirmed or
         * cancelled. The cancel listener resolves it on back press or an outside tap, which keeps
         * the page's script from staying blocked.
         */
        override fun onJsAlert(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            Timber.d("====> onJsAlert")
            val builder = AlertDialog.Builder(requireContext()).create()
            builder.setTitle("Alert")
            builder.setOnCancelListener { result?.cancel() }
            builder.setMessage(message)
            builder.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                result?.confirm()
            }
            builder.show()
            return true
        }

        /**
         * The page stays only if the user picks OK. Cancel or dismissing the dialog cancels the
         * navigation away from the page.
         */
        override fun onJsBeforeUnload(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            Timber.d("====> onJsBeforeUnload")
            val builder =
                AlertDialog.Builder(requireContext()).create()
            builder.setTitle("BeforeUnload")
            builder.setOnCancelListener { result?.cancel() }
            builder.setMessage(message)
            builder.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                result?.confirm()
            }
            builder.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                result?.cancel()
            }
            builder.show()
            return true
        }

        override fun onJsConfirm(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            Timber.d("====> onJsConfirm")
            val builder = AlertDialog.Builder(requireContext()).create()
            builder.setTitle("Confirm")
            builder.setOnCancelListener { result?.cancel() }
            builder.setMessage(message)
            builder.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                result?.confirm()
            }
            builder.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                result?.cancel()
            }
            builder.show()
            return true
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            Timber.d("====> onJsPrompt")
            val builder = AlertDialog.Builder(requireContext()).create()
            builder.setTitle("Prompt")
            builder.setOnCancelListener { result?.cancel() }
            // The input box is prefilled with the page's default value, and OK returns the current
            // text to the script.
            val input = EditText(requireContext())
            input.setText(defaultValue)
            builder.setView(input)
            builder.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                result?.confirm(input.text.toString())
            }
            builder.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                result?.cancel()
            }
            builder.show()
            return true
        }

        /**
         * This returns false for every URL, so all popup navigation loads in place.
         */
        inner class WebViewFallbackClient : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("====> WebViewClient2 WebViewShouldOverride URL: $url")
                return false
            }
        }
    }
}
