/*
 * Stand-in for androidx.webkit (an AAR, which Maven's class path can't take), over the platform
 * WebView. A web message listener is a JavaScript interface under the listener's name: the page
 * calls its postMessage(text), and the listener hears it on the main thread when the page's
 * origin is one the listener allows; replies, text or binary (as an ArrayBuffer), reach the
 * object's onmessage handler in the page.
 * Document-start scripts are kept per WebView and run by runDocumentStartScripts, which the
 * shell calls when a page starts, as the platform WebView has no hook of its own for them.
 */
package androidx.webkit

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.util.WeakHashMap
import org.json.JSONObject

class WebMessageCompat(val data: String?) {
    val type: Int get() = TYPE_STRING

    companion object {
        const val TYPE_STRING = 0
        const val TYPE_ARRAY_BUFFER = 1
    }
}

fun interface ScriptHandler {
    fun remove()
}

class JavaScriptReplyProxy internal constructor(private val webView: WebView, private val name: String) {
    fun postMessage(message: String) = deliver(JSONObject.quote(message))

    fun postMessage(message: ByteArray) =
        deliver("Uint8Array.from(atob('${Base64.encodeToString(message, Base64.NO_WRAP)}'), c => c.charCodeAt(0)).buffer")

    private fun deliver(data: String) = WebViewCompat.main.post {
        webView.evaluateJavascript("(function(o){ if (o && o.onmessage) o.onmessage({ data: $data }); })(window.$name);", null)
    }
}

object WebViewFeature {
    const val WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER"
    const val DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT"
    const val WEB_MESSAGE_ARRAY_BUFFER = "WEB_MESSAGE_ARRAY_BUFFER"

    fun isFeatureSupported(feature: String): Boolean =
        feature == WEB_MESSAGE_LISTENER || feature == DOCUMENT_START_SCRIPT || feature == WEB_MESSAGE_ARRAY_BUFFER
}

object WebViewCompat {
    fun interface WebMessageListener {
        fun onPostMessage(
            view: WebView,
            message: WebMessageCompat,
            sourceOrigin: Uri,
            isMainFrame: Boolean,
            replyProxy: JavaScriptReplyProxy,
        )
    }

    internal val main = Handler(Looper.getMainLooper())
    private val scripts = WeakHashMap<WebView, MutableList<String>>()

    fun addWebMessageListener(webView: WebView, jsObjectName: String, allowedOriginRules: Set<String>, listener: WebMessageListener) {
        val proxy = JavaScriptReplyProxy(webView, jsObjectName)
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(message: String) {
                main.post {
                    val origin = Uri.parse(webView.url ?: return@post).let { Uri.parse("${it.scheme}://${it.encodedAuthority}") }
                    val allowed = "*" in allowedOriginRules || origin.toString() in allowedOriginRules
                    if (allowed) listener.onPostMessage(webView, WebMessageCompat(message), origin, true, proxy)
                }
            }
        }, jsObjectName)
    }

    fun removeWebMessageListener(webView: WebView, jsObjectName: String) = webView.removeJavascriptInterface(jsObjectName)

    fun addDocumentStartJavaScript(webView: WebView, script: String, allowedOriginRules: Set<String>): ScriptHandler {
        val list = synchronized(scripts) { scripts.getOrPut(webView) { mutableListOf() } }
        synchronized(list) { list += script }
        return ScriptHandler { synchronized(list) { list.remove(script) } }
    }

    /** Runs the document-start scripts added to this WebView; the shell calls it as a page starts. */
    fun runDocumentStartScripts(webView: WebView) {
        val list = synchronized(scripts) { scripts[webView]?.toList() }.orEmpty()
        list.forEach { webView.evaluateJavascript(it, null) }
    }
}
