/*
 * Lets a page from one fixed origin, inside the attached WebView, ask the app over a message
 * channel to prerender a URL and later activate it. attachView registers the listener, and
 * handleNavigation parses each message as "cancel", a "navigate " prefixed URL, or a bare URL to
 * prerender. At most one PendingPrerender is held at a time. cancelPending, onUrlChanged,
 * detachView and PrerenderCallback can each clear it, and the callback checks identity so that a
 * stale result never clears a newer request. Every reply is a JSON object holding an "event"
 * string.
 */
package unnamed

import android.net.Uri
import android.os.CancellationSignal
import android.webkit.WebView
import androidx.webkit.WebViewFeature
import org.json.JSONObject

class PrerenderShell(private val origin: String) {
    private var view: WebView? = null
    private var pending: PendingPrerender? = null

    fun attachView(webView: WebView) {
        // Attaching the same view again does nothing, so the listener is never registered twice.
        // Without listener support, the method returns and leaves the current state unchanged.
        if (webView === view || !WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) return

        // Detaching first removes the listener from the previous view and cancels its pending
        // prerender before the switch.
        detachView()
        WebMessageBridge.addListener(
            webView,
            CHANNEL,
            ListFactory.of(origin),
            MessageListener(this::handleNavigation)
        )
        view = webView
    }

    fun detachView() {
        cancelPending()
        view?.let { WebMessageBridge.removeListener(it, CHANNEL) }
        view = null
    }

    fun onUrlChanged(url: String?) {
        pending?.takeIf { it.url != url }?.let { cancelPending() }
    }

    private fun handleNavigation(
        view: WebView,
        event: NavigationEvent,
        uri: Uri,
        isMainFrame: Boolean,
        reply: NavigationCallback
    ) {
        // Drops messages from a view that is no longer attached, from subframes, from other
        // origins, and with event types other than 0.
        if (view !== this.view || !isMainFrame || uri.toString().toOrigin() != origin || event.type != 0) return

        val payload = event.data ?: return
        if (payload == "cancel") {
            cancelPending()
            postEvent(reply, "cancelled")
            return
        }

        val source = view.url.orEmpty()
        // A "navigate" message activates the matching prerendered page, if any.
        if (payload.startsWith(NAVIGATE)) {
            val requestedUrl = payload.removePrefix(NAVIGATE)
            val pendingRequest = pending
            val target = resolveUrl(origin, source, requestedUrl)
            // Activation needs an exact match on both the resolved target and the page URL
            // recorded when the request was made. Otherwise the page is told to navigate on its
            // own.
            if (target == null || pendingRequest == null || pendingRequest.url != target || pendingRequest.source != source) {
                postEvent(reply, "navigateNormally")
                return
            }
            // Prevents loading the URL twice when "navigate" repeats. The pending entry stays
            // until onActivated or a cancel clears it.
            if (!pendingRequest.activationRequested) {
                pendingRequest.activationRequested = true
                view.loadUrl(pendingRequest.url)
            }
            return
        }

        val target = resolveUrl(origin, source, payload) ?: run {
            postEvent(reply, "invalid")
            return
        }

        if (!WebViewFeature.isFeatureSupported("PRERENDER_URL_V2")) {
            postEvent(reply, "unsupported")
            return
        }
        // Only one prerender runs at a time. A request for the same target gets "pending", and a
        // request for a different target gets "busy".
        if (pending != null) {
            postEvent(reply, if (pending?.url == target) "pending" else "busy")
            return
        }

        val request = PendingPrerender(
            source = source,
            url = target,
            signal = CancellationSignal()
        )
        pending = request
        try {
            val signal = request.signal
            val mainExecutor = ContextExecutors.getMainExecutor(view.context)
            val callback = PrerenderCallback(this, request, reply)
            if (!WebFeatureSupport.PRERENDER.isSupported()) {
                throw WebFeatureSupport.unsupportedOperation()
            }
            WebMessageBridge.getProvider(view).impl.prerenderUrl(
                target,
                signal,
                mainExecutor,
                PrerenderCallbackAdapter(callback, 0),
                PrerenderCallbackAdapter(callback, 1)
            )
            // The identity check skips "requested" if the request was already cleared before
            // prerenderUrl returned.
            if (pending === request) {
                postEvent(reply, "requested")
            }
        } catch (e: RuntimeException) {
            // Cancels the signal and clears pending so that a later message can start a new
            // request.
            cancelPending()
            Logger2.warn("ShellPrerender", "Cannot request prerender: ${e.javaClass.simpleName}")
            postEvent(reply, "failed")
        }
    }

    private fun cancelPending() {
        val request = pending
        // Clearing pending before cancelling means any callback that follows sees a mismatch and
        // posts nothing.
        pending = null
        request?.signal?.cancel()
    }

    private fun postEvent(reply: NavigationCallback, event: String) {
        reply.postMessage(JSONObject().put("event", event).toString())
    }

    class PendingPrerender(
        val source: String,
        val url: String,
        val signal: CancellationSignal
    ) {
        var activationRequested = false
    }

    class PrerenderCallback(
        private val shell: PrerenderShell,
        private val request: PendingPrerender,
        private val reply: NavigationCallback
    ) : PrerenderListener {
        override fun onActivated() {
            // Ignores results for a request that was already replaced or cancelled.
            if (shell.pending !== request) return
            shell.pending = null
            Logger2.info("ShellPrerender", "Prerender activated")
            shell.postEvent(reply, "activated")
        }

        override fun onFailed(exception: PrerenderFailure) {
            if (shell.pending !== request) return
            shell.pending = null
            Logger2.warn("ShellPrerender", "Prerender failed: ${exception.javaClass.simpleName}")
            shell.postEvent(reply, "failed")
        }
    }

    private companion object {
        const val NAVIGATE = "navigate "
        const val CHANNEL = "BrimeVoPrerender"
    }
}
