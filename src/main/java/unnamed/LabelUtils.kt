/*
 * Returns a LabelSource's primary or secondary text, passed through LabelFormatter with
 * formatSpec() only when hasFormat() is true.
 */
package unnamed

fun LabelSource.formatPrimaryLabel(): String {
    return if (hasFormat()) LabelFormatter.formatPrimary(formatSpec(), primaryText()) else primaryText()
}

fun LabelSource.formatSecondaryLabel(): String {
    return if (hasFormat()) LabelFormatter.formatSecondary(formatSpec(), secondaryText()) else secondaryText()
}
