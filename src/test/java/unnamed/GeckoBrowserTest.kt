/*
 * Robolectric tests of GeckoBrowser and ScrollBinder. The browser is built with a callback that
 * collects GeckoHttpStatusReport values. send calls the message delegate that the session
 * registers for the wta_http_status extension, so the tests can check which messages become
 * reports and which are refused. Other tests follow a ScrollBinder as the view's session changes,
 * and answer prompts through the dialogs the session's prompt delegate shows.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mozilla.geckoview.GeckoResult
import org.mozilla.geckoview.GeckoSession
import org.mozilla.geckoview.GeckoSession.PromptDelegate
import org.mozilla.geckoview.GeckoView
import org.mozilla.geckoview.ScreenLength
import org.mozilla.geckoview.WebExtension
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GeckoBrowserTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val reports = mutableListOf<GeckoHttpStatusReport>()
    private val browser = GeckoBrowser(activity) { reports += it }
    private val extension = WebExtension("resource://android/assets/web_extensions/wta_http_status/", "wta-http-status@brimevo")

    /**
     * Assumes that accept's callback runs before accept returns: a result that is still pending
     * gives null, and an exceptional result is rethrown.
     */
    private fun <T> GeckoResult<T>.value(): T? {
        var value: T? = null
        accept({ value = it }, { throw it })
        return value
    }

    /**
     * from and topLevel describe the sender; the defaults make it the session's own top-level
     * frame.
     */
    private fun send(session: GeckoSession, message: String, from: GeckoSession? = session, topLevel: Boolean = true) =
        session.webExtensionController.getMessageDelegate(extension, "wta_http_status")!!
            .onMessage("wta_http_status", message, WebExtension.MessageSender(extension, from, topLevel))!!.value()

    @Test
    fun sessionLoadsTheSiteAndHearsItsHttpErrors() {
        browser.load("resource://android/assets/site/index.html")
        val first = browser.session!!
        assertEquals("resource://android/assets/site/index.html", first.lastLoadedUri)
        assertTrue(first.isOpen)
        val notFound = """{"url":"https://a.example/x","statusCode":404,"statusLine":"HTTP/1.1 404 Not Found",
            "responseHeaders":[{"name":"Server","value":"a"},{"name":"Server","value":"b"},{"name":"","value":"c"}]}"""
        // The message is reported; of the two Server headers the later value, "b", is kept, and
        // the header with an empty name is dropped.
        assertEquals(true, send(first, notFound))
        assertEquals(GeckoHttpStatusReport("https://a.example/x", 404, "HTTP/1.1 404 Not Found", mapOf("Server" to "b")), reports.single())
        // Each refused message answers false: a 302 status, text that is not JSON, a frame that is
        // not top level, and a sender from another session.
        assertEquals(false, send(first, """{"url":"https://a.example/","statusCode":302}"""))
        assertEquals(false, send(first, "not json"))
        assertEquals(false, send(first, notFound, topLevel = false))
        assertEquals(false, send(first, notFound, from = GeckoSession()))
        // A new page replaces the session; the old one's messages are no longer heard.
        browser.load("https://b.example/")
        assertFalse(first.isOpen)
        assertEquals(false, send(first, notFound))
        assertEquals(true, send(browser.session!!, notFound))
        // Only the new session's message added a report, making two in all.
        assertEquals(2, reports.size)
    }

    @Test
    fun scrollBinderFollowsTheViewsSession() {
        val view = GeckoView(activity)
        val (first, second) = GeckoSession() to GeckoSession()
        val scrolls = mutableListOf<Pair<Int, Int>>()
        val binder = ScrollBinder()
        view.session = first
        binder.bindScrollListener(view) { x, y -> scrolls += x to y }
        // At this point only the first listener is bound, and it records this call as 0 to 120.
        binder.scrollTo(0, 120)
        view.session = second
        // Rebinding after the view switched to second drops the first session's listener: its
        // scroll by 5 is not recorded, second's 7 arrives negated by the new listener, and nothing
        // arrives after unbind.
        binder.bindScrollListener(view) { x, y -> scrolls += x to -y }
        first.panZoomController.scrollTo(ScreenLength.fromPixels(0.0), ScreenLength.fromPixels(5.0), 1)
        second.panZoomController.scrollTo(ScreenLength.fromPixels(0.0), ScreenLength.fromPixels(7.0), 1)
        binder.unbind()
        second.panZoomController.scrollTo(ScreenLength.fromPixels(0.0), ScreenLength.fromPixels(9.0), 1)
        assertEquals(listOf(0 to 120, 0 to -7), scrolls)
    }

    @Test
    fun promptsShowAsDialogsAndAnswerOnce() {
        browser.load("https://a.example/")
        val session = browser.session!!
        // The text prompt opens an AlertDialog whose view is an EditText; the answer is read only
        // after the positive button is clicked and the main looper has idled.
        val text = session.promptDelegate!!.onTextPrompt(session, PromptDelegate.TextPrompt("Name", "Your name?", "Ann"))!!
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        find(dialog).setText("Bea")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bea", text.value()!!.value)
        // Dismissing the alert without pressing a button completes it with confirmed false.
        val alert = session.promptDelegate!!.onAlertPrompt(session, PromptDelegate.AlertPrompt("Note", "Hello"))!!
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(alert.value()!!.confirmed)
    }

    /**
     * The dialog's own view has to be the EditText; any other view fails with "no text field".
     */
    private fun find(dialog: AlertDialog): EditText =
        shadowOf(dialog).view as? EditText ?: error("no text field")
}
