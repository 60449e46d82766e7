/*
 * Starts the shell activity under Robolectric and talks to its page bridges the way page script
 * would: post calls postMessage on the object registered for a channel, and replies are read from
 * the scripts the shell evaluates. Video tests use the activity's own web view, or a Recorder with
 * a NativeVideoBridge attached, and call shownDialog so that surfaceCreated fires. PDF tests
 * attach a PackagedNativePdfHost whose replies do not all arrive within one idle, so they poll
 * against a 5 second deadline while idling the main looper. Events arrive as JSON strings, page
 * images as base64 binary messages.
 */
package unnamed

import android.content.Context
import android.media.MediaPlayer
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.brimevo.ui.shell.CenteredVideoSurface
import com.brimevo.ui.shell.ShellActivity
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VideoAndPdfTest {
    /**
     * setup takes the activity through create, start and resume, so its web view and bridges exist
     * before each test.
     */
    private val controller = Robolectric.buildActivity(ShellActivity::class.java).setup()
    private val activity = controller.get()

    /** A web view that keeps every script the shell sends to the page. */
    private class Recorder(context: Context) : WebView(context) {
        val scripts = mutableListOf<String>()
        // Without a call to super, the script never runs; tests only look at its text.
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            scripts += script
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Posts messages as the page would on its channel object. */
    private fun post(view: WebView, channel: String, vararg messages: String) {
        val channelObject = shadowOf(view).getJavascriptInterface(channel)
        // The method is found by reflection on the object's runtime class; the idle that follows
        // runs whatever the bridge posted to the main looper.
        messages.forEach { channelObject.javaClass.getMethod("postMessage", String::class.java).invoke(channelObject, it) }
        idle()
    }

    /** The JSON event in a reply script, or null for a binary reply. */
    private fun event(script: String): JSONObject? =
        Regex("data: (\".*\") }\\);").find(script)?.groupValues?.get(1)?.let { JSONObject(JSONObject("{\"v\":$it}").getString("v")) }

    /**
     * Reads the script that Robolectric's shadow web view recorded last for the activity's web
     * view.
     */
    private fun lastEvent() = event(shadowOf(activity.webView).lastEvaluatedJavascript)

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        // Depth-first, returning the first view of the type found.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** The latest video dialog, once its surface has appeared. */
    private fun shownDialog(): PackagedVideoDialog {
        val dialog = ShadowDialog.getLatestDialog() as PackagedVideoDialog
        val surface = find(dialog.window!!.decorView, CenteredVideoSurface::class.java)!!
        // The fake holder's callbacks are copied to a list before surfaceCreated is called on
        // each.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        idle()
        return dialog
    }

    @Test
    fun playOpensTheVideoDialogThatRepliesWithItsEvents() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every media file reports 1000 ms, which comes back as durationMs in the closed event;
        // each new player's shadow is collected.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        post(activity.webView, "BrimeVoNativeVideo", "intro")
        val dialog = shownDialog()
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        // The rendering-start info is what makes the dialog report playing.
        players.single().invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        idle()
        assertEquals("playing", lastEvent()!!.getString("event"))
        // A second request while a video is playing is refused with reason busy.
        post(activity.webView, "BrimeVoNativeVideo", "intro")
        assertEquals("busy", lastEvent()!!.getString("reason"))
        // Stopping the activity closes the dialog, which reports how far playback got.
        controller.pause().stop()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("closed", lastEvent()!!.getString("event"))
        assertEquals(1000, lastEvent()!!.getInt("durationMs"))
    }

    @Test
    fun aListedVideoWhoseFileIsMissingRepliesErrorAndTheNextPlays() {
        val page = Recorder(activity).apply { loadUrl("https://${ShellActivity.ASSET_HOST}/index.html") }
        // Both ids are listed for the bridge, but the test expects the file for gone to be absent,
        // so its request ends in an error event.
        NativeVideoBridge(activity, page.url!!, mapOf("gone" to "site/media/gone.mp4", "intro" to "site/media/intro.mp4")).attach(page)
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        post(page, "BrimeVoNativeVideo", "gone")
        // The dialog made for the failed request is not showing.
        assertFalse(shownDialog().isShowing)
        assertEquals("error", event(page.scripts.single())!!.getString("event"))
        // The failure does not block the next id: intro opens a showing dialog with a started
        // player.
        post(page, "BrimeVoNativeVideo", "intro")
        assertTrue(shownDialog().isShowing)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    @Test
    fun videoMessagesThatCannotPlay() {
        // An id not listed gives unavailable; a JSON message with action showInline gives invalid.
        post(activity.webView, "BrimeVoNativeVideo", "missing")
        assertEquals("unavailable", lastEvent()!!.getString("reason"))
        post(activity.webView, "BrimeVoNativeVideo", "{\"action\":\"showInline\",\"id\":\"intro\"}")
        assertEquals("invalid", lastEvent()!!.getString("reason"))
        // Another origin's page is not heard at all.
        activity.webView.loadUrl("https://other.example/")
        post(activity.webView, "BrimeVoNativeVideo", "intro")
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("invalid", lastEvent()!!.getString("reason"))
    }

    @Test
    fun pdfPagesAreRenderedAsBinaryMessages() {
        val page = Recorder(activity).apply { loadUrl("https://${ShellActivity.ASSET_HOST}/index.html") }
        PackagedNativePdfHost(activity, page.url!!, mapOf("guide" to "site/docs/guide.pdf")).attach(page)
        // Request 7 asks for pages 0 and 1 with a long edge of 60.
        post(page, "BrimeVoNativePdf", """{"id":7,"documentId":"guide","pages":[0,1],"longEdge":60}""")
        val end = System.currentTimeMillis() + 5_000
        // check fails the test once 5 seconds pass without a completed event.
        while (page.scripts.none { event(it)?.optString("event") == "completed" }) {
            check(System.currentTimeMillis() < end); Thread.sleep(10); idle()
        }
        // Page data arrives as base64 inside atob('...'); JSON events give null and are skipped.
        val pages = page.scripts.filter { event(it) == null }.map {
            Base64.decode(Regex("atob\\('([^']*)'\\)").find(it)!!.groupValues[1], Base64.DEFAULT)
        }
        assertEquals(2, pages.size)
        pages.forEachIndexed { index, bytes ->
            val header = ByteBuffer.wrap(bytes, 0, 8).order(ByteOrder.LITTLE_ENDIAN)
            assertEquals(7, header.int)
            assertEquals(index, header.int)
            assertTrue(bytes.size > 8)
        }
        // The completed event comes last and holds only the event name and the id.
        assertEquals(JSONObject().put("event", "completed").put("id", 7).toString(), event(page.scripts.last()).toString())

        page.scripts.clear()
        // A cancel with the same id, sent right after the request, leaves a single cancelled event
        // and no page data.
        post(page, "BrimeVoNativePdf", """{"id":8,"documentId":"guide","pages":[0]}""", """{"id":8,"cancel":true}""")
        val stop = System.currentTimeMillis() + 5_000
        while (page.scripts.isEmpty()) { check(System.currentTimeMillis() < stop); Thread.sleep(10); idle() }
        assertEquals(listOf("cancelled"), page.scripts.map { event(it)!!.getString("event") })
    }

    @Test
    fun pdfRequestsThatAreRefused() {
        val page = Recorder(activity).apply { loadUrl("https://${ShellActivity.ASSET_HOST}/index.html") }
        PackagedNativePdfHost(activity, page.url!!, mapOf("guide" to "site/docs/guide.pdf")).attach(page)
        // Unparseable text, a string id and an empty pages list are each invalid, and an unknown
        // documentId is unavailable; all four replies are there without polling.
        post(page, "BrimeVoNativePdf", "not json", """{"id":"3","documentId":"guide","pages":[0]}""",
            """{"id":3,"documentId":"guide","pages":[]}""", """{"id":4,"documentId":"other","pages":[0]}""")
        assertEquals(listOf("invalid", "invalid", "invalid", "unavailable"), page.scripts.map { event(it)!!.getString("event") })
        page.scripts.clear()
        // For pages [0,2] the only reply is one error event, with no page message even for page 0.
        post(page, "BrimeVoNativePdf", """{"id":5,"documentId":"guide","pages":[0,2]}""")
        val end = System.currentTimeMillis() + 5_000
        while (page.scripts.isEmpty()) { check(System.currentTimeMillis() < end); Thread.sleep(10); idle() }
        assertEquals("error", event(page.scripts.single())!!.getString("event"))
    }
}
