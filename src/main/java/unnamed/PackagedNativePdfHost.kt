/*
 * Serves PDF page thumbnails to a web page inside a WebView. A message listener takes small JSON
 * render requests from a single origin. For each request it copies a packaged asset PDF to a temp
 * file, renders the requested pages to PNG on the IO dispatcher, and posts each page back as a
 * binary message, then sends a JSON status event. Only one render runs at a time. `activeId` and
 * `activeJob` track that render on the main thread so a cancel message can stop it. Messages are
 * only handled between `attach` and `detach`.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.WebView
import androidx.core.net.toUri
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class PackagedNativePdfHost(
    context: Context,
    routeUrl: String,
    private val documents: Map<String, String>,
) {
    private val appContext = context.applicationContext
    /**
     * Keeps only scheme and authority, so the route's path and query drop out; the same string is
     * both the listener's allowed-origin rule and the value compared in checkAndDispatch.
     */
    private val origin = routeUrl.toUri().let { "${it.scheme}://${it.encodedAuthority}" }
    /**
     * Main.immediate keeps state changes and reply posts on the main thread, and SupervisorJob
     * stops one failed render from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var view: WebView? = null
    private var activeId: Int? = null
    private var activeJob: Job? = null

    fun attach(webView: WebView) {
        // Re-attaching the same view, or a WebView lacking listener or ArrayBuffer messaging
        // support, registers nothing.
        if (view === webView || !WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER") || !WebViewFeature.isFeatureSupported("WEB_MESSAGE_ARRAY_BUFFER")) return
        // Removes any earlier view's listener and cancels its render before the new registration.
        detach()
        WebViewCompat.addWebMessageListener(
            webView,
            CHANNEL,
            setOf(origin),
        ) { currentView, event, sourceUri, isMainFrame, reply ->
            checkAndDispatch(currentView, event, sourceUri, isMainFrame, reply)
        }
        view = webView
    }

    fun detach() {
        cancelActive()
        view?.let { WebViewCompat.removeWebMessageListener(it, CHANNEL) }
        view = null
    }

    /**
     * The running job then throws CancellationException at its next ensureActive or suspension,
     * which produces a "cancelled" event.
     */
    fun cancelActive() { activeJob?.cancel() }

    private fun checkAndDispatch(
        currentView: WebView,
        event: WebMessageCompat,
        sourceUri: Uri,
        isMainFrame: Boolean,
        reply: JavaScriptReplyProxy,
    ) {
        // Drops messages from a view other than the attached one and from subframes.
        if (currentView !== view || !isMainFrame) return
        val uri = sourceUri.toString()
        // The source URI may carry a trailing slash, which would otherwise fail the origin
        // comparison.
        val sourceOrigin = uri.trimEnd('/')
        if (sourceOrigin != origin || event.type != 0) return

        // Messages over 2048 characters, or with no data, are ignored without a reply.
        event.data?.takeIf { it.length <= 2048 }?.let { handleMessage(it, reply) }
    }

    private fun handleMessage(message: String, reply: JavaScriptReplyProxy) {
        val root = try {
            JsonParser.parseString(message).asJsonObject
        } catch (error: RuntimeException) {
            sendEvent(reply, "invalid", 0)
            return
        }

        // The id is taken from the element's JSON text, so the number 5 passes but the string "5"
        // keeps its quotes and fails, as do zero and negatives.
        val requestId = root["id"]?.toString()?.toIntOrNull()?.takeIf { it > 0 }
            ?: run {
                sendEvent(reply, "invalid", 0)
                return
            }

        // Only a literal JSON true counts, and a cancel for an id other than the running one is
        // ignored with no reply.
        if (root["cancel"]?.toString() == "true") {
            if (requestId == activeId) cancelActive()
            return
        }

        val batch = try {
            RenderRequest.fromJson(root)
        } catch (error: RuntimeException) {
            sendEvent(reply, "invalid", requestId)
            return
        }

        val portablePath = documents[batch.documentId]
        if (portablePath == null) {
            sendEvent(reply, "unavailable", requestId)
            return
        }
        // A second request while one is running is refused rather than queued.
        if (activeJob?.isCompleted == false) {
            sendEvent(reply, "busy", requestId)
            return
        }

        // With Main.immediate the launched block starts right away; its finally clears this id
        // when the job ends.
        activeId = requestId
        activeJob = scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    renderBytes(portablePath, batch, requestId) { bytes ->
                        withContext(Dispatchers.Main.immediate) { reply.postMessage(bytes) }
                    }
                }
                sendEvent(reply, "completed", requestId)
            } catch (error: CancellationException) {
                sendEvent(reply, "cancelled", requestId)
                // Rethrowing lets the coroutine finish as cancelled.
                throw error
            } catch (error: Exception) {
                // This also catches the size, page-range and PNG checks below, each reported as
                // "error".
                Logger2.error("PackagedNativePdf", "PDF thumbnail rendering failed", error)
                sendEvent(reply, "error", requestId)
            } finally { activeId = null }
        }
    }

    private suspend fun renderBytes(
        portablePath: String,
        batch: RenderRequest,
        requestId: Int,
        postBytes: suspend (ByteArray) -> Unit,
    ) {
        val temporaryPdf = File.createTempFile("wta_pdf_", ".pdf", appContext.cacheDir)
        try {
            appContext.assets.open(portablePath).use { input ->
                temporaryPdf.outputStream().buffered().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var totalRead = 0L
                    while (true) {
                        // Checks for cancellation once per 64 KiB chunk during the copy.
                        currentCoroutineContext().ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        totalRead += read
                        // Aborts with IllegalArgumentException once more than 64 MiB has been
                        // copied.
                        require(totalRead <= MAX_PDF_BYTES)
                        output.write(buffer, 0, read)
                    }
                }
            }

            val descriptor = ParcelFileDescriptor.open(temporaryPdf, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = try {
                PdfRenderer(descriptor)
            } catch (error: Exception) {
                descriptor.close()
                throw error
            }
            renderer.use {
                // The open descriptor keeps the data readable after the file is removed.
                temporaryPdf.delete()
                // Checks every page index before rendering any, so an out-of-range index yields no
                // partial output.
                batch.pages.forEach { require(it < renderer.pageCount) }
                for (pageIndex in batch.pages) {
                    currentCoroutineContext().ensureActive()
                    val bytes = renderer.openPage(pageIndex).use { page ->
                        renderPageToPng(page, batch.longEdge, requestId, pageIndex)
                    }
                    postBytes(bytes)
                }
            }
        } finally {
            // Also removes the file when copying or opening fails before the renderer exists.
            temporaryPdf.delete()
        }
    }

    private fun sendEvent(reply: JavaScriptReplyProxy, event: String, id: Int) {
        // For example {"event":"busy","id":7}.
        reply.postMessage(JSONObject().put("event", event).put("id", id).toString())
    }

    private fun renderPageToPng(page: PdfRenderer.Page, longEdge: Int, requestId: Int, pageIndex: Int): ByteArray {
        // A 612×792 page with longEdge 256 gives scale ≈0.3232, so the bitmap is 198×256.
        val scale = longEdge.toFloat() / maxOf(page.width, page.height)
        val width = maxOf(1, (page.width * scale).roundToInt())
        val height = maxOf(1, (page.height * scale).roundToInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        return try {
            // The PDF is drawn over this fill, so areas it leaves transparent show as white.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            val output = ByteArrayOutputStream()
            // 8-byte little-endian header: request id, then page index, followed by the PNG data.
            output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(requestId).putInt(pageIndex).array())
            // A failed compress throws IllegalStateException, which becomes an "error" event.
            check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, output))
            output.toByteArray()
        } finally { bitmap.recycle() }
    }

    private companion object {
        const val CHANNEL = "BrimeVoNativePdf"
        /**
         * 64 MiB, which is 67,108,864 bytes.
         */
        const val MAX_PDF_BYTES = 64L * 1024L * 1024L
    }
}
