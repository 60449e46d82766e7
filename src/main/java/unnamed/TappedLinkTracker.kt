/*
 * A web message listener and a document-start script work as a pair: the script wraps window.open
 * and posts the URL of a matching tapped link to the listener, which stores it with a timestamp.
 * The navigation handler then calls consumeExpectedUrl to test a URL against that stored value.
 * attachTappedLinkBridge must run before any report can arrive, and detachTappedLinkBridge removes
 * both the script and the listener. The two WebViewCompat calls need the features that isSupported
 * checks.
 */
package unnamed

import android.net.Uri
import android.os.SystemClock
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import org.json.JSONArray

/**
 * Remembers the URL that the injected script reports for a tapped popup link,
 * so that the next matching navigation can be recognised as coming from that tap.
 */
internal class TappedLinkTracker {
    /**
     * Kept so that detach can remove the injected script.
     */
    private var handler: ScriptHandler? = null
    /**
     * Last reported URL, paired with expectedAt (uptime millis), which is set at the same moment.
     */
    private var expectedUrl: String? = null
    private var expectedAt = 0L

    fun attachTappedLinkBridge(webView: WebView) {
        WebViewCompat.addWebMessageListener(webView, BRIDGE, setOf("*")) { _, message, sourceOrigin, isMainFrame, _ ->
            // Only string messages from the main frame of the page currently shown are taken.
            if (isMainFrame && message.type == WebMessageCompat.TYPE_STRING && isSameOrigin(sourceOrigin, webView.url)) {
                expectedUrl = message.data
                expectedAt = SystemClock.uptimeMillis()
            }
        }
        // The asset's whole text is inlined into the wrapper below, so it must define
        // tappedTabOpen.
        val script = webView.resources.assets.open(SCRIPT_ASSET).bufferedReader().use { it.readText() }
        // Runs at document start in the top frame only and wraps window.open.
        handler = WebViewCompat.addDocumentStartJavaScript(webView, """
            (() => {
                if (window !== window.top || !window.$BRIDGE) return;
                $script
                window.open = tappedTabOpen(window.open, (url, fallback) => {
                    window.$BRIDGE?.postMessage(url);
                    return fallback();
                }, ${JSONArray(TappedLinkTargets.patterns())});
            })();
        """.trimIndent(), setOf("*"))
    }

    /**
     * The stored URL is left as it is; clearExpectedUrl resets it separately.
     */
    fun detachTappedLinkBridge(webView: WebView) {
        handler?.remove()
        WebViewCompat.removeWebMessageListener(webView, BRIDGE)
    }

    fun clearExpectedUrl() {
        expectedUrl = null
    }

    /**
     * Consumes the expected URL once; it matches only the same URL at most 2 s
     * after it was reported.
     */
    fun consumeExpectedUrl(url: String): Boolean {
        // Reading and clearing happen together, so a value is used at most once even when it
        // doesn't match. For example, a report at 1000 ms followed by a consume of the same URL at
        // 2500 ms returns true, and a second consume returns false.
        val expected = expectedUrl; expectedUrl = null
        return expected == url && SystemClock.uptimeMillis() - expectedAt <= 2_000L
    }

    private fun isSameOrigin(origin: Uri, current: String?): Boolean {
        val target = current?.let { Uri.parse(it) } ?: return false
        return origin.scheme.equals(target.scheme, true) && origin.host.equals(target.host, true)
            && defaultPort(origin) == defaultPort(target)
    }

    /**
     * An explicit port wins; other schemes without a port give -1, so two such URIs still compare
     * equal.
     */
    private fun defaultPort(uri: Uri): Int = when {
        uri.port != -1 -> uri.port
        uri.scheme.equals("https", true) -> 443
        uri.scheme.equals("http", true) -> 80
        else -> -1
    }

    companion object {
        /**
         * The same name is used for the injected window object and for removing the listener.
         */
        private const val BRIDGE = "__wtaTappedPopup"
        const val SCRIPT_ASSET = "web_extensions/wta_tapped_links/tab_open.js"

        fun isSupported(): Boolean = WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)
            && WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)
    }
}
