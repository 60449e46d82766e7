/*
 * Plays one video from the app assets full-screen and reports to a reply callback. The MediaPlayer
 * is created when the surface first appears, prepared asynchronously and started once prepared.
 * Its listeners forward to companion helpers that update the dialog. A "playing" event with the
 * first-frame delay goes out on the first rendering start. onStop releases the player and sends a
 * final event with the outcome and metrics. dismiss, surfaceDestroyed and onStop share
 * finalMetrics so that metrics are read before the player goes away.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.SystemClock
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import com.brimevo.ui.shell.CenteredVideoSurface
import java.io.IOException
import org.json.JSONObject

/**
 * Fullscreen dialog that plays a video packaged in the app assets with a
 * MediaPlayer and reports its outcome and metrics through [reply].
 *
 * Once `onInfo` reports that rendering started, the reply receives the
 * elapsed-realtime interval since the dialog was created.
 */
internal class PackagedVideoDialog(
    context: Context,
    private val path: String,
    private val reply: NavigationCallback,
    onClosed: Callback0,
) : Dialog(
    context,
    android.R.style.Theme_Material_NoActionBar_Fullscreen,
),
    SurfaceHolder.Callback {

    private val openedAt = SystemClock.elapsedRealtime()
    private val surface = CenteredVideoSurface(context)
    private val toggle: Button

    private var player: MediaPlayer? = null
    private var finalMetrics: JSONObject? = null
    /**
     * Sent in the final event. It stays "closed" for a plain dismiss, such as the close button,
     * unless finish has set "error" or "completed".
     */
    private var outcome = "closed"
    /**
     * Null until the first rendering-start info; that null check lets the "playing" event fire at
     * most once.
     */
    private var firstFrameMs: Long? = null

    init {
        toggle = Button(context).apply {
            text = Strings.pauseLabel()
            // Stays disabled until handleInfo sees the first frame, so playback cannot be toggled
            // before anything has rendered.
            isEnabled = false
            setOnClickListener {
                val player = player ?: return@setOnClickListener
                if (player.isPlaying) {
                    player.pause()
                    text = Strings.playLabel()
                } else {
                    player.start()
                    text = Strings.pauseLabel()
                }
            }
        }
        val close = Button(context).apply {
            text = Strings.closeLabel()
            setOnClickListener { dismiss() }
        }
        val root = FrameLayout(context).apply {
            setBackgroundColor(0xFF000000.toInt())
        }
        root.addView(surface, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        root.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        root.addView(toggle, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setContentView(root)
        surface.holder.addCallback(this)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setOnDismissListener { onClosed() }
    }

    /**
     * Records why the dialog closed before dismissing; onStop later sends this outcome.
     */
    private fun finish(event: String) {
        outcome = event
        dismiss()
    }

    override fun dismiss() {
        // Capture the metrics while the player still exists.
        if (finalMetrics == null) {
            // Only the first capture is kept; a reattach in surfaceCreated clears it so a later
            // dismiss reads fresh values.
            finalMetrics = ReplyHelper.collectMetrics(player, firstFrameMs)
        }
        super.dismiss()
    }

    public override fun onStart() {
        super.onStart()
        window?.let { w ->
            val decorHandle = DecorViewHandle(w.decorView)
            val sdk = Build.VERSION.SDK_INT
            // Checks run from the newest level down, so API 35 and above never fall into the API
            // 30 branch.
            val controller: SystemBarsController = if (sdk >= 35) {
                SystemBarsControllerApi35(w, decorHandle)
            } else if (sdk >= 30) {
                SystemBarsControllerApi30(w, decorHandle)
            } else if (sdk >= 26) {
                SystemBarsControllerApi26(w, decorHandle)
            } else {
                SystemBarsControllerBase(w, decorHandle)
            }
            // Hide the system bars for fullscreen playback.
            controller.setBehavior(2)
            controller.hide(519)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // A player that outlived a destroyed surface is reused here rather than reopening the
        // asset.
        player?.let {
            it.setDisplay(holder)
            // Reattach the existing player to the new surface and drop the
            // previously captured metrics.
            finalMetrics = null
            return
        }
        // Stored in player before setup, so after a failure below, dismiss and onStop can still
        // collect its metrics and release it.
        val replacement = MediaPlayer().also { player = it }
        try {
            // openFd needs the asset stored uncompressed; the start offset and length select its
            // bytes inside the package file.
            context.assets.openFd(path).use {
                replacement.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            }
            replacement.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build(),
            )
            replacement.setDisplay(holder)
            replacement.setOnVideoSizeChangedListener { mediaPlayer, width, height ->
                handleVideoSize(this, mediaPlayer, width, height)
            }
            replacement.setOnPreparedListener { mediaPlayer -> startPlayer(mediaPlayer) }
            replacement.setOnInfoListener { mediaPlayer, what, extra ->
                handleInfo(this, mediaPlayer, what, extra)
            }
            replacement.setOnErrorListener { mediaPlayer, what, error ->
                handleError(this, mediaPlayer, what, error)
            }
            replacement.setOnCompletionListener { mediaPlayer ->
                handleCompletion(this, mediaPlayer)
            }
            // Returns at once. Playback starts from the prepared listener, and later errors arrive
            // through the error listener rather than these catch blocks.
            replacement.prepareAsync()
        } catch (error: IOException) {
            Logger2.warn("PackagedNativeVideo", "Cannot open packaged video", error)
            finish("error")
        } catch (error: RuntimeException) {
            Logger2.warn("PackagedNativeVideo", "Cannot prepare packaged video", error)
            finish("error")
        }
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) = Unit

    /**
     * The display is detached because the surface is no longer valid. The player is kept so
     * surfaceCreated can reattach it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.let {
            if (finalMetrics == null) {
                finalMetrics = ReplyHelper.collectMetrics(it, firstFrameMs)
            }
            it.setDisplay(null)
        }
    }

    public override fun onStop() {
        // Cleared before release so the toggle button sees null afterwards.
        val current = player
        player = null
        // The finally block releases the player and stops the dialog even if collecting metrics
        // throws. In that case the exception propagates and no final event is sent.
        val metrics = try {
            finalMetrics ?: ReplyHelper.collectMetrics(current, firstFrameMs)
        } finally {
            current?.release()
            super.onStop()
        }
        ReplyHelper.sendEvent(reply, outcome, metrics)
    }

    private companion object {
        fun startPlayer(player: MediaPlayer) {
            player.start()
        }

        fun handleVideoSize(
            dialog: PackagedVideoDialog,
            player: MediaPlayer,
            width: Int,
            height: Int,
        ) = dialog.surface.setVideoSize(width, height)

        fun handleInfo(
            dialog: PackagedVideoDialog,
            player: MediaPlayer,
            what: Int,
            extra: Int,
        ): Boolean {
            // Only the first rendering start counts. For example, a dialog opened at 10000 ms with
            // its first frame at 10450 ms gives firstFrameMs 450.
            if (
                what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START &&
                dialog.firstFrameMs == null
            ) {
                val elapsedMs = SystemClock.elapsedRealtime() - dialog.openedAt
                dialog.firstFrameMs = elapsedMs
                dialog.toggle.isEnabled = true
                ReplyHelper.sendEvent(
                    dialog.reply,
                    "playing",
                    JSONObject().put("firstFrameMs", elapsedMs),
                )
            }
            return false
        }

        fun handleError(
            dialog: PackagedVideoDialog,
            player: MediaPlayer,
            what: Int,
            extra: Int,
        ): Boolean {
            Logger2.warn(
                "PackagedNativeVideo",
                "Playback failed: $what/$extra",
            )
            dialog.finish("error")
            // True marks the error as handled, so MediaPlayer does not also call the completion
            // listener, which would overwrite the outcome with "completed".
            return true
        }

        fun handleCompletion(
            dialog: PackagedVideoDialog,
            player: MediaPlayer,
        ) = dialog.finish("completed")
    }
}
