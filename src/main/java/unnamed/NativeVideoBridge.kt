/*
 * Binds one WebView at a time to a web-message channel that only the route's origin may use, and
 * sends each accepted message either to a PackagedVideoDialog or to an InlineVideoPlayer placed
 * over the activity's content frame. attach registers the listener and this lifecycle observer,
 * and detach undoes both after closing any player. attach calls detach first, so switching views
 * never leaves an old listener behind. The dialog and inline fields are the shared state that
 * isBusy reads; each is set when playback starts and cleared by the lambda handed to its player.
 * onStop closes the inline layer and dismisses the dialog.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.brimevo.ui.shell.ShellActivity
import org.json.JSONObject

/**
 * JS 可调用的 App 内视频宿主。
 *
 * 通过 `WebMessageListener` 只接收当前 WebView 主框架、与路由同源的字符串消息：
 * 以 `{` 开头的数据按 JSON 动作处理（`showInline` / `resumeInline` / `pauseInline` /
 * `resizeInline` / `closeInline`），其余数据作为视频 key 在映射表中查找并以对话框播放。
 * 同一时刻最多持有一个对话框或内联层；已有播放或 App 未处于前台时以 `busy` 拒绝。
 */
class NativeVideoBridge(
    private val activity: ShellActivity,
    routeUrl: String,
    private val videos: Map<String, String>,
) : DefaultLifecycleObserver {
    /**
     * Holds only the scheme and encoded authority, with no path or trailing slash. It is both the
     * allowed-origin rule given to the listener and the exact string handleMessage compares
     * against.
     */
    private val origin: String = Uri.parse(routeUrl).let { "${it.scheme}://${it.encodedAuthority}" }

    private var attachedView: WebView? = null
    private var dialog: PackagedVideoDialog? = null
    private var inline: InlineVideoPlayer? = null

    fun attach(view: WebView) {
        // Attaching the same view again does nothing. Without listener support nothing is
        // registered, and any earlier attachment stays in place.
        if (view === attachedView || !WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) return
        detach()
        WebViewCompat.addWebMessageListener(view, CHANNEL, setOf(origin)) { source, message, sourceOrigin, isMainFrame, reply ->
            handleMessage(source, message, sourceOrigin, isMainFrame, reply)
        }
        // Set only after the listener is added; handleMessage drops messages from any view other
        // than this one by identity.
        attachedView = view
        activity.lifecycle.addObserver(this)
    }

    fun detach() {
        closeInline()
        dialog?.dismiss()
        // The listener is removed by channel name, so a view that was never attached needs no
        // special case.
        attachedView?.let { WebViewCompat.removeWebMessageListener(it, CHANNEL) }
        attachedView = null
        activity.lifecycle.removeObserver(this)
    }

    fun closeInline() {
        inline?.close("closed")
    }

    /**
     * True while either player field is set, or when the activity is below RESUMED, for example
     * STARTED after onPause. Both paths that start playback check it.
     */
    private fun isBusy() = dialog != null || inline != null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    private fun handleMessage(
        view: WebView,
        message: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        reply: JavaScriptReplyProxy,
    ) {
        // 只接受当前 view 的主框架、同源的字符串消息
        if (view !== attachedView || !isMainFrame) return
        // Trailing slashes are trimmed so that a source origin ending in '/' still equals origin;
        // non-string messages are dropped without a reply.
        if (sourceOrigin.toString().trimEnd('/') != origin || message.type != WebMessageCompat.TYPE_STRING) return
        // Null data or data longer than 1024 characters is ignored silently and gets no error
        // reply.
        val data = message.data?.takeIf { it.length <= 1024 } ?: return
        if (data.startsWith('{')) {
            handleAction(view, data, reply)
            return
        }
        // Keys longer than 64 characters are never looked up and end up as "unavailable".
        val playback = data.takeIf { it.length <= 64 }?.let { videos[it] }
        if (playback == null) {
            replyError(reply, "unavailable")
            return
        }
        // Checked after the lookup, so an unknown key is reported as "unavailable" even while
        // busy.
        if (isBusy()) {
            replyError(reply, "busy")
            return
        }
        val candidate = PackagedVideoDialog(activity, playback, reply) {
            dialog = null
        }
        // The dialog is shown first and only then stored as the active dialog.
        candidate.show()
        dialog = candidate
    }

    private fun handleAction(view: WebView, action: String, reply: JavaScriptReplyProxy) {
        // Malformed JSON gives null here and falls through to the "invalid" reply at the end.
        val message = runCatching { JSONObject(action) }.getOrNull()
        if (message != null) {
            // optString returns an empty string for a missing action, which matches no branch and
            // also leads to "invalid".
            when (message.optString("action")) {
                "pauseInline" -> {
                    // With no inline player, pause and resume do nothing and send no reply.
                    inline?.setPlaying(false)
                    return
                }
                "resizeInline" -> {
                    val position = InlinePosition.fromJson(message)
                    if (position != null) {
                        val active = inline
                        // Success sends no reply; an unparsable position, no active player, or
                        // updateRect returning false all give "invalid".
                        if (active != null && active.updateRect(position)) return
                    }
                    replyError(reply, "invalid")
                    return
                }
                "closeInline" -> {
                    closeInline()
                    return
                }
                "showInline" -> {
                    val source = videos[message.optString("id")]
                    val position = InlinePosition.fromJson(message)
                    val hostContent: FrameLayout? = activity.findViewById(android.R.id.content)
                    // The id is checked before the position and SDK checks, so an unknown id wins
                    // as "unavailable".
                    if (source == null) {
                        replyError(reply, "unavailable")
                        return
                    }
                    // Needs a parsable position, a content frame, and Android N (API 24) or later;
                    // otherwise "invalid". The busy check runs only after these pass.
                    if (position != null && hostContent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (isBusy()) {
                            replyError(reply, "busy")
                            return
                        }
                        // optBoolean gives false when "muted" is absent, so playback is unmuted by
                        // default.
                        val candidate = InlineVideoPlayer(view, hostContent, source, message.optBoolean("muted"), reply) { inline = null }
                        // Stored before attach, so the field already refers to the candidate when
                        // a failed attach leads to close("invalid").
                        inline = candidate
                        if (!candidate.attach(position)) candidate.close("invalid")
                        return
                    }
                    replyError(reply, "invalid")
                    return
                }
                "resumeInline" -> {
                    inline?.setPlaying(true)
                    return
                }
            }
        }
        replyError(reply, "invalid")
    }

    override fun onStop(owner: LifecycleOwner) {
        closeInline()
        dialog?.dismiss()
    }

    private companion object {
        /**
         * Name of the JavaScript object that addWebMessageListener injects into matching frames,
         * and the key used to remove the listener.
         */
        const val CHANNEL = "BrimeVoNativeVideo"
    }
}
