/*
 * Offers two overlay renderings, text styled from the current theme or an icon with a content
 * description, and exposes each one as a stored composable lambda.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OverlayComposables {
    @Composable
    fun renderOverlay() = renderOverlayThemed()

    @Composable
    private fun renderOverlayThemed() {
        // Reading the composition local makes the style follow whatever theme is provided above
        // this call.
        val t = ThemeLocals.localTheme.current
        Text(text = Strings.overlayText(), style = t.typography.overlayTextStyle)
    }
    
    val primaryLambda: @Composable () -> Unit = { renderOverlay() }

    val secondaryLambda: @Composable () -> Unit = { renderOverlayFallback() }

    @Composable
    fun renderOverlayFallback() = renderOverlayPlain()

    @Composable
    private fun renderOverlayPlain() {
        Icon(AppIcons.overlayIcon(), Strings.overlayIconDescription())
    }
}
