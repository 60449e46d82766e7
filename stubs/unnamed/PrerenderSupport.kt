/*
 * Stand-in for the androidx.webkit internals PrerenderShell names (the library is an AAR): the
 * listener registry over the WebViewCompat stand-in, and the prerender entry of the WebView
 * provider. The platform WebView cannot prerender, so the feature reports itself unsupported and
 * prerenderUrl refuses.
 */
package unnamed

import android.content.Context
import android.os.CancellationSignal
import android.webkit.WebView
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import java.util.concurrent.Executor

typealias NavigationEvent = WebMessageCompat
typealias MessageListener = WebViewCompat.WebMessageListener

object ListFactory {
    fun of(vararg items: String): Set<String> = setOf(*items)
}

object ContextExecutors {
    fun getMainExecutor(context: Context): Executor = context.mainExecutor
}

interface PrerenderListener {
    fun onActivated()
    fun onFailed(exception: PrerenderFailure)
}

class PrerenderFailure(message: String) : Exception(message)

/** The listener as the provider takes it: kind 0 hears activation, kind 1 failure. */
class PrerenderCallbackAdapter(val listener: PrerenderListener, val kind: Int)

enum class WebFeatureSupport {
    PRERENDER;

    fun isSupported(): Boolean = false

    companion object {
        fun unsupportedOperation(): Throwable = UnsupportedOperationException("Prerendering is not supported by this WebView")
    }
}

object WebMessageBridge {
    class Provider {
        val impl = this

        fun prerenderUrl(
            url: String,
            signal: CancellationSignal,
            executor: Executor,
            activated: PrerenderCallbackAdapter,
            failed: PrerenderCallbackAdapter,
        ): Unit = throw WebFeatureSupport.unsupportedOperation()
    }

    fun addListener(webView: WebView, name: String, origins: Set<String>, listener: MessageListener) =
        WebViewCompat.addWebMessageListener(webView, name, origins, listener)

    fun removeListener(webView: WebView, name: String) = WebViewCompat.removeWebMessageListener(webView, name)

    fun getProvider(view: WebView) = Provider()
}
