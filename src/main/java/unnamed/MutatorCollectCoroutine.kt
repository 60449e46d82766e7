/*
 * Suspend helpers that move work into coroutines. Channel values are written to state slots from
 * coroutines launched on a given scope. A mutation claims the guard's head slot, cancels the
 * mutation it displaces and runs under the guard's mutex. Lifecycle work waits in a suspended
 * continuation while a registered observer reacts to events.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException

// Launches a job for each received item, skipping ahead to a newer queued value when one is available.
internal suspend fun <T> collectEach(
    source: Channel<T>,
    z: UpdateTarget<T>,
    first: StateSlot<T>,
    second: StateSlot<Any?>,
    scope: CoroutineScope,
) {
    for (item in source) {
        // A value already queued replaces the received one: with A and B buffered, A is received,
        // tryReceive takes B, and only B is written.
        val current = source.tryReceive().getOrNull() ?: item
        scope.launch {
            first.value = current
            second.value = second.value
        }
    }
}

// Runs the mutation as the current one, cancelling the previous mutation, while holding the guard's mutex.
private suspend fun launchChild(
    t: MutationGuard,
    scope: CoroutineScope,
    mutation: suspend () -> Any?,
): Any? {

    // The caller's scope must carry a Job, or the non-null assertion throws before anything is
    // claimed.
    val currentJob = scope.coroutineContext[Job]!!
    val myNode = Mutation(currentJob)

    val acquired = t.inlinePhases
    while (true) {
        val head = acquired.get()
        if (head != null) {
            val priority = MutationPriority.Default
            if (priority < priority) {
                throw CancellationException("Current mutation had a higher priority")
            }
        }
        // The compare-and-set retries until this node replaces the head it read, and the displaced
        // mutation's job is then cancelled with MutationInterruptedException.
        if (acquired.compareAndSet(head, myNode)) {
            head?.job?.cancel(MutationInterruptedException("Mutation interrupted"))
            break
        }
    }

    val mutex = t.mutex
    mutex.lock()
    try {
        return mutation()
    } finally {
        while (!acquired.compareAndSet(myNode, null) && acquired.get() == myNode);

        // The loop before this clears the head only while it still holds this node, leaving a
        // newer claimant in place, and the mutex is released whether the mutation returned or
        // threw.
        mutex.unlock(null)
    }
}

/** Internal block of lifecycle suspension. */
private suspend fun launchChild(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
) {
    // If already destroyed, don't even attempt to call block.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }

    // Holders shared with the observer: the launched job and the registered observer.
    val shadowJob = ValueHolder(null)
    val parentJob = ValueHolder(null)
    // The finally block runs both when the observer resumes the continuation and when the caller
    // is cancelled.
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val startEvent = Lifecycle.Event.upTo(state)
            val cancelEvent = Lifecycle.Event.downFrom(state)
            val mutex = Mutex()
            val observer = LifecycleJobObserver(
                startEvent,
                shadowJob,
                scope,
                cancelEvent,
                continuation,
                mutex,
                block,
            )
            // The observer is stored before registration so the finally block can remove it even
            // if the wait is cancelled.
            parentJob.value = observer
            lifecycle.addObserver(observer)
        }
    } finally {
        (shadowJob.value as Job?)?.cancel(null)
        (parentJob.value as LifecycleObserver?)?.let { lifecycle.removeObserver(it) }
    }
}

private suspend fun launchChild(
    x: InputScope,
    y: (Any?) -> Any?,
    z: (Any?) -> Any?,
    ym: (Any?, Any?, Any?) -> Any?,
    jm: (Any?) -> Any?,
    scope: CoroutineScope,
) {
    val w = PressScope(x)
    val innerSignal = GestureLoop(scope, w, y, z, ym, jm)
    GestureRunner.run(x, innerSignal)
}
