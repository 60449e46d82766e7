/*
 * Stand-in for Cronet's request utilities (see CronetUrlRequestContext): a step that may throw.
 */
package org.chromium.net.impl

class JavaUrlRequestUtils {
    fun interface CheckedRunnable {
        @Throws(Exception::class)
        fun run()
    }
}
