/*
 * What the coroutine helpers in MutatorCollectCoroutine work with: state slots written from a
 * channel; a guard that lets one mutation run at a time, the newest cancelling the one it
 * displaces; an observer that runs a block while a lifecycle is at least in a given state and
 * ends the wait when the lifecycle is destroyed; and the gesture loop a pointer scope runs.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

class StateSlot<T>(initial: T) {
    var value by mutableStateOf(initial)
}

/** Where collected values go; the slots written by collectEach stand for it. */
interface UpdateTarget<T>

class ValueHolder(var value: Any?)

enum class MutationPriority { Default, UserInput, PreventUserInput }

class Mutation(val job: Job)

class MutationInterruptedException(message: String) : CancellationException(message)

class MutationGuard {
    val inlinePhases = AtomicReference<Mutation?>(null)
    val mutex = Mutex()
}

/**
 * Launches [block] in [scope] when [startEvent] comes, cancels it at [cancelEvent], and resumes
 * the waiting [continuation] when the lifecycle is destroyed. The running job goes to [job].
 */
class LifecycleJobObserver(
    private val startEvent: Lifecycle.Event?,
    private val job: ValueHolder,
    private val scope: CoroutineScope,
    private val cancelEvent: Lifecycle.Event?,
    private val continuation: CancellableContinuation<Unit>,
    private val mutex: Mutex,
    private val block: suspend CoroutineScope.() -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            startEvent -> job.value = scope.launch { mutex.withLock { kotlinx.coroutines.coroutineScope(block) } }
            cancelEvent -> (job.value as Job?)?.cancel().also { job.value = null }
            else -> {}
        }
        if (event == Lifecycle.Event.ON_DESTROY && continuation.isActive) continuation.resume(Unit)
    }
}

/** A pointer input scope that a gesture loop reads presses from. */
interface InputScope

class PressScope(val input: InputScope)

/** The handlers of a gesture: a pass tells the press handler and then the release handler. */
class GestureLoop(
    val scope: CoroutineScope,
    val press: PressScope,
    val onPress: (Any?) -> Any?,
    val onRelease: (Any?) -> Any?,
    val onDrag: (Any?, Any?, Any?) -> Any?,
    val onTap: (Any?) -> Any?,
) {
    fun run() {
        onPress(press)
        onRelease(press)
    }
}

object GestureRunner {
    @Suppress("UNUSED_PARAMETER")
    fun run(input: InputScope, loop: GestureLoop) = loop.run()
}
