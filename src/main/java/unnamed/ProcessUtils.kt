/*
 * Extension helpers that stop and poll a Process on any Android API level. They use the API 26
 * methods where present and exitValue polling below that. destroyAndAwait chains destroy,
 * waitForExit, destroyForciblyCompat and a second waitForExit, so it can block for about twice
 * timeoutMs.
 */
package unnamed

import android.os.Build
import android.os.SystemClock
import java.util.concurrent.TimeUnit

fun Process.destroyForciblyCompat() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        destroyForcibly()
    } else {
        destroy()
    }
}

// Returns true only when the process exits after the graceful destroy; the forced fallback always yields false.
fun Process.destroyAndAwait(timeoutMs: Long = 200L): Boolean {
    destroy()
    try {
        if (waitForExit(timeoutMs)) return true
        destroyForciblyCompat(); waitForExit(timeoutMs)
    } catch (_: Exception) {
    }
    return false
}

fun Process.isRunning(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return isAlive
    }
    return try {
        // exitValue throws IllegalThreadStateException while the process still runs, so reaching
        // the next line means it has exited.
        exitValue()
        false
    } catch (_: IllegalThreadStateException) {
        true
    }
}

fun Process.waitForExit(timeoutMs: Long): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return waitFor(timeoutMs, TimeUnit.MILLISECONDS)
    }

    // elapsedRealtime is monotonic, so clock changes don't affect the deadline. At 50 ms per poll,
    // timeoutMs 200 gives about four checks, and zero or less returns false at once.
    val deadlineMs = SystemClock.elapsedRealtime() + timeoutMs
    while (SystemClock.elapsedRealtime() < deadlineMs) {
        try {
            exitValue()
            return true
        } catch (_: IllegalThreadStateException) {
            try {
                Thread.sleep(50L)
            } catch (_: InterruptedException) {
                // Restores the interrupt flag for the caller and reports not exited.
                Thread.currentThread().interrupt()
                return false
            }
        }
    }
    return false
}
