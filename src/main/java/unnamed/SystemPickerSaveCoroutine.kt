/*
 * Writes content to a URI chosen in the system picker, reads the saved artifact's details back
 * from that URI, and reports success or failure on the main thread. The release callback runs in
 * finally, so it runs once whether the write succeeds or fails.
 */
package unnamed

import android.net.Uri
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.DownloadArtifact
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadBridge.saveViaSystemPicker(
    uri: Uri,
    filename: String,
    release: () -> Unit,
    writeContent: (OutputStream) -> Unit,
    mimeType: String,
    progressNotificationId: Int,
    apkInstallHandoff: ApkInstallHandoff?,
) {
    try {
        // A null stream from the resolver becomes an IOException, which sends it down the failure
        // path.
        appContext().contentResolver.openOutputStream(uri)?.use { stream ->
            writeContent(stream)
        } ?: throw IOException("Cannot write file")

        // The name and path come from the URI, so the report shows where the picker actually saved
        // the file.
        val result = DownloadArtifact.fromUri(appContext(), uri, filename)
        withContext(Dispatchers.Main) {
            showPickerSuccess(result, mimeType, progressNotificationId, uri, apkInstallHandoff)
        }
    } catch (e: Exception) {
        Logger.error("DownloadBridge", "Save to chosen location failed", e)
        withContext(Dispatchers.Main) {
            showPickerFailure(e, filename, progressNotificationId)
        }
    } finally {
        release()
    }
}
