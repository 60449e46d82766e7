/*
 * Connects settings rows to a SettingReveal supplied through a composition local; when no reveal
 * is provided, every helper falls back to an unchanged modifier or false. The modifier asks the
 * reveal for the row's index and remembers one BringIntoViewRequester per reveal and setting. It
 * unregisters that requester on disposal, draws a translucent highlight while the reveal reports
 * it, and reports the index to the reveal after layout. The expansion helpers read the same reveal
 * to decide whether a setting starts open.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Defaults to null, so reading it outside a provider gives "no reveal". Being static, a new
 * provided value recomposes the whole subtree under the provider.
 */
val LocalWtaSettingReveal: ProvidableCompositionLocal<SettingReveal?> =
    staticCompositionLocalOf { null }

/**
 * Registers this setting with the surrounding [SettingReveal] so that it can be
 * highlighted and brought into view.
 */
@Composable
fun Modifier.w2aRevealSetting(
    setting: String,
    expandedByDefault: Boolean = false,
): Modifier {
    val reveal = LocalWtaSettingReveal.current ?: return this
    val itemIndex = reveal.indexOf(setting, expandedByDefault)
    // A negative index means the reveal does not track this setting, so the modifier is left as it
    // was.
    if (itemIndex < 0) {
        return this
    }

    // Keyed on both reveal and setting, so a fresh requester is made when either changes.
    val requester = remember(reveal, setting) { BringIntoViewRequester() }
    // The reveal is told to drop this requester when the row leaves composition or when the keys
    // change.
    DisposableEffect(reveal, requester) {
        onDispose {
            reveal.unregister(requester)
        }
    }

    val highlighted = reveal.isHighlighted(requester)
    return this
        .then(
            if (highlighted) {
                // Theme highlight colour at 55% alpha, clipped to the shared corner radius.
                Modifier.background(
                    LocalWtaTheme.current.colors.highlight.copy(alpha = 0.55f),
                    RoundedCornerShape(WtaDimens.cornerRadius),
                )
            } else {
                Modifier
            },
        )
        .bringIntoViewRequester(requester)
        .onGloballyPositioned { coordinates ->
            revealEffect(reveal, requester, itemIndex, coordinates)
        }
}

@Composable
fun isSettingExpanded(setting: String): Boolean {
    val reveal = LocalWtaSettingReveal.current
    return reveal?.shouldExpand(setting) ?: false
}

@Composable
fun isSettingRevealed(setting: String, expandedByDefault: Boolean): Boolean {
    // A default-expanded setting counts as revealed without consulting the reveal.
    if (expandedByDefault) return true
    val reveal = LocalWtaSettingReveal.current
    return reveal?.isRevealed(setting) ?: false
}

@Composable
fun rememberWtaSettingExpansion(
    setting: String,
    expandedByDefault: Boolean = false,
): MutableState<Boolean> {
    val reveal = LocalWtaSettingReveal.current
    val revealed = reveal?.shouldExpand(setting) ?: false
    // Saved per setting across recreation; starts open if either the default or the reveal asks
    // for it.
    val expanded = rememberSaveable(setting) {
        mutableStateOf(expandedByDefault || revealed)
    }
    // Forces the state open even when a restored saved value was false, for example after
    // rotation. It runs once per reveal and setting pair.
    if (revealed) {
        LaunchedEffect(reveal, setting) {
            expanded.value = true
        }
    }
    return expanded
}

// Reports the item to the reveal once it has been laid out with a non-zero height.
private fun revealEffect(
    reveal: SettingReveal,
    requester: BringIntoViewRequester,
    index: Int,
    coordinates: LayoutCoordinates,
) {
    // Zero height means the row is not measured yet or is collapsed, so nothing is reported.
    if (coordinates.size.height > 0) {
        reveal.onPositioned(requester, index)
    }
}
