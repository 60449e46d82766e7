/*
 * The event transport that PendingCall's scheduling kind runs: a scheduler finds the backend named
 * by an event in its registry, lets the backend prepare the payload and queues the prepared event
 * on its work scheduler, which keeps it until it is sent.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.logging.Logger

class TransportEvent(@JvmField val backendName: String)

class EventPayload(val value: String)

fun interface TransportCallback {
    fun onScheduled(error: Exception?)
}

fun interface TransportBackendImpl {
    fun prepare(payload: EventPayload): EventPayload
}

class TransportRuntime(private val backends: Map<String, TransportBackendImpl>) {
    fun get(name: String): Any? = backends[name]
}

fun interface WorkScheduler : Executor

class EventScheduler(@JvmField val registry: TransportRuntime, @JvmField val workScheduler: WorkScheduler) {
    val persisted = ConcurrentLinkedQueue<Pair<TransportEvent, EventPayload>>()

    companion object {
        @JvmField val logger: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}

/** Variant 0 keeps a prepared event with its scheduler until it is sent. */
class ResultMapper(
    private val scheduler: EventScheduler,
    private val event: TransportEvent,
    private val result: EventPayload,
    private val variant: Int,
) : Runnable {
    override fun run() {
        if (variant == 0) scheduler.persisted += event to result
    }
}
