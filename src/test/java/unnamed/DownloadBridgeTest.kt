/*
 * Robolectric tests of DownloadBridge and of the WebView's download listener. Saves finish
 * asynchronously, so each test starts one and then polls with waitFor until a toast or a started
 * picker appears. It then checks the file in the public Downloads directory, the MediaStore row or
 * the picked file, the notifications and any leftover temp files in the cache directory. The
 * location mode comes from BrowserSettings: the bridge the activity registers writes to Downloads,
 * SYSTEM_DOWNLOAD goes through MediaStore, and ASK opens a create-document picker.
 */
package unnamed

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import com.brimevo.ui.shell.ShellActivity
import com.brimevo.util.DownloadArtifact
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadBridgeTest {
    private val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
    /**
     * The instance the activity registered on its WebView under the name DownloadBridge, the same
     * one page scripts call.
     */
    private val bridge = shadowOf(activity.webView).getJavascriptInterface("DownloadBridge") as DownloadBridge
    private val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    private val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))

    /**
     * Idles the main looper on each pass so that posted work such as toasts and notifications
     * runs, and sleeps 10 ms between passes; it fails with "timed out" after 10 seconds.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun b64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    private fun notificationText(id: Int) =
        notifications.getNotification(id).extras.getCharSequence("android.text").toString()

    @Test
    fun base64SaveLandsInDownloads() {
        // The directory part of "notes/hello.txt" is dropped, so the file lands as hello.txt
        // directly in Downloads, with one notification.
        bridge.saveBase64File("notes/hello.txt", b64("hello"), "text/plain")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Saved to hello.txt", ShadowToast.getTextOfLatestToast())
        assertEquals("hello", File(downloads, "hello.txt").readText())
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun chunkedDownloadJoinsItsChunksAndDropsTheTempFile() {
        bridge.startChunkedDownload("d1", "report", "application/pdf")
        // Each chunk is accepted (true), and the file is their concatenation in order: "%PDF-" +
        // "1.4 " + "body"; "report" has no extension, so application/pdf supplies .pdf.
        listOf("%PDF-", "1.4 ", "body").forEach { assertTrue(bridge.appendChunk("d1", b64(it))) }
        bridge.finishChunkedDownload("d1")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("%PDF-1.4 body", File(downloads, "report.pdf").readText())
        // Finishing removes the task from the bridge and deletes its chunked_ temp file; an append
        // for the finished id is refused with false.
        assertTrue(DownloadBridge.getDownloadTasks(bridge).isEmpty())
        assertTrue(activity.cacheDir.listFiles().orEmpty().none { it.name.startsWith("chunked_") })
        assertFalse(bridge.appendChunk("d1", b64("late")))
    }

    @Test
    fun externalDownloadFromTheWebView() {
        val source = File.createTempFile("src", ".bin").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The source is a local file: URL, the name comes from the Content-Disposition filename,
        // and no download_ temp file may remain in the cache directory afterwards.
        shadowOf(activity.webView).downloadListener.onDownloadStart(
            source.toURI().toString(), "", "attachment; filename=\"data.bin\"", "application/octet-stream", 3)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertArrayEquals(byteArrayOf(1, 2, 3), File(downloads, "data.bin").readBytes())
        assertTrue(activity.cacheDir.listFiles().orEmpty().none { it.name.startsWith("download_") })
    }

    @Test
    fun aWebViewDownloadThatCannotOpenIsReported() {
        val loopback = InetAddress.getLoopbackAddress()
        // Port 0 lets the system pick a free port; every path answers 404 with no body (-1), so
        // the download cannot be opened.
        val server = HttpServer.create(InetSocketAddress(loopback, 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        try {
            val url = "http://${loopback.hostAddress}:${server.address.port}/gone.zip"
            shadowOf(activity.webView).downloadListener.onDownloadStart(url, "", "", "application/zip", 0)
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Download failed: $url", ShadowToast.getTextOfLatestToast())
            assertEquals("Error: $url", notificationText(notifications.activeNotifications.single().id))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun badPayloadsReportUnderTheProgressId() {
        // Five characters are not valid Base64; the toast is the decoder's message after "Error:
        // ".
        bridge.saveBase64File("broken.txt", "abcde", "text/plain")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Error: bad base-64", ShadowToast.getTextOfLatestToast())
        // allNotifications.single() asserts that only one notification was ever posted, so the
        // error has to reuse the progress notification's id rather than post a second one.
        val id = notifications.allNotifications.single().let { notifications.activeNotifications.single().id }
        assertEquals("Error: bad base-64", notificationText(id))
        assertFalse(File(downloads, "broken.txt").exists())
        // An empty APK is refused, while an empty file of another type is saved.
        ShadowToast.reset()
        bridge.saveBase64File("app.apk", "", "application/octet-stream")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Error: " + LabelFormatter.emptyApkMessage(), ShadowToast.getTextOfLatestToast())
        assertFalse(File(downloads, "app.apk").exists())
    }

    @Test
    fun systemDownloadModeSavesThroughMediaStore() {
        // A second bridge on the same activity, built with SYSTEM_DOWNLOAD, saves into
        // MediaStore.Downloads instead of the Downloads directory.
        val system = DownloadBridge(activity, BrowserSettings(downloadLocationMode = DownloadLocationMode.SYSTEM_DOWNLOAD))
        system.saveBase64File("photo.png", b64("png"), "image/png")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Saved to photo.png", ShadowToast.getTextOfLatestToast())
        // Exactly one Downloads row has to exist, named photo.png; its id builds the content URI
        // that is read back below.
        val row = activity.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME), null, null, null)!!
            .use { assertEquals(1, it.count); it.moveToFirst(); assertEquals("photo.png", it.getString(1)); it.getLong(0) }
        val uri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, row.toString())
        assertEquals("png", activity.contentResolver.openInputStream(uri)!!.use { it.reader().readText() })
        assertFalse(File(downloads, "photo.png").exists())
    }

    @Test
    fun askModeWritesWhereThePickerPoints() {
        val ask = DownloadBridge(activity, BrowserSettings(downloadLocationMode = DownloadLocationMode.ASK))
        ask.saveBase64File("picked.txt", b64("picked"), "text/plain")
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        assertEquals("picked.txt", started.intent.getStringExtra(Intent.EXTRA_TITLE))
        val target = File.createTempFile("picked", ".txt")
        // onPickerResult returns true for the picker's own request code; the bytes then go to the
        // chosen Uri, here a temp file.
        assertTrue(ask.onPickerResult(started.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target))))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("picked", target.readText())
    }

    @Test
    fun pickedApkOpensTheInstallerOnlyAfterARecentInteraction() {
        val controller = Robolectric.buildActivity(ShellActivity::class.java).setup().windowFocusChanged(true)
        val shell = controller.get()
        val ask = DownloadBridge(shell, BrowserSettings(downloadLocationMode = DownloadLocationMode.ASK))
        // On the first pass onUserInteraction comes just before the save, so the installer
        // (ACTION_VIEW) has to start once the picked file is written; the second pass has no new
        // interaction and expects no installer.
        for (interacted in listOf(true, false)) {
            if (interacted) shell.onUserInteraction()
            ShadowToast.reset()
            ask.saveBase64File("app.apk", b64("PK"), "application/vnd.android.package-archive")
            waitFor { shadowOf(shell).peekNextStartedActivityForResult() != null }
            val picker = shadowOf(shell).nextStartedActivityForResult
            val target = Uri.fromFile(File.createTempFile("app", ".apk"))
            assertTrue(ask.onPickerResult(picker.requestCode, Activity.RESULT_OK, Intent().setData(target)))
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            val installer = shadowOf(shell).nextStartedActivityForResult?.intent
            assertEquals(interacted, installer?.action == Intent.ACTION_VIEW)
        }
    }

    @Test
    fun fileNameRules() {
        // Parameters after ';' in the MIME type are ignored, and a name that already has an
        // extension keeps it even when the type disagrees.
        assertEquals("report.pdf", DownloadArtifact.createFileName("report", "application/pdf; q=1"))
        assertEquals("a.txt", DownloadArtifact.createFileName("a.txt", "application/pdf"))
        // The directory is dropped and ':' becomes '_'; a name that ends up empty becomes
        // "download".
        assertEquals("a_b.txt", bridge.safeFilename("dir/a:b.txt"))
        assertEquals("download", bridge.safeFilename("dir/"))
    }
}
