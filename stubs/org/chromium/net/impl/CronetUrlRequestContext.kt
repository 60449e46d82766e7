/*
 * Stand-in for Cronet's request context (Cronet ships as an AAR with a native network stack that is
 * not rebuilt here): a task posted for the context runs and then gives back the reference that
 * kept the context alive while it was pending.
 */
package org.chromium.net.impl

class CronetUrlRequestContext {
    companion object {
        @JvmStatic
        fun a(tag: String, task: Runnable, references: RefCountDelegate) {
            try {
                task.run()
            } finally {
                references.decrement()
            }
        }
    }
}
