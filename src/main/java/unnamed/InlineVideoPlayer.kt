/*
 * Shows a video packaged in the app's assets in a native surface laid over a WebView, at a
 * rectangle given in viewport units. attach places the black container in the root and registers
 * callbacks, after which surfaceCreated builds a MediaPlayer and prepares it asynchronously.
 * Playback runs only while the player is prepared, the surface exists and the playing flag is set,
 * all reconciled in updatePlayback. close tears everything down once and replies with an outcome,
 * while the first rendered frame is reported separately as playing.
 */
package unnamed

import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import com.brimevo.ui.shell.CenteredVideoSurface

import java.io.IOException

import kotlin.math.roundToInt

import org.json.JSONObject

class InlineVideoPlayer(
    private val webView: WebView,
    private val root: FrameLayout,
    private val path: String,
    private val muted: Boolean,
    private val reply: Callback2,
    private val onClosed: () -> Unit,
) : SurfaceHolder.Callback {

    /**
     * Taken at construction, so the reported firstFrameMs also counts time spent before attach and
     * surface creation.
     */
    private val openedAt = SystemClock.elapsedRealtime()
    private val surface = CenteredVideoSurface(webView.context).apply {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        keepScreenOn = true
    }
    private val container = FrameLayout(webView.context).apply {
        setBackgroundColor(Color.BLACK)
        addView(surface, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
    }
    private var player: MediaPlayer? = null
    private var rect: InlinePosition? = null

    private var surfaceReady = false
    private var prepared = false
    private var playing = true
    private var closed = false
    private var firstFrameMs: Long? = null

    fun attach(target: InlinePosition): Boolean {
        // Returns false before registering anything when the rectangle cannot be placed, so no
        // callbacks or views are left behind.
        val params = computeLayoutParams(target) ?: return false
        rect = target
        surface.holder.addCallback(this)
        webView.addOnLayoutChangeListener(layoutListener)
        root.addView(container, params)
        return true
    }

    fun setPlaying(shouldPlay: Boolean) {
        playing = shouldPlay
        updatePlayback()
    }

    fun updateRect(target: InlinePosition): Boolean {
        // A target that no longer fits returns false and keeps both the previous rect and the
        // previous position.
        val params = computeLayoutParams(target) ?: return false
        rect = target
        // Params are replaced only when the size or a margin differs, because assigning them
        // requests layout and this also runs from the WebView's layout listener.
        val current = container.layoutParams as? FrameLayout.LayoutParams
        if (current == null ||
            current.width != params.width ||
            current.height != params.height ||
            current.leftMargin != params.leftMargin ||
            current.topMargin != params.topMargin
        ) {
            container.layoutParams = params
        }
        return true
    }

    fun close(outcome: String) {
        // The closed flag makes repeated calls, such as a completion arriving after an error, do
        // nothing.
        if (closed) return
        closed = true
        webView.removeOnLayoutChangeListener(layoutListener)
        surface.holder.removeCallback(this)
        val activePlayer = player
        player = null
        val result = ReplyHelper.collectMetrics(
            activePlayer,
            firstFrameMs
        )
        // Release sits inside try so the container is removed and onClosed runs even if release
        // throws; the reply is sent only after release returns.
        try {
            activePlayer?.release()
        } finally {
            root.removeView(container)
            onClosed()
        }
        ReplyHelper.sendEvent(reply, outcome, result)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (closed) return
        surfaceReady = true
        // An existing player means the surface was recreated, so it only gets the new display and
        // playback is reconciled.
        player?.let {
            it.setDisplay(holder)
            updatePlayback()
            return
        }

        val newPlayer = MediaPlayer()
        player = newPlayer
        try {
            // openFd opens an uncompressed asset at an offset inside the package; use closes the
            // asset descriptor once the data source is set.
            webView.context.assets.openFd(path).use {
                newPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            }
            newPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            if (muted) newPlayer.setVolume(0f, 0f)
            newPlayer.setDisplay(holder)
            newPlayer.setOnVideoSizeChangedListener(videoSizeListener)
            newPlayer.setOnPreparedListener(preparedListener)
            newPlayer.setOnInfoListener(infoListener)
            newPlayer.setOnCompletionListener(completionListener)
            newPlayer.setOnErrorListener(errorListener)
            newPlayer.prepareAsync()
        } catch (e: IOException) {
            Logger2.error("PackagedInlineVideo", "Cannot open packaged video", e)
            close("error")
        } catch (e: RuntimeException) {
            Logger2.error("PackagedInlineVideo", "Cannot prepare packaged video", e)
            close("error")
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Playback pauses before the display is detached, and the player is kept so the next
        // surfaceCreated can rebind it.
        surfaceReady = false
        updatePlayback()
        player?.setDisplay(null)
    }

    private val videoSizeListener = MediaPlayer.OnVideoSizeChangedListener { player, width, height ->
        applyVideoSize(player, width, height)
    }

    private val preparedListener = MediaPlayer.OnPreparedListener { player ->
        onPrepared(player)
    }

    private val infoListener = MediaPlayer.OnInfoListener { player, what, extra ->
        reportFirstFrame(player, what, extra)
    }

    private val completionListener = MediaPlayer.OnCompletionListener { player ->
        notifyCompleted(player)
    }

    private val errorListener = MediaPlayer.OnErrorListener { player, what, extra ->
        notifyError(player, what, extra)
    }

    /**
     * Held as a field because removal needs the same listener instance that was added.
     */
    private val layoutListener = View.OnLayoutChangeListener {
            view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        repositionToRect(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }

    private fun applyVideoSize(player: MediaPlayer, width: Int, height: Int) {
        surface.setVideoSize(width, height)
    }

    private fun onPrepared(player: MediaPlayer) {
        prepared = true
        updatePlayback()
    }

    private fun reportFirstFrame(player: MediaPlayer, what: Int, extra: Int): Boolean {
        // Only the first rendering-start event is reported; later ones find firstFrameMs already
        // set.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && firstFrameMs == null) {
            firstFrameMs = SystemClock.elapsedRealtime() - openedAt
            ReplyHelper.sendEvent(
                reply,
                "playing",
                JSONObject().put("firstFrameMs", firstFrameMs)
            )
        }
        return false
    }

    private fun notifyCompleted(player: MediaPlayer) {
        close("completed")
    }

    private fun notifyError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger2.warn("PackagedInlineVideo", "Playback failed: $what/$extra")
        close("error")
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

    private fun computeLayoutParams(target: InlinePosition): FrameLayout.LayoutParams? {
        if (!webView.isAttachedToWindow || webView.width <= 0 || webView.height <= 0) return null
        val location = IntArray(2)
        webView.getLocationInWindow(location)
        val rootLocation = IntArray(2)
        root.getLocationInWindow(rootLocation)
        // Scales viewport units to pixels: a 1080 px wide WebView showing a 360-unit viewport
        // gives 3, so x 20 becomes 60 px plus the WebView's offset from the root.
        val density = webView.width / target.viewportWidth()
        val yDensity = webView.height / target.viewportHeight()
        val left = location[0] - rootLocation[0] + (target.x() * density).roundToInt()
        val top = location[1] - rootLocation[1] + (target.y() * yDensity).roundToInt()
        val width = (target.width() * density).roundToInt()
        val height = (target.height() * yDensity).roundToInt()
        // Empty rectangles or ones reaching past the root are rejected, for example left 1000 with
        // width 200 in a 1080 px root.
        if (left < 0 || top < 0 || width <= 0 || height <= 0 ||
            left + width > root.width || top + height > root.height) {
            return null
        }
        return FrameLayout.LayoutParams(width, height, Gravity.TOP or Gravity.LEFT).apply {
            leftMargin = left
            topMargin = top
        }
    }

    private fun repositionToRect(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // The last accepted rect is re-applied; a false result leaves the container where it was.
        rect?.let { updateRect(it) }
    }

    private fun updatePlayback() {
        val activePlayer = player ?: return
        if (!prepared) return
        val shouldPlay = playing && surfaceReady
        // start or pause is called only on a change: with playing true but the surface gone,
        // shouldPlay is false and a running player is paused.
        if (shouldPlay == activePlayer.isPlaying) return
        if (shouldPlay) activePlayer.start() else activePlayer.pause()
    }
}
