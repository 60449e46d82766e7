/*
 * What ComposableSingletons runs through: a composable lambda (made by composableLambdaInstance)
 * that gets a content scope, the composer and its change flags; DefaultComposer, which answers the
 * lambda's questions from the running Compose composer; and ComposedText.draw, the text that the
 * lambda draws. Content runs a lambda inside a composition.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

interface ContentScope

interface LambdaComposer

class DefaultComposer(val composer: Composer) : LambdaComposer {
    // A lambda run by ComposableLambda.Content has no restart group of its own to skip.
    fun shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || flags and 1 != 0

    @OptIn(InternalComposeApi::class)
    fun <T> consume(local: CompositionLocal<T>): T = composer.consume(local)

    fun skipToGroupEnd() = composer.skipToGroupEnd()
}

@Suppress("UNUSED_PARAMETER")
class ComposableLambda(key: Int, tracked: Boolean, private val block: (ContentScope, LambdaComposer, Int) -> Unit) {
    @Composable
    fun Content(scope: ContentScope) = block(scope, DefaultComposer(currentComposer), 0)
}

fun composableLambdaInstance(key: Int, tracked: Boolean, block: (ContentScope, LambdaComposer, Int) -> Unit) = ComposableLambda(key, tracked, block)

object ComposedText {
    /**
     * Draws [text] with the given composer. Each set bit of [defaults] leaves the value in that
     * position at its default; the modifier, colour and weight are the ones read here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun draw(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontWeight: FontWeight?, fontFamily: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, onTextLayout: Any?, style: Any?, composer: LambdaComposer, changed: Int, changed1: Int, defaults: Int,
    ) {
        val draw: @Composable () -> Unit = {
            Text(
                text,
                modifier.takeIf { defaults and 2 == 0 } ?: Modifier,
                color = if (defaults and 4 == 0) color else Color.Unspecified,
                fontWeight = fontWeight.takeIf { defaults and 16 == 0 },
            )
        }
        // A composable lambda is a function of the composer and its change flags.
        @Suppress("UNCHECKED_CAST")
        (draw as (Composer, Int) -> Unit)((composer as DefaultComposer).composer, 0)
    }
}
