/*
 * Skip shows while a positive countdown is displayed, or whenever skip is available.
 */
package unnamed

fun isSkipVisible(showCountdown: Boolean, displayTimeSeconds: Int, skipAvailable: Boolean): Boolean = (showCountdown && displayTimeSeconds > 0) || skipAvailable
