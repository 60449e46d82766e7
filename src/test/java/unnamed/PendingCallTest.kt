/*
 * Runs PendingCall with hand-built targets under Robolectric, one kind number per block, and
 * checks the effect each branch leaves on them. The three arguments are passed as Any?, so each
 * block supplies them in the order its kind expects. The transport case uses a separate
 * four-argument constructor with no kind.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.view.View
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.fragment.app.Fragment
import androidx.fragment.app.OperationController
import com.brimevo.core.nodejs.NodeService
import com.brimevo.core.webview.WebViewHelper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import org.chromium.base.Callback
import org.chromium.base.supplier.ObservableSupplierImpl
import org.chromium.net.impl.JavaUploadDataSinkBase
import org.chromium.net.impl.JavaUrlRequestUtils
import org.chromium.net.impl.RefCountDelegate
import org.godotengine.godot.Godot
import org.godotengine.godot.GodotActivity
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.SignalInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mozilla.gecko.media.BaseHlsPlayer
import org.mozilla.gecko.media.GeckoHlsPlayer
import org.mozilla.geckoview.GeckoResult
import org.mozilla.geckoview.GeckoRuntime
import org.mozilla.geckoview.GeckoSession
import org.mozilla.geckoview.GeckoViewPrintDocumentAdapter
import org.mozilla.geckoview.WebExtension
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PendingCallTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own started Activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Every kind-numbered case goes through this helper, which runs the call at once on the test
     * thread.
     */
    private fun run(first: Any?, second: Any?, third: Any?, kind: Int) = PendingCall(first, second, third, kind).run()

    @Test
    fun appKindsReachTheirTargets() {
        val port = WebExtension.Port()
        // Kind 0 parses the JSON text and posts it to the port, so the posted message's status
        // reads 404.
        run(object : ExtensionPort {}, port, """{"status":404}""", 0)
        assertEquals(404, port.posted.single().getInt("status"))

        // A view outside a window starts no floating actions, so the session closes.
        val session = ActionSession()
        run(ActionOwner(View(activity)), object : ActionCallback, android.view.ActionMode.Callback by NoActions {}, session, 1)
        assertFalse(session.isOpen)

        val controller = OperationController()
        // After kind 4, the controller's completed list holds exactly this info instance.
        val info = androidx.fragment.app.c(androidx.fragment.app.d0(controller, Fragment()))
        run(activity.window.decorView as android.view.ViewGroup, View(activity), info, 4)
        assertSame(info, controller.completed.single())
        // Kind 5 only has to run without throwing.
        run(androidx.fragment.app.d0(controller, Fragment()), androidx.fragment.app.d0(controller, Fragment()), androidx.fragment.app.g(true), 5)

        val failures = mutableListOf<Throwable>()
        // Kind 6 is given a single-thread executor. It is expected to report a failure saying
        // something is not available, and to shut that executor down.
        val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        run(EmojiInitializer(activity), object : EmojiCallback {
            override fun onLoaded(font: ByteArray) = Unit
            override fun onFailed(error: Throwable) { failures += error }
        }, executor, 6)
        assertTrue(failures.single().message!!.contains("not available"))
        assertTrue(executor.isShutdown)

        run(WebViewHelper(activity), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Docs", 23)
        // The task description is private to Activity, so reflection reads back the label that
        // kind 23 set.
        assertEquals("Docs", (Activity::class.java.getDeclaredField("mTaskDescription").apply { isAccessible = true }.get(activity) as android.app.ActivityManager.TaskDescription).label)

        val formats = mutableListOf<PeriodId?>()
        val period = PeriodId(3)
        // Kind 24 hands the format's period to the listener at index 0.
        run(DownstreamFormat(period), DownstreamListener { index, id, _ -> assertEquals(0, index); formats += id }, DownstreamData(1), 24)
        assertEquals(listOf(period), formats)

        val lines = mutableListOf<String>()
        val exited = CountDownLatch(1)
        run(arrayOf("-e", "console.log('up')"), object : NodeService.Listener {
            override fun onOutput(line: String) { lines += line }
            override fun onExit(exitCode: Int) = exited.countDown()
        }, NodeService(), 25)
        // Kind 25 runs Node with the given arguments. The latch waits up to 20 s for the exit
        // before the single output line is checked.
        assertTrue(exited.await(20, TimeUnit.SECONDS))
        assertEquals(listOf("up"), lines)

        val state = mutableIntStateOf(0)
        var changes = 0
        // For kind 27, the third callback reads the state and the second counts changes. Writing
        // the state and sending apply notifications makes one change arrive.
        run(StateObserver(), Callback0 { changes++ }, Callback0 { state.intValue }, 27)
        state.intValue = 1
        Snapshot.sendApplyNotifications()
        assertEquals(1, changes)

        val store = ContentStore()
        // Kind 28 stores the list under the entry. Kind 29 stores the second argument as a value
        // under the third as its key.
        run(store, ContentEntry("tabs"), arrayListOf("a", "b"), 28)
        run(store, "value", "key", 29)
        assertEquals(listOf("a", "b"), store.entries[ContentEntry("tabs")])
        assertEquals(mapOf("key" to "value"), store.values)
    }

    @Test
    fun transportKindQueuesThePreparedEventOnlyForARegisteredBackend() {
        val queued = mutableListOf<Runnable>()
        // The cct backend appends ! to the payload, and the work scheduler only queues. Nothing is
        // persisted until the queued runnables run below.
        val scheduler = EventScheduler(TransportRuntime(mapOf("cct" to TransportBackendImpl { EventPayload(it.value + "!") })), WorkScheduler { queued += it })
        val told = mutableListOf<Exception?>()
        PendingCall(scheduler, TransportEvent("cct"), TransportCallback { told += it }, EventPayload("hit")).run()
        PendingCall(scheduler, TransportEvent("none"), TransportCallback { told += it }, EventPayload("lost")).run()
        queued.forEach(Runnable::run)
        // Only the event for the registered cct backend is persisted, prepared as hit!.
        assertEquals(listOf("hit!"), scheduler.persisted.map { it.second.value })
        // Both callers are told: the registered backend scheduled, the unknown one failed.
        assertEquals(null, told[0])
        assertTrue(told[1] is IllegalArgumentException)
    }

    @Test
    fun libraryKindsReachTheirTargets() {
        var ran = false
        var released = false
        // Kind 2 both runs the task and calls the release delegate.
        run(Runnable { ran = true }, RefCountDelegate { released = true }, "task", 2)
        assertTrue(ran && released)

        val handled = mutableListOf<Intent>()
        val service = object : EnhancedIntentService() { override fun handleIntent(intent: Intent) { handled += intent } }
        val task = TaskCompletionSource<Void>()
        // Kind 7 hands the intent to the service and completes the task.
        run(service, Intent("push"), task, 7)
        assertEquals("push", handled.single().action)
        assertTrue(task.isComplete)

        val loaded = mutableListOf<String>()
        // Kind 8 starts loading the URL, and the callbacks report it as loaded.
        run(GeckoHlsPlayer(), object : BaseHlsPlayer.ResourceCallbacks {
            override fun onLoad(mediaUrl: String) { loaded += mediaUrl }
            override fun onError(errorCode: Int) = Unit
        }, "https://a.example/live.m3u8", 8)
        assertEquals(listOf("https://a.example/live.m3u8"), loaded)

        val intent = PendingIntent.getActivity(activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val opened = GeckoResult<PendingIntent>()
        // Kind 9 completes the result with the PendingIntent.
        run(GeckoRuntime.create(activity), intent, opened, 9)
        assertEquals(intent, opened.valueNow())

        val gecko = GeckoSession()
        // Kind 10 loads the URI built by the Loader.
        run(gecko, null, GeckoSession.Loader().uri("https://a.example/"), 10)
        assertEquals("https://a.example/", gecko.lastLoadedUri)

        fun response() = GeckoResult<GeckoSession.PromptDelegate.PromptResponse>()
        // Kinds 11 to 16 each show one prompt dialog. Kind 11 takes the response before the
        // prompt; the others take it after.
        run(activity, response(), GeckoSession.PromptDelegate.RepostConfirmPrompt("Resend"), 11)
        run(activity, GeckoSession.PromptDelegate.TextPrompt("Name", null, "x"), response(), 12)
        run(activity, GeckoSession.PromptDelegate.CertificateRequest("Certificate", "a.example"), response(), 13)
        run(activity, GeckoSession.PromptDelegate.ButtonPrompt("Ok?", null), response(), 14)
        run(activity, GeckoSession.PromptDelegate.BeforeUnloadPrompt("Leave"), response(), 15)
        run(activity, GeckoSession.PromptDelegate.AlertPrompt("Title", "Hello"), response(), 16)
        assertEquals(6, ShadowDialog.getShownDialogs().size)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val saved = GeckoResult<File>()
        // Kind 18 completes saved with a file made from the stream. Kind 17 then writes that file
        // into the print descriptor, so the printed bytes match and every page is reported
        // written.
        run(saved, "%PDF-1.4".byteInputStream(), activity, 18)
        val printed = File(activity.cacheDir, "printed.pdf")
        var pages: Array<out PageRange>? = null
        ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            run(GeckoViewPrintDocumentAdapter(saved.valueNow()!!), it, object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(written: Array<out PageRange>) { pages = written }
            }, 17)
        }
        assertEquals("%PDF-1.4", printed.readText())
        assertEquals(PageRange.ALL_PAGES, pages!!.single())

        val holder = GodotViewHolder()
        val view = View(activity)
        // Kind 19 stores the view in the holder.
        run(Godot(), holder, view, 19)
        assertSame(view, holder.view)
        // The game activity is only built, not started, and kind 20 leaves the play intent on it.
        val game = Robolectric.buildActivity(GodotActivity::class.java).get()
        run(game, Bundle(), Intent("play"), 20)
        assertEquals("play", game.intent.action)
        // Kind 21 emits the named signal with the argument array.
        run(SignalInfo("scored", Integer::class.java), arrayOf<Any?>(3), "scored", 21)
        assertEquals("scored" to listOf<Any?>(3), GodotPlugin.emitted.last())

        val sink = JavaUploadDataSinkBase()
        // Kind 22 runs the throwing task and records the failure under the tag read.
        run(sink, JavaUrlRequestUtils.CheckedRunnable { throw java.io.IOException("closed") }, "read", 22)
        assertEquals("read", sink.failure!!.first)

        val supplier = ObservableSupplierImpl<String>().apply { value = "now" }
        val heard = mutableListOf<String>()
        // Kind 26 passes the supplier's value to the callback only when it equals the given one:
        // now is heard, and old is not.
        run(supplier, "now", Callback<String> { heard += it }, 26)
        run(supplier, "old", Callback<String> { heard += it }, 26)
        assertEquals(listOf("now"), heard)
    }

    /**
     * Reads a GeckoResult synchronously. The value is returned only if accept delivers it before
     * returning; otherwise the result is null, and a failed result is rethrown.
     */
    private fun <T> GeckoResult<T>.valueNow(): T? {
        var value: T? = null
        accept({ value = it }, { throw it })
        return value
    }

    /**
     * This ActionMode callback declines to create or prepare a mode and handles no item. The
     * test's ActionCallback delegates to it.
     */
    private object NoActions : android.view.ActionMode.Callback {
        override fun onCreateActionMode(mode: android.view.ActionMode, menu: android.view.Menu) = false
        override fun onPrepareActionMode(mode: android.view.ActionMode, menu: android.view.Menu) = false
        override fun onActionItemClicked(mode: android.view.ActionMode, item: android.view.MenuItem) = false
        override fun onDestroyActionMode(mode: android.view.ActionMode) = Unit
    }
}
