/*
 * The shell's user-facing texts. A "%s" in a format is replaced by the caller.
 */
package unnamed

/**
 * Holds the shell's fixed English texts: two as compile-time constants and the rest as functions
 * that return the same literal on every call.
 */
object Strings {
    const val DownloadFailed = "Download failed"
    const val paymentAppUnavailable = "No app can open this payment link"

    /**
     * Takes one argument; formatting it with "timeout" gives "Error: timeout".
     */
    fun errorFormat() = "Error: %s"
    fun unknownErrorText() = "Unknown error"
    fun savedFormat() = "%s saved"
    fun savedToastFormat() = "Saved to %s"
    fun imageSavedText() = "Image"
    fun fileSavedText() = "File"
    fun noFileText() = "No file to save"
    fun saveFailedText() = "Save failed"
    fun downloadingText() = "Downloading"
    fun label() = "Loading"
    fun pauseLabel() = "Pause"
    fun playLabel() = "Play"
    fun closeLabel() = "Close"
    fun overlayText() = "Tap to return"
    fun overlayIconDescription() = "Return"
    fun leavePageText() = "Leave this page? Changes you made may not be saved."
    fun resendFormText() = "Send the form data again?"
    /**
     * The text asks for a certificate and states that none is offered, so its one placeholder
     * comes first in the sentence.
     */
    fun noCertificateText() = "%s asks for a client certificate; none is offered."
}
