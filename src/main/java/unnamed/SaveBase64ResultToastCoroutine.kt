/*
 * Reports a MediaSaver result for a base64 save with a toast and a notification, both using the ID
 * of the progress notification. Success picks image or file wording and passes the saved URI.
 * Failure shows the result's message in both the toast and the error notification.
 */
package unnamed

import android.widget.Toast
import com.brimevo.util.MediaSaver.SaveResult

internal fun DownloadBridge.saveBase64ResultToast(
    result: SaveResult,
    mimeType: String,
    safeFilename: String,
    progressNotificationId: Int
) {
    when (result) {
        is SaveResult.Success -> {
            // For example, "image/jpeg" sets isImage to true and "text/plain" sets it to false.
            val isImage = mimeType.startsWith("image/")
            Toast.makeText(
                context,
                Strings.savedFormat().replace(
                    "%s",
                    if (isImage) Strings.imageSavedText() else Strings.fileSavedText()
                ),
                Toast.LENGTH_SHORT
            ).show()
            notificationManager.showFileSaved(
                filename = safeFilename,
                uri = result.uri,
                mimeType = mimeType,
                isImage = isImage,
                notificationId = progressNotificationId
            )
        }
        is SaveResult.Failure -> {
            Toast.makeText(
                context,
                Strings.errorFormat().replace("%s", result.message),
                Toast.LENGTH_SHORT
            ).show()
            notificationManager.showError(
                safeFilename,
                result.message,
                progressNotificationId
            )
        }
    }
}
