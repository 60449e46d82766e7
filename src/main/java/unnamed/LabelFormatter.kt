/*
 * Texts of the download reports that are put together from a format, where a "%s" is replaced by
 * the caller, and a plugin's labels shown through its format spec: the spec's first line formats
 * the primary text, its second line the secondary text, "%s" standing for the text.
 */
package unnamed

object LabelFormatter {
    fun emptyApkMessage() = "The APK file is empty"
    fun failurePrefix() = "Download failed: %s"
    fun unknownErrorMessage() = Strings.unknownErrorText()
    fun savedMessage() = Strings.savedToastFormat()

    fun formatPrimary(spec: String, text: String): String = format(spec.lines().first(), text)

    fun formatSecondary(spec: String, text: String): String = format(spec.lines().getOrElse(1) { "%s" }, text)

    private fun format(line: String, text: String) = if ("%s" in line) line.replace("%s", text) else text
}
