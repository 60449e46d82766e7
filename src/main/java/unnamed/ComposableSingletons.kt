/*
 * Keeps one composable lambda as a singleton that draws a label tinted with the current theme
 * palette's color, or skips its group.
 */
package unnamed

import androidx.compose.ui.text.font.FontWeight

object ComposableSingletons {
    private val lambda: ComposableLambda = composableLambdaInstance(877662371, false) { scope: ContentScope, composer: LambdaComposer, changed: Int ->
        content(scope, composer, changed)
    }

    fun getLambda(): ComposableLambda = lambda

    private fun content(scope: ContentScope, composer: LambdaComposer, changed: Int) {
        val impl = composer as DefaultComposer
        // False only when changed masked with 0x11 equals 16: changed 16 gives false, 17 gives
        // true.
        if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            ComposedText.draw(Strings.label(), null, impl.consume(ThemeLocals.localTheme).palette.color, 0L, FontWeight.Medium, null, 0L, null, 0L, 0,
                false, 0, 0, null, null, impl, 1572864, 0, 262074)
        } else {
            impl.skipToGroupEnd()
        }
    }
}
