/*
 * Reports a failed save to a picked location with a short toast and a failure notification that
 * reuses the progress notification id.
 */
package unnamed

import android.widget.Toast

internal fun DownloadBridge.showPickerFailure(e: Exception, filename: String, progressNotificationId: Int) {
    // A null message gives an empty toast suffix but the unknown-error text in the notification.
    Toast.makeText(
        appContext(),
        LabelFormatter.failurePrefix().replace("%s", e.message ?: ""),
        Toast.LENGTH_SHORT,
    ).show()
    notificationManager.showError(
        filename = filename,
        message = e.message ?: LabelFormatter.unknownErrorMessage(),
        notificationId = progressNotificationId,
    )
}
