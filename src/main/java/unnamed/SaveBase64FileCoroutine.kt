/*
 * Announces the end of a base64 file save. A saved artifact yields a long toast with its name and
 * a completion notification with its path, MIME type, optional URI string and install handoff,
 * under the progress notification's ID. A null artifact yields a short toast and an error
 * notification naming safeFilename.
 */
package unnamed

import android.widget.Toast
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.DownloadArtifact

internal fun DownloadBridge.onBase64FileSaved(
    savedFile: DownloadArtifact?,
    savedMime: String,
    progressNotificationId: Int,
    handoff: ApkInstallHandoff?,
    safeFilename: String
) {
    if (savedFile != null) {
        Toast.makeText(
            context,
            Strings.savedToastFormat().replace("%s", savedFile.name),
            Toast.LENGTH_LONG
        ).show()
        notificationManager.showComplete(
            filename = savedFile.name,
            filePath = savedFile.path,
            mimeType = savedMime,
            notificationId = progressNotificationId,
            fileUri = savedFile.uri?.toString(),
            handoff = handoff
        )
    } else {
        Toast.makeText(context, Strings.noFileText(), Toast.LENGTH_SHORT).show()
        notificationManager.showError(
            safeFilename,
            Strings.saveFailedText(),
            progressNotificationId
        )
    }
}
