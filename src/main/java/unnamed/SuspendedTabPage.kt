/*
 * Holds a tab page's URL and its optional saved history bundle.
 */
package unnamed

import android.os.Bundle

data class SuspendedTabPage(
    val url: String,
    val history: Bundle?,
)
