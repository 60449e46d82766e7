/*
 * Stand-in for GeckoView's GeckoResult (GeckoView is an AAR and its engine is not rebuilt here): a
 * value or an error that arrives later. Continuations run as soon as the result completes, on the
 * completing thread.
 */
package org.mozilla.geckoview

class GeckoResult<T> {
    private var done = false
    private var value: T? = null
    private var error: Throwable? = null
    private val continuations = mutableListOf<() -> Unit>()

    fun complete(value: T?) = finish { this.value = value }

    fun completeExceptionally(error: Throwable) = finish { this.error = error }

    private fun finish(set: () -> Unit) {
        val waiting = synchronized(this) {
            check(!done) { "The result is already complete" }
            set()
            done = true
            continuations.toList().also { continuations.clear() }
        }
        waiting.forEach { it() }
    }

    private fun whenDone(action: () -> Unit) {
        val now = synchronized(this) { done.also { if (!it) continuations += action } }
        if (now) action()
    }

    fun <U> map(mapper: (T?) -> U?): GeckoResult<U> = GeckoResult<U>().also { next ->
        whenDone {
            val failure = error
            if (failure != null) next.completeExceptionally(failure) else try {
                next.complete(mapper(value))
            } catch (e: Exception) {
                next.completeExceptionally(e)
            }
        }
    }

    fun accept(onValue: (T?) -> Unit, onError: (Throwable) -> Unit) = whenDone {
        error?.let(onError) ?: onValue(value)
    }

    companion object {
        @JvmStatic
        fun <T> fromValue(value: T?): GeckoResult<T> = GeckoResult<T>().also { it.complete(value) }
    }
}
