/*
 * The page's download interface, added to the shell's WebView as window.DownloadBridge. It saves
 * Base64 payloads, chunked downloads and external download streams through the download
 * coroutines. The browser settings' download location mode picks where a file lands: a location
 * chosen in the system picker (ASK), MediaStore Downloads (SYSTEM_DOWNLOAD) or a direct write
 * into the download folder (DEFAULT).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.ApkInstaller
import com.brimevo.util.DownloadArtifact
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The bridge owns all download state: chunked tasks stay in downloadTasks until
 * setDownloadFinished drops them, and picker requests wait in pickerRequests from saveViaPicker
 * until onPickerResult takes them. The default scope's SupervisorJob keeps one failed save from
 * cancelling the others.
 */
class DownloadBridge(
    val context: Context,
    private val settings: BrowserSettings,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {
    /**
     * One chunked download in progress: its safe name, its temp file in the cache folder, the
     * buffered stream appendChunk writes into, and its reserved notification id.
     */
    class ChunkedDownloadTask(
        val name: String,
        val mimeType: String,
        val file: File,
        val stream: OutputStream,
        val notificationId: Int,
        val handoff: ApkInstallHandoff?,
    )

    /**
     * A picker save waiting for its answer; release runs once the save ends or is cancelled.
     */
    private class PickerRequest(
        val filename: String,
        val mimeType: String,
        val progressNotificationId: Int,
        val apkInstallHandoff: ApkInstallHandoff?,
        val release: () -> Unit,
        val write: (OutputStream) -> Unit,
    )

    val notificationManager = DownloadNotificationManager(context)
    /**
     * Keyed by the page's download id. Concurrent maps are used because JavaScript interface calls
     * arrive on a background thread while saves run on the scope's threads.
     */
    private val downloadTasks = ConcurrentHashMap<String, ChunkedDownloadTask>()
    private val pickerRequests = ConcurrentHashMap<Int, PickerRequest>()
    /**
     * Request codes count up by one from the base, one per picker request, so each answer finds
     * its own entry.
     */
    private val pickerCodes = AtomicInteger(PICKER_REQUEST_BASE)

    fun appContext(): Context = context

    fun downloadLocationMode(): DownloadLocationMode = settings.downloadLocationMode

    /** The last path segment of a name, without characters that file systems refuse. */
    fun safeFilename(name: String): String =
        name.substringAfterLast('/').substringAfterLast('\\').replace(UNSAFE, "_").trim().ifEmpty { "download" }

    fun resolveFolder(): File = settings.downloadDirectory.takeIf { it.isNotBlank() }?.let(::File)
        ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    private fun handoff() = ApkInstallHandoff.createIfRecentlyInteracted(context, settings.openDownloadedApks)

    @JavascriptInterface
    fun saveBase64File(filename: String, base64Data: String, mimeType: String) {
        // The handoff is taken when the page calls, before the coroutine launches, so it reflects
        // the moment of the request rather than when the save runs.
        val handoff = handoff()
        scope.launch { saveBase64File(filename, base64Data, mimeType, handoff) }
    }

    @JavascriptInterface
    fun startChunkedDownload(downloadId: String, filename: String, mimeType: String) {
        val file = File(context.cacheDir, "chunked_${UUID.randomUUID()}")
        // Reserving the id here shows the progress notification at once. A repeated download id
        // replaces the task stored under it.
        downloadTasks[downloadId] = ChunkedDownloadTask(
            safeFilename(filename), mimeType, file, file.outputStream().buffered(),
            notificationManager.nextId(filename), handoff(),
        )
    }

    /** Appends a Base64 chunk; false when the download is unknown or the chunk cannot be written. */
    @JavascriptInterface
    fun appendChunk(downloadId: String, base64Chunk: String): Boolean {
        val task = downloadTasks[downloadId] ?: return false
        // Base64.decode throws on malformed input and write throws on an I/O error. Either one
        // ends the download, deleting its temp file, and turns its progress notification into an
        // error under the same id. An unknown id answers false with no notification.
        return try {
            task.stream.write(Base64.decode(base64Chunk, Base64.DEFAULT))
            true
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to append chunk", e)
            setDownloadFinished(this, downloadId, false)
            notificationManager.showError(task.name, e.message ?: Strings.unknownErrorText(), task.notificationId)
            false
        }
    }

    @JavascriptInterface
    fun finishChunkedDownload(downloadId: String) {
        scope.launch { FinishChunkedDownloadCoroutine().finishChunkedDownload(this@DownloadBridge, downloadId) }
    }

    /** Saves a download that the engine opened as a stream. */
    fun saveExternalDownload(filename: String, input: InputStream, mimeType: String) {
        val handoff = handoff()
        scope.launch { saveExternalDownload(safeFilename(filename), input, mimeType, handoff) }
    }

    /** Asks the system picker where to save; the write happens once the activity hands on the answer. */
    suspend fun saveViaPicker(
        defaultFilename: String,
        mimeType: String,
        progressNotificationId: Int,
        apkInstallHandoff: ApkInstallHandoff?,
        release: () -> Unit = {},
        write: (OutputStream) -> Unit,
    ) {
        // The request is stored before the picker opens, so the answer can never arrive ahead of
        // its entry.
        val code = pickerCodes.getAndIncrement()
        pickerRequests[code] = PickerRequest(defaultFilename, mimeType, progressNotificationId, apkInstallHandoff, release, write)
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mimeType).putExtra(Intent.EXTRA_TITLE, defaultFilename)
        // startActivityForResult runs on the main thread, with the context acting as the activity
        // that receives the answer.
        withContext(Dispatchers.Main) { (context as Activity).startActivityForResult(intent, code) }
    }

    /** Takes the picker's answer from the activity; false when the request was not the bridge's. */
    fun onPickerResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // remove takes the request out as it is handled, so each code is answered at most once.
        // Codes the bridge never issued answer false, leaving them to the activity.
        val request = pickerRequests.remove(requestCode) ?: return false
        val uri = data?.data
        // A cancelled picker, or an answer without a document, releases the request and clears its
        // progress notification. The answer still counts as the bridge's.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            request.release()
            notificationManager.cancel(request.progressNotificationId)
            return true
        }
        scope.launch {
            saveViaSystemPicker(uri, request.filename, request.release, request.write, request.mimeType,
                request.progressNotificationId, request.apkInstallHandoff)
        }
        return true
    }

    fun saveToDisk(bytes: ByteArray, filename: String): DownloadArtifact? =
        persist(filename, mimeOf(filename)) { it.write(bytes) }

    /** Saves a finished temp file by the location mode; onDone runs once the file is no longer needed. */
    suspend fun saveFile(
        tempFile: File,
        filename: String,
        mimeType: String,
        notificationId: Int,
        handoff: ApkInstallHandoff?,
        onDone: () -> Unit,
    ) {
        val copy: (OutputStream) -> Unit = { out -> tempFile.inputStream().use { it.copyTo(out) } }
        // In ASK mode, onDone travels as the picker request's release. The return comes before the
        // try, so the finally below does not run it; it runs when the picker's save ends or is
        // cancelled.
        if (downloadLocationMode() == DownloadLocationMode.ASK) {
            saveViaPicker(filename, mimeType, notificationId, handoff, onDone, copy)
            return
        }
        try {
            // A file that ApkInstaller.canHandle accepts in SYSTEM_DOWNLOAD mode is read whole
            // into memory and given to ApkInstaller.pickerResult instead of being streamed.
            if (downloadLocationMode() == DownloadLocationMode.SYSTEM_DOWNLOAD && ApkInstaller.canHandle(mimeType, filename)) {
                val hint = MimeLocation.locate(resolveFolder())
                val result = ApkInstaller.pickerResult(context, tempFile.readBytes(), filename, mimeType, hint)
                withContext(Dispatchers.Main) { persistResultToast(result, mimeType, filename, notificationId) }
            } else {
                val saved = persist(filename, mimeType, copy)
                withContext(Dispatchers.Main) { onDownloadedFilePersisted(saved, mimeType, notificationId, handoff, filename) }
            }
        } finally {
            // onDone runs whether the save succeeded or threw.
            onDone()
        }
    }

    private fun persist(filename: String, mimeType: String, write: (OutputStream) -> Unit): DownloadArtifact? {
        // In SYSTEM_DOWNLOAD mode the file goes to the system Downloads collection, with a
        // location derived from the configured folder.
        if (downloadLocationMode() == DownloadLocationMode.SYSTEM_DOWNLOAD) {
            return DownloadArtifact.saveToDownloads(context, filename, mimeType, MimeLocation.locate(resolveFolder()), write)
        }
        val folder = resolveFolder()
        // A folder that is missing and cannot be created answers null, and nothing is written.
        if (!folder.isDirectory && !folder.mkdirs()) return null
        val file = File(folder, filename)
        file.outputStream().use(write)
        return DownloadArtifact.fromFile(file)
    }

    companion object {
        private const val TAG = "DownloadBridge"
        private const val PICKER_REQUEST_BASE = 0x4D00
        /**
         * Matches slashes, backslashes, colon, asterisk, question mark, quote, angle brackets,
         * pipe and control characters below 0x20. For example, safeFilename keeps "c:d.txt" from
         * "a/b\c:d.txt", and this pattern turns it into "c_d.txt".
         */
        private val UNSAFE = Regex("[\\\\/:*?\"<>|\\x00-\\x1f]")

        /**
         * The extension after the last dot is lowercased, so "photo.JPG" looks up "jpg". A name
         * without a dot, or an unknown extension, falls back to application/octet-stream before
         * normalizeMimeType sees it.
         */
        private fun mimeOf(filename: String): String = DownloadArtifact.normalizeMimeType(
            filename,
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substringAfterLast('.', "").lowercase())
                ?: "application/octet-stream",
        )

        fun getDownloadTasks(bridge: DownloadBridge): Map<String, ChunkedDownloadTask> = bridge.downloadTasks

        /** Ends a chunked download: its task is dropped and its temp file deleted. */
        fun setDownloadFinished(bridge: DownloadBridge, downloadId: String, success: Boolean) {
            // Removing the task first makes a second call for the same id return at once. Errors
            // from closing the stream are ignored, and success only reaches the log.
            val task = bridge.downloadTasks.remove(downloadId) ?: return
            runCatching { task.stream.close() }
            task.file.delete()
            Logger.info(TAG, "Chunked download ${task.name} finished, success=$success")
        }

        suspend fun saveDownloadedFile(
            bridge: DownloadBridge,
            tempFile: File,
            name: String,
            filename: String,
            notificationId: Int,
            handoff: ApkInstallHandoff?,
            completionCallback: () -> Unit,
        ) {
            Logger.info(TAG, "Saving $name as $filename")
            bridge.saveFile(tempFile, filename, mimeOf(filename), notificationId, handoff, completionCallback)
        }
    }
}
