/*
 * Detects a long touch or stylus press in a Compose pointer scope: once the first down outlasts
 * the long-press timeout, it hands a pressed flow set to true to the handler on the given scope,
 * then waits for the release.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class StatusCollector(
    private val scope: CoroutineScope,
    private val handler: StatusHandler
) {
    // Restricted pointer calls need the pointer scope as receiver.
    suspend operator fun AwaitPointerEventScope.invoke() {
        // This is a fresh flow for each gesture, and the handler receives it so it can watch
        // the press end.
        val pressed = MutableStateFlow(false)
        val longPressTimeout = viewConfiguration.longPressTimeoutMillis
        // The Initial pass sees events before child handlers do.
        val pass = PointerEventPass.Initial
        val down = awaitFirstDown(pass = pass)
        // Only touch and stylus presses can turn into a long press.
        if (down.type == PointerType.Touch || down.type == PointerType.Stylus) {
            try {
                // This throws the timeout exception if no up or cancel arrives in time.
                withTimeout(longPressTimeout) { waitForUpOrCancellation(pass) }
            } catch (_: PointerEventTimeoutCancellationException) {
                // The pointer stayed down past the long-press timeout.
                scope.launch {
                    pressed.value = true
                    handler.handle(pressed)
                }
                // Consuming the release keeps it from reaching later handlers, and a null
                // result means the gesture was cancelled.
                waitForUpOrCancellation(pass)?.consume()
            } finally {
                // This resets the flow on every exit path, including an early release.
                pressed.tryEmit(false)
            }
        }
    }
}
