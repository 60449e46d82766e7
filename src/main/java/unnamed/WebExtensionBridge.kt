/*
 * Registers and removes a WebView message listener under the fixed name WtaExtAuth through the
 * androidx.webkit compatibility API. Both calls first check that the WebView supports web message
 * listeners. When it does not, attach logs a warning and registers nothing, while detach returns
 * silently. Removal errors are swallowed in both paths, so detaching a name that was never added
 * is harmless.
 */
package unnamed

import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewCompat.WebMessageListener
import androidx.webkit.WebViewFeature

object ChromeExtensionBridge {
    const val NAME: String = "WtaExtAuth"
    private const val TAG = "ChromeExtAuth"

    /**
     * Attaches the WtaExtAuth bridge, replacing any listener already registered under that name.
     */
    fun attachListener(
        webView: WebView,
        listener: WebMessageListener,
    ) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            Logger.w(TAG, "WebMessageListener unavailable; privileged content-bridge calls stay closed")
            return
        }
        try {
            // Best-effort removal of an earlier listener; failures are ignored.
            @Suppress("TooGenericExceptionCaught")
            WebViewCompat.removeWebMessageListener(webView, NAME)
        } catch (_: Throwable) {
        }
        // The origin rule "*" lets frames of any origin post messages to the listener.
        WebViewCompat.addWebMessageListener(webView, NAME, setOf("*"), listener)
    }

    fun detachListener(webView: WebView) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) return
        try {
            // Best-effort removal; failures are ignored.
            @Suppress("TooGenericExceptionCaught")
            WebViewCompat.removeWebMessageListener(webView, NAME)
        } catch (_: Throwable) {
        }
    }
}
