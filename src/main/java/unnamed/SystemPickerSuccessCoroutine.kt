/*
 * Shows a long toast naming the saved artifact and posts a completion notification under the
 * progress notification id. The notification carries the artifact's name, path, MIME type, URI
 * string and the optional install handoff.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.DownloadArtifact

internal fun DownloadBridge.showPickerSuccess(
    result: DownloadArtifact,
    mimeType: String,
    progressNotificationId: Int,
    uri: Uri,
    apkInstallHandoff: ApkInstallHandoff?,
) {
    // Toasts need the main thread; the caller switches to Dispatchers.Main before calling.
    Toast.makeText(
        appContext(),
        LabelFormatter.savedMessage().replace("%s", result.name),
        Toast.LENGTH_LONG,
    ).show()
    notificationManager.showComplete(
        filename = result.name,
        filePath = result.path,
        mimeType = mimeType,
        notificationId = progressNotificationId,
        fileUri = uri.toString(),
        handoff = apkInstallHandoff,
    )
}
