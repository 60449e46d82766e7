/*
 * The shell's log, written to logcat under the caller's tag. Logger2 is the same log under the
 * name that other files use.
 */
package unnamed

import android.util.Log

object Logger {
    fun log(tag: String, message: String) { Log.i(tag, message) }
    fun debug(tag: String, message: String) { Log.d(tag, message) }
    fun info(tag: String, message: String) { Log.i(tag, message) }
    fun w(tag: String, message: String, error: Throwable? = null) { Log.w(tag, message, error) }
    fun warn(tag: String, message: String, error: Throwable? = null) { Log.w(tag, message, error) }
    fun error(tag: String, message: String, error: Throwable? = null) { Log.e(tag, message, error) }
}

typealias Logger2 = Logger
