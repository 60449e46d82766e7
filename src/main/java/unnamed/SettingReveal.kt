/*
 * A request to show one setting on the settings screen. Its path names the sections that hold the
 * setting, outermost first, and then the setting itself: those sections start expanded, and once
 * the setting's row is laid out it is brought into view and highlighted for a moment.
 */
package unnamed

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingReveal(
    private val path: List<String>,
    private val scope: CoroutineScope,
    private val highlightMs: Long = 1_500L,
) {
    private var highlighted by mutableStateOf<BringIntoViewRequester?>(null)
    private var shown = false

    /** The setting's place on the path, or -1 when the reveal does not concern it. */
    fun indexOf(setting: String, expandedByDefault: Boolean): Int = path.indexOf(setting)

    fun shouldExpand(setting: String): Boolean = setting in path.dropLast(1)

    fun isRevealed(setting: String): Boolean = setting in path

    fun isHighlighted(requester: BringIntoViewRequester): Boolean = highlighted === requester

    /** The revealed setting's row, once laid out, is brought into view and highlighted once. */
    fun onPositioned(requester: BringIntoViewRequester, index: Int) {
        if (index != path.lastIndex || shown) return
        shown = true
        highlighted = requester
        scope.launch {
            requester.bringIntoView()
            delay(highlightMs)
            if (highlighted === requester) highlighted = null
        }
    }

    fun unregister(requester: BringIntoViewRequester) {
        if (highlighted === requester) highlighted = null
    }
}

class WtaColors(val highlight: Color)

class WtaTheme(val colors: WtaColors)

val LocalWtaTheme = staticCompositionLocalOf { WtaTheme(WtaColors(highlight = Color(0xFFFFD54F))) }

object WtaDimens {
    val cornerRadius = 12.dp
}
