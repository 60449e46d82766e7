/*
 * The types the packaged video players and the PDF host name: the page's reply channel, the
 * events and metrics sent on it, the inline player's rectangle, a PDF render request, and the
 * system bar control of the full-screen dialog.
 */
package unnamed

import android.media.MediaPlayer
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.webkit.JavaScriptReplyProxy
import com.google.gson.JsonObject
import org.json.JSONObject

typealias NavigationCallback = JavaScriptReplyProxy
typealias Callback2 = JavaScriptReplyProxy

fun interface PlaybackReleaser {
    fun release(player: MediaPlayer)
}

object ReplyHelper {
    /**
     * Where playback stands: position and duration, and the first frame's delay once shown. A
     * player that never got its video has neither; the platform throws when asked.
     */
    fun collectMetrics(player: MediaPlayer?, firstFrameMs: Long?): JSONObject = JSONObject().apply {
        firstFrameMs?.let { put("firstFrameMs", it) }
        player?.let { runCatching { it.currentPosition to it.duration }.getOrNull() }
            ?.let { (position, duration) -> put("positionMs", position).put("durationMs", duration) }
    }

    /** Sends {"event": event, ...data} to the page. */
    fun sendEvent(reply: JavaScriptReplyProxy, event: String, data: JSONObject) {
        reply.postMessage(JSONObject(data.toString()).put("event", event).toString())
    }
}

internal fun replyError(reply: JavaScriptReplyProxy, reason: String) =
    ReplyHelper.sendEvent(reply, "error", JSONObject().put("reason", reason))

/** A rectangle in the page's viewport units, with the viewport's size. */
class InlinePosition(
    private val x: Float,
    private val y: Float,
    private val width: Float,
    private val height: Float,
    private val viewportWidth: Float,
    private val viewportHeight: Float,
) {
    fun x() = x
    fun y() = y
    fun width() = width
    fun height() = height
    fun viewportWidth() = viewportWidth
    fun viewportHeight() = viewportHeight

    companion object {
        /** Null when a value is missing or not a finite number, or the viewport is empty. */
        fun fromJson(json: JSONObject): InlinePosition? {
            val values = listOf("x", "y", "width", "height", "viewportWidth", "viewportHeight")
                .map { json.optDouble(it).toFloat() }
            if (values.any { !it.isFinite() } || values[4] <= 0f || values[5] <= 0f) return null
            return InlinePosition(values[0], values[1], values[2], values[3], values[4], values[5])
        }
    }
}

/** Pages of a packaged PDF to render, scaled so that each page's longer edge has longEdge pixels. */
class RenderRequest(val documentId: String, val pages: List<Int>, val longEdge: Int) {
    companion object {
        /** Throws on a missing document, no pages, a negative page or a long edge outside 1..4096. */
        fun fromJson(json: JsonObject): RenderRequest {
            val request = RenderRequest(
                json["documentId"].asString,
                json["pages"].asJsonArray.map { it.asInt },
                json["longEdge"]?.asInt ?: 256,
            )
            require(request.pages.isNotEmpty() && request.pages.all { it >= 0 } && request.longEdge in 1..4096)
            return request
        }
    }
}

class DecorViewHandle(val view: View)

interface SystemBarsController {
    fun setBehavior(behavior: Int)
    fun hide(types: Int)
}

/** Before API 30: the full-screen window flag and the decor view's system UI flags. */
open class SystemBarsControllerBase(private val window: Window, private val decor: DecorViewHandle) : SystemBarsController {
    private var sticky = false

    override fun setBehavior(behavior: Int) {
        sticky = behavior == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    @Suppress("DEPRECATION")
    override fun hide(types: Int) {
        var flags = decor.view.systemUiVisibility
        if (types and STATUS_BARS != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        if (types and NAVIGATION_BARS != 0) flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (sticky) flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decor.view.systemUiVisibility = flags
    }

    private companion object {
        /** WindowInsets.Type.statusBars() and navigationBars(), which older platforms lack. */
        const val STATUS_BARS = 1
        const val NAVIGATION_BARS = 2
    }
}

/** From API 30: the window's insets controller. */
open class SystemBarsControllerApi30(private val window: Window, private val decor: DecorViewHandle) : SystemBarsController {
    private val controller get() = decor.view.windowInsetsController ?: window.insetsController

    override fun setBehavior(behavior: Int) {
        controller?.systemBarsBehavior = behavior
    }

    override fun hide(types: Int) {
        controller?.hide(types)
    }
}

typealias SystemBarsControllerApi26 = SystemBarsControllerBase
typealias SystemBarsControllerApi35 = SystemBarsControllerApi30
