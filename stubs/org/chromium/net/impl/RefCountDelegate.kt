/*
 * Stand-in for Cronet's reference counter (see CronetUrlRequestContext): it starts at one and runs
 * its action when the count falls to zero.
 */
package org.chromium.net.impl

import java.util.concurrent.atomic.AtomicInteger

class RefCountDelegate(private val onZero: Runnable) {
    private val count = AtomicInteger(1)

    fun increment() = count.incrementAndGet()

    fun decrement() {
        if (count.decrementAndGet() == 0) onZero.run()
    }
}
