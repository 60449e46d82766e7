/*
 * Copies an external download stream into a uniquely named cache file, then passes that file to
 * saveFile along with a callback that deletes it. The random UUID in the name stops two downloads
 * with the same filename from sharing a temp file. On any failure the temp file is deleted and the
 * error is shown on the main thread under the reserved notification id.
 */
package unnamed

import java.io.File
import java.io.InputStream
import java.util.UUID
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.DownloadArtifact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadBridge.saveExternalDownload(
    safeFilename: String,
    input: InputStream,
    mimeType: String,
    apkInstallHandoff: ApkInstallHandoff?,
) {
    val progressNotificationId = notificationManager.nextId(safeFilename)
    val tempFile = File(appContext().cacheDir, "download_${UUID.randomUUID()}_$safeFilename")
    try {
        // use closes both the source and the temp file's stream even if the copy throws partway.
        input.use { source ->
            tempFile.outputStream().use { output ->
                source.copyTo(output, bufferSize = 65536)
            }
        }

        Logger.info("DownloadBridge", "Engine download buffered, saving file: $safeFilename")
        val safeMimeType = DownloadArtifact.normalizeMimeType(safeFilename, mimeType)
        // The temp file is removed once the saved copy no longer needs it
        saveFile(tempFile, safeFilename, safeMimeType, progressNotificationId, apkInstallHandoff) {
            tempFile.delete()
        }
    } catch (e: Exception) {
        Logger.error("DownloadBridge", "Engine download failed", e)
        // Deleting here covers a partial copy or a saveFile failure.
        tempFile.delete()
        withContext(Dispatchers.Main) {
            showExternalFailure(e, safeFilename, progressNotificationId)
        }
    }
}
