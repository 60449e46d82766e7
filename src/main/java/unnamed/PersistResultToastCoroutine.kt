/*
 * Reports the outcome of a MediaSaver save as a toast and as a notification that reuses the given
 * notification ID. On success, the toast wording and the notification's image flag depend on
 * whether the MIME type starts with "image/". On failure, the result's message fills the error
 * text in both.
 */
package unnamed

import android.widget.Toast
import com.brimevo.util.MediaSaver.SaveResult

internal fun DownloadBridge.persistResultToast(
    result: SaveResult,
    mimeType: String,
    filename: String,
    notificationId: Int
) {
    when (result) {
        is SaveResult.Success -> {
            // For example, "image/png" counts as an image and "application/pdf" does not.
            val isImage = mimeType.startsWith("image/")
            Toast.makeText(
                context,
                Strings.savedFormat()
                    .replace("%s", if (isImage) Strings.imageSavedText() else Strings.fileSavedText()),
                Toast.LENGTH_SHORT
            ).show()
            notificationManager.showFileSaved(
                filename = filename,
                uri = result.uri,
                mimeType = mimeType,
                isImage = isImage,
                notificationId = notificationId
            )
        }
        is SaveResult.Failure -> {
            Toast.makeText(
                context,
                Strings.errorFormat().replace("%s", result.message),
                Toast.LENGTH_SHORT
            ).show()
            notificationManager.showError(filename, result.message, notificationId)
        }
    }
}
