/*
 * Texts of the download reports that are put together from a format. A "%s" in a format is
 * replaced by the caller.
 */
package unnamed

object LabelFormatter {
    fun emptyApkMessage() = "The APK file is empty"
    fun failurePrefix() = "Download failed: %s"
    fun unknownErrorMessage() = Strings.unknownErrorText()
    fun savedMessage() = Strings.savedToastFormat()
}
