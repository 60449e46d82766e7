/*
 * Reports a failed base64 save with an error toast and an error notification under the progress
 * ID.
 */
package unnamed

import android.widget.Toast

internal fun DownloadBridge.saveBase64Error(
    e: Exception,
    filename: String,
    progressNotificationId: Int
) {
    Toast.makeText(
        context,
        Strings.errorFormat().replace("%s", e.message ?: ""),
        Toast.LENGTH_SHORT
    ).show()
    // A null message leaves the toast's placeholder empty, but the notification gets the
    // unknown-error text instead.
    notificationManager.showError(
        filename,
        e.message ?: Strings.unknownErrorText(),
        progressNotificationId
    )
}
