/*
 * Tells the user whether a downloaded file was persisted. A non-null artifact gives a long toast
 * with its name and a completion notification carrying its path, its optional URI string and the
 * APK install handoff. A null artifact gives a short "no file" toast and an error notification
 * under the same ID.
 */
package unnamed

import android.widget.Toast
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.DownloadArtifact

internal fun DownloadBridge.onDownloadedFilePersisted(
    savedFile: DownloadArtifact?,
    mimeType: String,
    notificationId: Int,
    handoff: ApkInstallHandoff?,
    filename: String
) {
    if (savedFile != null) {
        Toast.makeText(
            context,
            Strings.savedToastFormat().replace("%s", savedFile.name),
            Toast.LENGTH_LONG
        ).show()
        notificationManager.showComplete(
            savedFile.name,
            savedFile.path,
            mimeType,
            notificationId,
            savedFile.uri?.toString(),
            handoff
        )
    } else {
        Toast.makeText(context, Strings.noFileText(), Toast.LENGTH_SHORT).show()
        notificationManager.showError(filename, Strings.saveFailedText(), notificationId)
    }
}
