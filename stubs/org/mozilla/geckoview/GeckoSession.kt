/*
 * Stand-in for GeckoView's session (GeckoView is an AAR and its engine is not rebuilt here): one
 * page's browsing session. It renders nothing; it keeps the address it was asked to load, scrolls
 * by its pan-zoom controller and tells its scroll delegate, and holds the delegates that the page's
 * extension messages and prompts go to. A prompt's response records whether it was confirmed and
 * with what.
 */
package org.mozilla.geckoview

enum class AllowOrDeny { ALLOW, DENY }

class GeckoSession {
    fun interface ScrollDelegate {
        fun onScrollChanged(session: GeckoSession, scrollX: Int, scrollY: Int)
    }

    inner class PanZoomController {
        /**
         * In this stub, behavior is ignored and the delegate hears the target position at once,
         * whereas GeckoView scrolls the page itself, smoothly if asked, and reports the new
         * position after it moves.
         */
        fun scrollTo(x: ScreenLength, y: ScreenLength, behavior: Int) {
            scrollDelegate?.onScrollChanged(this@GeckoSession, x.pixels.toInt(), y.pixels.toInt())
        }
    }

    inner class SessionController {
        private val delegates = mutableMapOf<Pair<String, String>, WebExtension.MessageDelegate>()

        fun setMessageDelegate(extension: WebExtension, delegate: WebExtension.MessageDelegate?, nativeApp: String) {
            val key = extension.id to nativeApp
            if (delegate == null) delegates.remove(key) else delegates[key] = delegate
        }

        fun getMessageDelegate(extension: WebExtension, nativeApp: String): WebExtension.MessageDelegate? =
            delegates[extension.id to nativeApp]
    }

    interface PromptDelegate {
        class PromptResponse(val confirmed: Boolean, val value: Any?)

        abstract class BasePrompt(val title: String?) {
            fun dismiss() = PromptResponse(false, null)
        }

        class AlertPrompt(title: String?, val message: String?) : BasePrompt(title)

        class ButtonPrompt(title: String?, val message: String?) : BasePrompt(title) {
            fun confirm(selection: Int) = PromptResponse(true, selection)

            object Type {
                const val POSITIVE = 0
                const val NEGATIVE = 2
            }
        }

        class TextPrompt(title: String?, val message: String?, val defaultValue: String?) : BasePrompt(title) {
            fun confirm(text: String) = PromptResponse(true, text)
        }

        class BeforeUnloadPrompt(title: String?) : BasePrompt(title) {
            fun confirm(allowOrDeny: AllowOrDeny) = PromptResponse(true, allowOrDeny)
        }

        class RepostConfirmPrompt(title: String?) : BasePrompt(title) {
            fun confirm(allowOrDeny: AllowOrDeny) = PromptResponse(true, allowOrDeny)
        }

        class CertificateRequest(title: String?, val host: String?) : BasePrompt(title) {
            fun confirm(alias: String?) = PromptResponse(true, alias)
        }

        fun onAlertPrompt(session: GeckoSession, prompt: AlertPrompt): GeckoResult<PromptResponse>? = null
        fun onButtonPrompt(session: GeckoSession, prompt: ButtonPrompt): GeckoResult<PromptResponse>? = null
        fun onTextPrompt(session: GeckoSession, prompt: TextPrompt): GeckoResult<PromptResponse>? = null
        fun onBeforeUnloadPrompt(session: GeckoSession, prompt: BeforeUnloadPrompt): GeckoResult<PromptResponse>? = null
        fun onRepostConfirmPrompt(session: GeckoSession, prompt: RepostConfirmPrompt): GeckoResult<PromptResponse>? = null
        fun onRequestCertificate(session: GeckoSession, request: CertificateRequest): GeckoResult<PromptResponse>? = null
    }

    private var scrollDelegate: ScrollDelegate? = null
    val panZoomController = PanZoomController()
    val webExtensionController = SessionController()
    var promptDelegate: PromptDelegate? = null
    var isOpen = false
        private set

    /** The address last given to loadUri; the stand-in loads nothing itself. */
    var lastLoadedUri: String? = null
        private set

    /**
     * The runtime is ignored; the session only marks itself open.
     */
    fun open(runtime: GeckoRuntime) {
        isOpen = true
    }

    fun close() {
        isOpen = false
    }

    fun loadUri(uri: String) {
        lastLoadedUri = uri
    }

    interface NavigationDelegate {
        fun onLocationChange(session: GeckoSession, url: String?) {}
    }

    class Loader {
        var uri: String? = null

        fun uri(uri: String) = apply { this.uri = uri }
    }

    var navigationDelegate: NavigationDelegate? = null

    fun load(loader: Loader) {
        lastLoadedUri = loader.uri
        // In this stub, the delegate hears the new address at once on the calling thread, whereas
        // GeckoView reports a location change later, once the engine has navigated.
        navigationDelegate?.onLocationChange(this, loader.uri)
    }

    companion object {
        @JvmStatic
        fun g(session: GeckoSession, delegate: NavigationDelegate?, loader: Loader) {
            session.navigationDelegate = delegate
            session.load(loader)
        }
    }

    fun setScrollDelegate(delegate: ScrollDelegate?) {
        scrollDelegate = delegate
    }
}
