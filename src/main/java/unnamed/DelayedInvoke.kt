/*
 * Keeps an action with its target and timing, and hands it timing.value in a new LongBox each run.
 */
package unnamed

/**
 * 在协程中以 [target] 和 [timing] 中的数值调用 [action]。
 */
internal class DelayedInvoke(
    private val action: suspend (ActionTarget, LongBox) -> Unit,
    private val target: ActionTarget,
    private val timing: DelayTiming,
) {
    suspend fun run() {
        action(target, LongBox(timing.value))
    }
}
