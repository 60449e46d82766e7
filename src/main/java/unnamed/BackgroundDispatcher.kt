/*
 * The dispatcher that shell work runs on in the background, and an Executor that hands its tasks
 * to a dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

object BackgroundDispatcher {
    val instance: CoroutineDispatcher = Dispatchers.IO
}

class DispatcherBackedExecutor(private val dispatcher: CoroutineDispatcher) : Executor {
    override fun execute(command: Runnable) = dispatcher.dispatch(EmptyCoroutineContext, command)
}
