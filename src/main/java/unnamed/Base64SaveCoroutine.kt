/*
 * Decodes a Base64 payload and saves it as a download, reporting the outcome through toasts and
 * notifications on the main thread. A progress notification id is reserved first and reused by the
 * success and error reports. The download location mode picks one of three routes: the picker,
 * which writes the decoded bytes to a stream, an installer route for files ApkInstaller can handle
 * in system-download mode, or a direct disk write. Any exception from decoding or saving is logged
 * and reported against the same notification id.
 */
package unnamed

import android.util.Base64
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.ApkInstaller
import com.brimevo.util.DownloadArtifact
import java.io.EOFException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadBridge.saveBase64File(
    filename: String,
    base64Data: String,
    mimeType: String,
    apkInstallHandoff: ApkInstallHandoff?,
) {
    val progressNotificationId = notificationManager.nextId(filename)
    try {
        // Android's decoder throws IllegalArgumentException on malformed input, which the catch
        // below reports like any other failure.
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        val safeFilename = this.safeFilename(filename)
        val savedMimeType = DownloadArtifact.normalizeMimeType(safeFilename, mimeType)
        // Only an empty APK is rejected; empty files of other types go on to be saved with zero
        // bytes.
        if (bytes.isEmpty() && savedMimeType == "application/vnd.android.package-archive") {
            throw EOFException(LabelFormatter.emptyApkMessage())
        }

        when (downloadLocationMode()) {
            DownloadLocationMode.ASK -> {
                saveViaPicker(
                    defaultFilename = safeFilename,
                    mimeType = savedMimeType,
                    progressNotificationId = progressNotificationId,
                    apkInstallHandoff = apkInstallHandoff,
                ) { stream ->
                    stream.write(bytes)
                }
            }
            else -> {
                if (downloadLocationMode() == DownloadLocationMode.SYSTEM_DOWNLOAD &&
                    ApkInstaller.canHandle(mimeType, safeFilename)
                ) {
                    val context = appContext()
                    val hint = MimeLocation.locate(resolveFolder())
                    val result = ApkInstaller.pickerResult(context, bytes, safeFilename, mimeType, hint)
                    withContext(Dispatchers.Main) {
                        saveBase64ResultToast(result, mimeType, safeFilename, progressNotificationId)
                    }
                } else {
                    val result = saveToDisk(bytes, safeFilename)
                    withContext(Dispatchers.Main) {
                        onBase64FileSaved(result, savedMimeType, progressNotificationId, apkInstallHandoff, safeFilename)
                    }
                }
            }
        }
    } catch (e: Exception) {
        // The error report uses the raw filename, because decoding may fail before the safe name
        // exists.
        Logger.error("DownloadBridge", "Failed to save file", e)
        withContext(Dispatchers.Main) {
            saveBase64Error(e, filename, progressNotificationId)
        }
    }
}
