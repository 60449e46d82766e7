/*
 * The links whose taps TappedLinkTracker's script reports: patterns (JavaScript regular
 * expressions) that a popup link's URL must match. Every web link matches.
 */
package unnamed

object TappedLinkTargets {
    fun patterns(): List<String> = listOf("^https?://")
}
