/*
 * Drives the shell activity and its page helpers under Robolectric, including shared content
 * delivered through a JavaScript inbox, file inputs with a camera option, scroll sampling, service
 * worker, prerender and popup handling, memory trimming and site extraction. Each activity case
 * starts a fresh ShellActivity and reaches its WebView parts through Robolectric shadows. Several
 * cases run real JavaScript from the shell, faking only as much of window and document as the
 * script touches, and compare what Node prints.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.webkit.WebResourceRequest
import com.brimevo.BrimeVoApplication
import com.brimevo.ui.shell.ShellActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageHelpersTest {
    /**
     * This is a main-frame GET with no headers and no gesture, so interceptors and the
     * WebViewClient can judge it by its URL alone.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun sharedTextReachesThePageThroughTheInbox() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
        // Starting the activity with a text share is what places the item in the inbox and
        // notifies the page.
        val activity = Robolectric.buildActivity(ShellActivity::class.java, share).setup().get()
        // The shadow WebView exposes the object registered under ShareInbox, so its methods can be
        // called directly.
        val inbox = shadowOf(activity.webView).getJavascriptInterface("ShareInbox") as ShareInboxBridge
        val id = ShareInbox.ids(activity).single()
        assertTrue(shadowOf(activity.webView).lastEvaluatedJavascript.contains("wta-share"))
        assertEquals("text/plain", inbox.payloadMime(id))
        // The size is the byte count of hello, which is 5. A chunk from offset 1 of length 3 is
        // ell, returned as Base64 with no line wraps, and an offset past the end yields an empty
        // chunk.
        assertEquals(5L, inbox.payloadSize(id))
        assertEquals(Base64.encodeToString("ell".toByteArray(), Base64.NO_WRAP), inbox.readChunk(id, 1, 3))
        assertEquals("", inbox.readChunk(id, 9, 3))
        // An id with a path prefix gives an empty type, and an unknown id reports size -1.
        assertEquals("", inbox.payloadMime("../$id"))
        assertEquals(-1L, inbox.payloadSize("unknown"))
        // consume takes a JSON array of ids; here it holds the real id and one blank entry.
        inbox.consume("[\"$id\", \" \"]")
        // Removal is polled every 10 ms instead of asserted at once. check throws if five seconds
        // pass first.
        val end = System.currentTimeMillis() + 5_000
        while (ShareInbox.ids(activity).isNotEmpty()) check(System.currentTimeMillis() < end).also { Thread.sleep(10) }
        // A shared web link is a remote item, whose size is unknown.
        val link = ShareInbox.receive(activity, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://example.org/a"),
            BrowserSettings()).single()
        assertEquals(-1L, inbox.payloadSize(link))
        assertTrue(ShareInbox.receive(activity, share, BrowserSettings(receiveShareText = false)).isEmpty())
    }

    /**
     * These chooser parameters describe a single-file image input without capture. createIntent
     * gives a plain GET_CONTENT for images.
     */
    private class ImageInput : android.webkit.WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }

    @Test
    fun fileInputsOfferTheCameraAndTakeWhatWasChosen() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        val chrome = shadowOf(activity.webView).webChromeClient
        val answers = mutableListOf<List<Uri>?>()
        fun choose(): Pair<Intent, Uri> {
            assertTrue(chrome.onShowFileChooser(activity.webView, { answers += it?.toList() }, ImageInput()))
            // The shell is expected to start one chooser for a result, carrying exactly one extra
            // camera intent that names an output Uri.
            val chooser = shadowOf(activity).nextStartedActivityForResult.intent
            @Suppress("DEPRECATION")
            val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
            @Suppress("DEPRECATION")
            return chooser to camera.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        }
        val (chooser, photo) = choose()
        // An OK result with no data makes the answer the photo Uri that the camera intent named.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null)
        assertEquals(listOf(photo), answers.last())
        val (again, _) = choose()
        val picked = Uri.parse("content://media/external/images/media/99")
        // When the result carries data, the picked Uri is answered instead.
        shadowOf(activity).receiveResult(again, android.app.Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), answers.last())
        // A shared file waiting in the inbox answers the input at once.
        ShareInbox.receive(activity, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "note"), BrowserSettings())
        assertTrue(chrome.onShowFileChooser(activity.webView, { answers += it?.toList() }, ImageInput()))
        // The answer is a file Uri whose contents are the shared text.
        assertEquals("note", File(answers.last()!!.single().path!!).readText())
    }

    @Test
    fun scrollsReachTheListenersAndOneSampleFollows() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        val scrolls = mutableListOf<Int>()
        val samples = mutableListOf<SampledColors>()
        // The first lambda returns true here, and the others record samples and scroll offsets.
        val sampler = ScrollColorSampler(activity.webView, { true }, { samples += it }, { scrolls += it })
        sampler.attach()
        activity.webView.scrollTo(0, 40)
        activity.webView.scrollTo(0, 80)
        // Idling the main looper for 100 ms lets the sampler's timed work run. The two scrolls in
        // that window yield a single sample between them, and after detach a further scroll is not
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(40, 80), scrolls)
        assertEquals(1, samples.size)
        sampler.detach()
        activity.webView.scrollTo(0, 120)
        assertEquals(2, scrolls.size)
    }

    @Test
    fun sampleGateLetsOnlyTheNewestSampleThrough() {
        val gate = SampleGate()
        // invalidate opens a generation and tokens are acquired against it. Of two tokens, only
        // the most recently acquired one releases successfully.
        val first = gate.invalidate()
        val older = gate.acquire(first)!!
        val newer = gate.acquire(first)!!
        assertFalse(gate.release(first, older))
        assertTrue(gate.release(first, newer))
        val token = gate.acquire(first)!!
        val second = gate.invalidate()
        // After another invalidate, release and acquire for the old generation fail, while the new
        // generation can still acquire.
        assertFalse(gate.release(first, token))
        assertNull(gate.acquire(first))
        assertNotNull(gate.acquire(second))
        assertEquals(3, SampleTiming.delaysFor(48, settle = true).size)
    }

    @Test
    fun serviceWorkerRequestsAreAnsweredByTheShell() {
        Robolectric.buildActivity(ShellActivity::class.java).setup()
        // A throwing handler is registered first, yet the shell's own pages below are still
        // answered.
        ServiceWorkerRouter.addHandler { error("broken handler") }
        val intercept = ServiceWorkerRouter.ServiceWorkerIntercept()
        // Requests to the asset host are served from packaged files: the about page contains its
        // text, and the stylesheet is typed text/css.
        val page = intercept.shouldInterceptRequest(request("https://${ShellActivity.ASSET_HOST}/pages/about.html"))!!
        assertTrue(page.data.reader().readText().contains("About"))
        assertEquals("text/css", intercept.shouldInterceptRequest(request("https://${ShellActivity.ASSET_HOST}/css/style.css"))!!.mimeType)
        assertNull(intercept.shouldInterceptRequest(request("https://example.org/")))
    }

    @Test
    fun prerenderRequestsAreAnsweredOnTheirChannel() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        val web = shadowOf(activity.webView)
        val channel = web.getJavascriptInterface("BrimeVoPrerender")
        // Posts a message on the channel by reflection, then runs the main looper so the reply
        // script is evaluated. It pulls the event name out of that script; the reply's JSON sits
        // inside a string, so its quotes appear escaped.
        fun ask(message: String): String {
            channel.javaClass.getMethod("postMessage", String::class.java).invoke(channel, message)
            shadowOf(Looper.getMainLooper()).idle()
            return Regex("event\\\\\":\\\\\"(\\w+)").find(web.lastEvaluatedJavascript)!!.groupValues[1]
        }
        // This WebView cannot prerender, so the page is told to navigate by itself.
        assertEquals("unsupported", ask("pages/about.html"))
        // A navigate prefix gets navigateNormally, an address on another origin is invalid, and
        // cancel is answered with cancelled.
        assertEquals("navigateNormally", ask("navigate pages/about.html"))
        assertEquals("invalid", ask("https://other.example/page"))
        assertEquals("cancelled", ask("cancel"))
    }

    @Test
    fun memoryTrimTiers() {
        assertEquals(MemoryTrimmer.TrimLevel.NONE, MemoryTrimmer.trimLevelFor(5))
        assertEquals(MemoryTrimmer.TrimLevel.LIGHT, MemoryTrimmer.trimLevelFor(15))
        assertEquals(MemoryTrimmer.TrimLevel.HEAVY, MemoryTrimmer.trimLevelFor(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN))
        assertEquals(MemoryTrimmer.TrimLevel.HEAVY, MemoryTrimmer.trimLevelFor(60))
        assertTrue(MemoryTrimmer.trim(ComponentCallbacks2.TRIM_MEMORY_COMPLETE))
        assertFalse(MemoryTrimmer.trim(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW))
    }

    @Test
    fun extractedSiteIsReusedUntilTheConfigChanges() {
        val context = RuntimeEnvironment.getApplication()
        // The shell's packaged config is loaded and switched to the asset loader before the site
        // is prepared.
        val config = BrimeVoApplication.shellManager().loadConfig()!!.copy(usesAssetLoader = true)
        val site = prepareHtmlSite(context, config)
        assertEquals("index.html", site.entryPage)
        assertTrue(File(site.rootDir, "pages/about.html").isFile)
        val css = File(site.rootDir, "css/style.css").apply { writeText("changed") }
        // Preparing again with an equal config keeps the edited file, so the extracted copy is
        // reused.
        prepareHtmlSite(context, config)
        assertEquals("changed", css.readText())
        // A changed config extracts again, restoring the packaged stylesheet, yet the entry page
        // still comes back as index.html.
        val other = prepareHtmlSite(context, config.copy(entry = "pages/about.html"))
        assertEquals("body { font-family: sans-serif; }\n", css.readText())
        assertEquals("index.html", other.entryPage)
        val siteDir = File(context.filesDir, "entry-test").apply { mkdirs(); File(this, "docs").mkdirs() }
        File(siteDir, "docs/a.HTM").writeText("<p>")
        // When the named entry is missing, an HTML file in a subfolder is found, even with an
        // upper-case HTM extension.
        assertEquals("docs/a.HTM", findEntryPage(siteDir, "missing.html"))
        File(siteDir, "main.html").writeText("<p>")
        // Once main.html exists at the root, it is chosen over the nested page.
        assertEquals("main.html", findEntryPage(siteDir, "missing.html"))
    }

    @Test
    fun aTappedPopupLinkOpensOnceInTheBrowser() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        val web = shadowOf(activity.webView)
        val bridge = web.getJavascriptInterface("__wtaTappedPopup")
        // The page reports a tapped popup link through this bridge, and idling the main looper
        // delivers the report.
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, "https://example.org/news")
        shadowOf(Looper.getMainLooper()).idle()
        val client = web.webViewClient
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/news")))
        assertEquals(Uri.parse("https://example.org/news"), shadowOf(activity).nextStartedActivity.data)
        // A report is used once; the same address then loads in the app.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/news")))
    }

    @Test
    fun tabOpenScriptReportsOnlyMatchingLinks() {
        // The shell's script asset is read from the source tree and run in Node, with only
        // window.location faked.
        val script = File("src/main/shell-assets/${TappedLinkTracker.SCRIPT_ASSET}").readText()
        val run = """
            globalThis.window = { location: { href: "https://site.example/a/" } };
            $script
            const opened = [], tapped = [];
            const open = tappedTabOpen((u) => opened.push(u), (url, fallback) => { tapped.push(url); return fallback(); }, ["^https?://"]);
            open("b.html"); open("mailto:x@y.example"); open();
            console.log(JSON.stringify([tapped, opened.length]));
        """
        // b.html resolves against the page to an https address, which matches and is reported.
        // mailto does not match, and open() has no address, yet all three calls end up opened, the
        // matching one through the reporter's fallback.
        assertEquals("""[["https://site.example/a/b.html"],3]""", node(run))
    }

    /**
     * Runs Node with -e and returns its trimmed standard output. A system property can name the
     * executable; otherwise node is looked up on the PATH.
     */
    private fun node(run: String) =
        ProcessBuilder(System.getProperty("brimevo.node") ?: "node", "-e", run).start().inputStream.bufferedReader().readText().trim()

    @Test
    fun pageZoomInjectedAgainWithAnotherPercentKeepsTheNewOne() {
        // A viewport meta and an observer that, like MutationObserver, delivers after the change
        // and drops what was pending when disconnected.
        val run = """
            const observers = [], store = {};
            const meta = { content: "width=device-width, initial-scale=1.2", getAttribute() { return this.content; },
                setAttribute(k, v) { this.content = v; observers.forEach((o) => queueMicrotask(() => o.on && o.cb())); } };
            globalThis.window = globalThis; globalThis.top = globalThis;
            globalThis.sessionStorage = { getItem: (k) => store[k] ?? null, setItem: (k, v) => { store[k] = v; } };
            globalThis.document = { readyState: "complete", documentElement: {}, querySelector: () => meta };
            globalThis.MutationObserver = function (cb) { this.cb = cb; observers.push(this); };
            MutationObserver.prototype.observe = function () { this.on = true; };
            MutationObserver.prototype.disconnect = function () { this.on = false; };
            ${buildScript(120)}
            ${buildScript(150)}
            setTimeout(() => console.log(meta.content));
        """
        // Both injections run in order and the second percent wins, so 150 becomes initial-scale
        // 1.5, with maximum 5 and minimum 0.25 added. setTimeout logs only after the queued
        // observer microtasks have run.
        assertEquals("width=device-width,initial-scale=1.5,maximum-scale=5,minimum-scale=0.25", node(run))
    }

    @Test
    fun aFittedVideoIsUnfittedInFullscreen() {
        // The worked case of VideoFitScript: 1920x1080 laid out at 1280x720 in a 400px-wide parent.
        val run = """
            const attrs = {}, listeners = {};
            const noStyle = { cssText: "", getPropertyValue: () => "", setProperty() {} };
            const video = { nodeName: "VIDEO", videoWidth: 1920, videoHeight: 1080, offsetWidth: 1280, offsetHeight: 720, style: noStyle,
                parentElement: { clientWidth: 400, clientHeight: 0, style: noStyle, parentElement: null }, addEventListener() {},
                hasAttribute: (k) => k in attrs, getAttribute: (k) => attrs[k] ?? null,
                setAttribute: (k, v) => { attrs[k] = v; }, removeAttribute: (k) => { delete attrs[k]; } };
            globalThis.window = globalThis; globalThis.addEventListener = () => {};
            globalThis.getComputedStyle = () => ({ width: "1280px", height: "720px", maxWidth: "none", maxHeight: "none" });
            globalThis.document = { readyState: "complete", nodeName: "#document", documentElement: { clientWidth: 1000, appendChild() {} },
                getElementById: () => null, createElement: () => ({}), querySelectorAll: () => [video],
                addEventListener: (type, f) => { listeners[type] = f; } };
            ${VideoFitScript.SCRIPT}
            const fitted = [attrs["data-wta-fit"], attrs.width];
            document.fullscreenElement = video;
            listeners.fullscreenchange();
            console.log(JSON.stringify([fitted, attrs["data-wta-fit"] ?? null, attrs.width ?? null]));
        """
        // Fitting scales 1920x1080 to the 400 px parent width: 1080 × 400 / 1920 = 225, recorded
        // as 400x225 with width 400. Entering fullscreen removes both attributes.
        assertEquals("""[["400x225","400"],null,null]""", node(run))
    }
}
