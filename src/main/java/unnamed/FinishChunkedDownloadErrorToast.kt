/*
 * Shows a short error toast, filling the error format's placeholder with the exception message, or
 * with empty text when the message is null.
 */
package unnamed

internal object FinishChunkedDownloadErrorToast {

    fun show(bridge: DownloadBridge, e: Exception) {
        android.widget.Toast.makeText(
            bridge.context,
            Strings.errorFormat().replace("%s", e.message ?: ""),
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
